/*
 * Interstitial variant of the controller. load asks the server for ad data, parses it into this
 * controller's data and then starts the file download. show opens the ad activity with the
 * interstitial type, so it builds the layout without a countdown or exit dialog.
 */
package ru.lorrodex.ad;

import android.content.Intent;

import org.json.JSONObject;

import ru.lorrodex.ad.activity.PM8AdActivity;
import ru.lorrodex.ad.net.Queries;
import ru.lorrodex.ad.net.Query;

public class InterstitialAd extends AdController {


    @Override
    public String adType() {
        return TYPE_INTERSTITIAL;
    }

    private Query loadAdQuery;

    @Override
    public void load() {
        if(nowCanLoad()) {
            loadAdQuery = new Query() {
                @Override
                public void onJsonLoaded(JSONObject result) {
                    super.onJsonLoaded(result);

                    // A parse failure is reported with the no-ad code, which reaches the listener
                    // but sends no server report.
                    if(adControllers.get(index).data.tryParseData(result))
                        loadAd();
                    else
                        OnAdError(adControllers.get(index), PM8Ads.CODE_NO_AD, "No ad or invalidated data");
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // A failed request goes straight to the app's listener and bypasses this
                    // controller's OnAdError, so no error report is sent and the flags are not
                    // reset.
                    adListener.OnAdError(adControllers.get(index), PM8Ads.CODE_LOAD_JSON_ERROR, error);
                }
            };
            Queries.loadAdVideoData(loadAdQuery);
        }
    }

    @Override
    protected void loadAd() {
        super.loadAd();
    }

    @Override
    public void show() {
        Intent i = new Intent(PM8Ads.getMainContext(), PM8AdActivity.class);
        i.putExtra(INDEX, this.index);
        addNewTaskFlagIfNeeded(i);
        i.putExtra(AdController.TYPE, adType());
        PM8Ads.getMainContext().startActivity(i);
    }

    @Override
    protected boolean nowCanLoad(){
        // Also blocks a new load while the data request is still running.
        return super.nowCanLoad() && (loadAdQuery == null || loadAdQuery.isFinished());
    }
}
