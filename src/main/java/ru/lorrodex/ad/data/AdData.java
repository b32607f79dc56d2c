/*
 * Holds one ad's server-supplied settings, the local files its media are downloaded to, and its
 * status flags. tryParseData fills the URL, key, bias and close-dialog fields from a JSON
 * response. Download code assigns the File fields, and the isExist checks report whether each file
 * is still on disk. resetFlags clears only the four status flags and leaves parsed values and
 * files untouched.
 */
package ru.lorrodex.ad.data;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdData {
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 2;


    public File videoFile;
    public File imageFile;
    public File playButtonFile;
    public File getOnGPButtonFile;

    public String videoUrl = ""; // Url to video
    public String imageUrl = ""; // Url to image
    public String playButtonUrl = ""; // Url to play video button
    public String getOnGPButtonUrl = "";  // Url to Google Play button
    public String app = "";  // Application ID from Google Play
    /**
     * tryParseData never sets this, so it keeps its last assigned value and is posted as the
     * "data" parameter when the ad closes.
     */
    public String flashData = ""; // Some data from server, needed for statistic

    public String referrerData = "";
    public String closeDialogTitle = "Close Video?";
    public String closeDialogText = "You will lose your reward.";
    public String closeDialogClose = "Close video";
    public String closeDialogContinue = "Resume video";
    public int adkey; // Some data from server, needed for statistic
    public int getOnGPHBias;
    public int getOnGPVBias;


    public boolean isFinished = false;
    public boolean isClicked = false;
    public boolean isShowed = false;
    public boolean isLoaded = false;
    /**
     * -1 matches neither orientation constant above, so it means no orientation has been set.
     */
    public int screenOrientation = -1;

    public void resetFlags() {
        isFinished = false;
        isClicked = false;
        isShowed = false;
        isLoaded = false;
    }

    /**
     * Every key is required, because getString and getInt throw JSONException when a key is
     * missing. Fields are assigned in order, so a failure partway leaves the earlier fields
     * updated and the later ones at their old values. For example, if "gpVBias" is missing,
     * everything up to adkey changes, but both biases and the dialog texts keep their previous
     * values, and the method returns false.
     */
    public Boolean tryParseData(JSONObject jsonData) {
        Log.d("AdLorroDex", "Response is: " + jsonData.toString());

        try {
            videoUrl = jsonData.getString("video");
            imageUrl = jsonData.getString("img");
            app = jsonData.getString("app");
            playButtonUrl = jsonData.getString("btn");
            getOnGPButtonUrl = jsonData.getString("gpBtn");
            adkey = jsonData.getInt("adkey");
            getOnGPVBias = jsonData.getInt("gpVBias");
            getOnGPHBias = jsonData.getInt("gpHBias");
            closeDialogTitle = jsonData.getString("adv_title");
            closeDialogText = jsonData.getString("adv_text");
            closeDialogClose = jsonData.getString("adv_close");
            closeDialogContinue = jsonData.getString("adv_continue");
        } catch (JSONException jsonException) {
            return false;
        }

        return true;
    }

    /**
     * Returns false both when no file has been assigned yet and when the file has been removed
     * from disk. The three checks below follow the same pattern.
     */
    public boolean isExistVideoFile(){
        return videoFile != null && videoFile.exists();
    }

    public boolean isExistImageFile(){
        return imageFile != null && imageFile.exists();
    }

    public boolean isExistPlayButtonFile(){
        return playButtonFile != null && playButtonFile.exists();
    }

    public boolean isExistGetOnGPButtonFile(){
        return getOnGPButtonFile != null && getOnGPButtonFile.exists();
    }
}
