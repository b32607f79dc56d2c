/*
 * Applies targeting values from a JSON string to the custom params of the shared ad. It then
 * requests a load if no ad is loaded. It reports "ok" or "error" to the callback named in the
 * second argument. It does this only when Utils.checkInitialized() passes; otherwise it returns
 * null and dispatches nothing.
 */
package com.lorrodex.libs.ane.mytarget.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.my.target.ads.CustomParams;
import com.my.target.ads.InterstitialAd;
import com.lorrodex.libs.ane.mytarget.EventUtils;
import com.lorrodex.libs.ane.mytarget.Utils;

import java.util.Map;

public class FunctionSetParams implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        Utils.log("setParams");

        if (Utils.checkInitialized()) {

            String callback = "";
            String jsonParams = null;
            InterstitialAd ad = Utils.getAd();
            // A read failure is only logged. If the first argument fails, the second is never
            // read, so the "params is null" error goes to an empty callback name.
            try {
                jsonParams = freObjects[0].getAsString();
                callback = freObjects[1].getAsString();
            } catch (Exception e) {
                Utils.logError("setParams ERROR");
            }

            if (jsonParams != null) {
                Utils.log("jsonParams = " + jsonParams);
                CustomParams customParams = ad.getCustomParams();
                try {
                    // The keys age and gender are parsed as integers from their string form, so
                    // "30" becomes 30. The keys lang, vkUid and okUid are passed on as strings.
                    // Other keys are ignored, and absent or null keys leave their current value.
                    Map<String,Object> params = Utils.jsonStringToMap(jsonParams);
                    // A null or empty map skips straight to the load check and an "ok" status.
                    if (params != null && params.size() > 0) {
                        if(params.get("age") != null) {
                            customParams.setAge(Integer.parseInt(params.get("age").toString()));
                            Utils.log("age = " + params.get("age"));
                        }
                        if(params.get("gender") != null) {
                            // A non-numeric value here, such as "male", throws and reports
                            // "error", but an age set just above stays applied.
                            customParams.setGender(Integer.parseInt(params.get("gender").toString()));
                            Utils.log("gender = " + params.get("gender"));
                        }
                        if(params.get("lang") != null) {
                            customParams.setLang(params.get("lang").toString());
                            Utils.log("lang = " + params.get("lang"));
                        }
                        if(params.get("vkUid") != null) {
                            customParams.setVKId(params.get("vkUid").toString());
                            Utils.log("vkUid = " + params.get("vkUid"));
                        }
                        if(params.get("okUid") != null) {
                            customParams.setOkId(params.get("okUid").toString());
                            Utils.log("okUid = " + params.get("okUid"));
                        }
                    }
                    // A loaded ad is left as it is; a load is started only while the flag is
                    // false.
                    Utils.setAd(ad);
                    if (!Utils.isAdLoaded())
                        Utils.getAd().load();
                    Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("ok").toString());
                } catch (Exception e) {
                    Utils.log("failed convert jsonParams to CustomParams");
                    Utils.log(e.getMessage());
                    Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", e.getMessage()).toString());
                }
            } else {
                Utils.log("jsonParams = null1");
                Utils.dispatchEvent(callback, EventUtils.makeJsonStatus("error", "params is null").toString());
            }
        }
        return null;
    }
}
