/*
 * Base of the ad types. Each controller registers itself in a shared static list, and its position
 * there is the index that show puts into the intent, so the ad activity can find it again.
 * Subclasses fetch ad data, and then loadAd starts a file download task that is handed this
 * controller. Lifecycle callbacks arrive through the AdListener methods this class implements:
 * each one updates a flag in data and forwards to the app's listener, and the close and error
 * paths also report to the server and reset the flags.
 */
package ru.lorrodex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.lorrodex.ad.activity.PM8AdActivity;
import ru.lorrodex.ad.data.AdData;
import ru.lorrodex.ad.listeners.AdListener;
import ru.lorrodex.ad.net.DownloadFileAsyncTask;
import ru.lorrodex.ad.net.Queries;
import ru.lorrodex.ad.net.Query;
import ru.lorrodex.ad.utils.Utils;

public class AdController implements AdListener {

    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE = "adType";
    public static final String INDEX = "index";
    public static final String TAG = "AdLorroDex";

    private DownloadFileAsyncTask downloadFileAsyncTask;

    /**
     * Shared by all controllers and read by index from the activity and the load callbacks; the
     * constructor adds each entry.
     */
    public static ArrayList<AdController> adControllers = new ArrayList<>();


    /**
     * No-op default, so callbacks can be forwarded before setAdListener is called.
     */
    public AdListener adListener = new AdListener() {

        @Override
        public void OnAdLoaded(AdController ad) {

        }

        @Override
        public void OnAdShowed(AdController ad) {

        }

        @Override
        public void OnAdClicked(AdController ad) {

        }

        @Override
        public void OnAdCompleted(AdController ad) {

        }

        @Override
        public void OnAdClosed(AdController ad) {

        }

        @Override
        public void OnAdError(AdController ad, int code, String error) {

        }
    };


    public AdData data = new AdData();

    protected final int index;

    /**
     * Empty for the base class; subclasses return their type, which goes to the store link and, in
     * their show, to the activity intent.
     */
    public String adType () { return ""; }

    public AdController () {
        // The index is the list size at construction, so the third controller gets 2; it matches
        // the list position only while no earlier entry is removed.
        this.index = adControllers.size();
        adControllers.add(index, this);
        Log.d(TAG, "New ad controller by index: " + this.index);
        Log.d(TAG, "Controllers size: " + adControllers.size());
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void load() {

    }

    /**
     * A new download may start only when none was started or the last one has finished.
     */
    protected boolean nowCanLoad(){
        return downloadFileAsyncTask == null || downloadFileAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED);
    }

    protected void loadAd() {
        downloadFileAsyncTask = new DownloadFileAsyncTask(this);
        downloadFileAsyncTask.execute();
    }

    public void show() {
        Intent i = new Intent(PM8Ads.getMainContext(), PM8AdActivity.class);
        i.putExtra(INDEX, this.index);
        addNewTaskFlagIfNeeded(i);
        PM8Ads.getMainContext().startActivity(i);
    }

    // A context that is no activity, such as the application's, can start one only in a new task.
    static void addNewTaskFlagIfNeeded(Intent i) {
        if (!(PM8Ads.getMainContext() instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void goToApp(Context context) {
        // When startApp returns false, the store page for the app is opened instead, with the ad
        // type and the referrer data.
        if( !Utils.startApp(data.app, context) ) {
            Utils.startPlayMarket(data.app, adType(), data.referrerData, context);
        }
    }

    /**
     * Deletes those downloaded files that exist; it does not remove the controller from the shared
     * list.
     */
    public void destroy() {
        if(data != null) {
            if(data.playButtonFile != null && data.playButtonFile.exists()) {
                data.playButtonFile.delete();
            }
            if(data.getOnGPButtonFile != null && data.getOnGPButtonFile.exists()) {
                data.getOnGPButtonFile.delete();
            }
            if(data.videoFile != null && data.videoFile.exists()){
                data.videoFile.delete();
            }
            if(data.imageFile != null && data.imageFile.exists()){
                data.imageFile.delete();
            }
        }
    }

    @Override
    public void OnAdLoaded(AdController ad) {
        data.isLoaded = true;
        adListener.OnAdLoaded(this);
    }

    @Override
    public void OnAdShowed(AdController ad) {
        data.isShowed = true;
        adListener.OnAdShowed(this);
    }

    @Override
    public void OnAdClicked(AdController ad) {
        data.isClicked = true;
        adListener.OnAdClicked(this);
    }

    @Override
    public void OnAdCompleted(AdController ad) {
        data.isFinished = true;
        adListener.OnAdCompleted(this);
    }

    @Override
    public void OnAdClosed(AdController ad) {
        // The close report is sent asynchronously while the flags are still set; the listener is
        // told next, and only then are the flags cleared for the next show.
        Queries.sendDataOnAdClose(this.data, new Query() {

            @Override
            public void onJsonLoaded(JSONObject result) {
                Log.d(TAG, "All ok");
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "Error: " + error);
            }
        });

        adListener.OnAdClosed(this);
        data.resetFlags();
    }

    @Override
    public void OnAdError(AdController ad, int code, String error) {
        // A plain no-ad result reaches the listener without a server report; other codes are sent
        // as code and message joined by a colon, so code 5 with "Files not exist" gives "5:Files
        // not exist".
        if (code != PM8Ads.CODE_NO_AD) {
            String errorData = code + ":" + error;
            Queries.sendErrorOnAdClose(errorData, this.data, new Query() {
                @Override
                public void onJsonLoaded(JSONObject result) {
                    Log.d(TAG, result.toString());
                }

                @Override
                public void onError(String error) {
                    Log.d(TAG, "Error: " + error);
                }
            });
        }
        adListener.OnAdError(this, code, error);
        data.resetFlags();
    }

}
