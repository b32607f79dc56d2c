/*
 * Helpers for sending the user to an advertised app: checking whether a package has a launcher
 * activity, starting it, or opening its Google Play page with a referrer built from the host app's
 * package name. startApp depends on isAppInstalled, and startPlayMarket depends on
 * getGooglePlayUrl.
 */
package ru.lorrodex.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.List;

import ru.lorrodex.ad.PM8Ads;

public class Utils {
    /**
     * Only packages with a launcher activity returned by queryIntentActivities count, so an
     * installed app without a launcher entry reports false.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        boolean found = false;

        Intent startMainIntent = new Intent(Intent.ACTION_MAIN, null);
        startMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(startMainIntent, 0);
        for(ResolveInfo ri : pkgAppsList) {
            if(packageName.equals(ri.activityInfo.packageName)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Returns false when the package is not found or when getting or starting its launch intent
     * throws; a null launch intent also ends up here as false.
     */
    public static boolean startApp(String packageName, Context context) {
        boolean success = false;

        if (isAppInstalled(packageName, context)) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
                success = true;
            } catch (Exception ignored) {
                success = false;
            }
        }

        return success;
    }

    /**
     * Exceptions from startActivity, such as when no app handles the URL, reach the caller.
     */
    public static void startPlayMarket(String packageName, String adType, String referContent, Context context) {
        Uri uri = Uri.parse(getGooglePlayUrl(packageName, adType, referContent));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    private static String getGooglePlayUrl(String packageName, String adType, String referContent) {
        String res;

        try {
            // The three utm pairs are joined with '&' and encoded as one value so they do not
            // split the outer query. For example,
            // "utm_source=com.host&utm_medium=video&utm_content=x" becomes
            // "utm_source%3Dcom.host%26utm_medium%3Dvideo%26utm_content%3Dx".
            String rawReferValue = "utm_source="  + PM8Ads.getMainContext().getApplicationContext().getPackageName() + "&" +
                    "utm_medium=" + adType + "&" +
                    "utm_content=" + referContent;

            String encodedReferValue = URLEncoder.encode(rawReferValue, "UTF-8");
            res = "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=" + encodedReferValue;
        } catch (Exception ignored) {
            // On any failure, the link falls back to the Play page without a referrer.
            res = "https://play.google.com/store/apps/details?id=" + packageName;
        }

        return res;
    }
}
