/*
 * Builds the ad's server requests: fetching ad data (action "check") and reporting the end of an
 * ad, either with its status flags or with an error text (action "finish"). Each request copies
 * the base GET parameters from PM8Ads and adds action, lang and country. It then passes everything
 * to DefaultHttpClient along with the caller's Query, which receives the response or the error.
 */
package ru.lorrodex.ad.net;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrodex.ad.PM8Ads;
import ru.lorrodex.ad.data.AdData;

public class Queries {
    private static final String ACTION_START_AD = "check";
    private static final String ACTION_CLOSE_AD = "finish";

    /**
     * Sent with each "check" request and then incremented, so the first request sends "0", the
     * next "1"; the counter is shared by all callers in the process.
     */
    private static int seq = 0;

    public static void loadAdVideoData(Query parent) {
        // Copying the map means the puts below do not change the map PM8Ads returns.
        HashMap<String, String> getParams = new HashMap<String, String>(PM8Ads.getGetParams());
        getParams.put("action", ACTION_START_AD);
        getParams.put("lang", PM8Ads.getLanguage());
        getParams.put("country", PM8Ads.getCountry());

        getParams.put("seq", String.valueOf(seq));
        seq++;

        DefaultHttpClient client = new DefaultHttpClient(PM8Ads.getApiUrl(), getParams, null, parent);
        client.execute();
    }

    public static void sendDataOnAdClose(AdData data, Query parent) {
        JSONObject post = new JSONObject();
        try {
            // Each flag is encoded as 0 or 1 under a one-letter key and posted as a JSON string in
            // "s". For example, clicked and loaded gives c=1, f=0, l=1, s=0.
            post.put("c", data.isClicked ? 1 : 0)
                    .put("f", data.isFinished ? 1 : 0)
                    .put("l", data.isLoaded ? 1 : 0)
                    .put("s", data.isShowed ? 1 : 0);
        } catch (JSONException ignored) {}

        HashMap<String, String> getParams = new HashMap<String, String>(PM8Ads.getGetParams());
        getParams.put("action", ACTION_CLOSE_AD);
        getParams.put("lang", PM8Ads.getLanguage());
        getParams.put("country", PM8Ads.getCountry());

        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("adkey", String.valueOf(data.adkey));
        postParams.put("data", data.flashData);
        postParams.put("s", post.toString());

        DefaultHttpClient client = new DefaultHttpClient(PM8Ads.getApiUrl(), getParams, postParams, parent);
        client.execute();
    }

    public static void sendErrorOnAdClose(String err, AdData data, Query parent) {
        JSONObject post = new JSONObject();
        try {
            post.put("err", "v=1.2 " + err);
        } catch (JSONException ignored) {}

        HashMap<String, String> getParams = new HashMap<String, String>(PM8Ads.getGetParams());
        getParams.put("action", ACTION_CLOSE_AD);
        getParams.put("lang", PM8Ads.getLanguage());
        getParams.put("country", PM8Ads.getCountry());

        // Unlike sendDataOnAdClose, only adkey and the error JSON are posted; flashData is left
        // out.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("adkey", String.valueOf(data.adkey));
        postParams.put("s", post.toString());

        DefaultHttpClient client = new DefaultHttpClient(PM8Ads.getApiUrl(), getParams, postParams, parent);
        client.execute();
    }
}
