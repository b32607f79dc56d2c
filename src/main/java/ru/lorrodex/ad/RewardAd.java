/*
 * Rewarded variant of the controller, with the same two-step load as the interstitial: a data
 * request and then a file download. show tags the intent with the reward type, so the activity
 * shows the countdown and asks before an early exit.
 */
package ru.lorrodex.ad;

import android.content.Intent;

import org.json.JSONObject;

import ru.lorrodex.ad.activity.PM8AdActivity;
import ru.lorrodex.ad.net.Queries;
import ru.lorrodex.ad.net.Query;

public class RewardAd extends AdController {

    @Override
    public String adType() {
        return TYPE_REWARD;
    }

    private Query loadAdQuery;

    @Override
    public void load() {
        if (nowCanLoad()) {
            loadAdQuery = new Query() {
                @Override
                public void onJsonLoaded(JSONObject result) {
                    super.onJsonLoaded(result);
                    if (adControllers.get(index).data.tryParseData(result)) {
                        loadAd();
                    } else
                        OnAdError(adControllers.get(index), PM8Ads.CODE_NO_AD, "No ad or invalidated data");
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // Unlike a parse failure, a request error goes through OnAdError with a code
                    // other than no-ad, so it is reported to the server and the flags are reset.
                    OnAdError(adControllers.get(index), PM8Ads.CODE_LOAD_JSON_ERROR, "Load json error: " + error);
                }
            };
            Queries.loadAdVideoData(loadAdQuery);
        }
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
        // A load is ignored while either the data request or the download is in progress.
        return super.nowCanLoad() && (loadAdQuery == null || loadAdQuery.isFinished());
    }
}
