/*
 * Downloads an ad's four media files (video, background image, play button, Google Play button) in
 * the background and reports the result to the controller on the main thread. doInBackground runs
 * a chain of folders: the app's external files dir, then its internal files dir, then the public
 * Movies dir. It repeats the whole chain when an exception escapes. The new File objects are
 * written into controller.data, so tryParseData must already have filled the URLs and app. Success
 * calls OnAdLoaded; failure calls OnAdError with a code that tells a missing remote file apart
 * from other errors.
 */
package ru.lorrodex.ad.net;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import ru.lorrodex.ad.AdController;
import ru.lorrodex.ad.PM8Ads;

public class DownloadFileAsyncTask extends AsyncTask<Void, Void, Void> {
    private Boolean success = false;
    private AdController controller;
    private String message;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public DownloadFileAsyncTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Six attempts in total, with no pause between them: each failure lowers the count from 5
        // to 0, and a failure with the count already at 0 ends the loop.
        int tryCount = 5;

        while (true) {
            try {
                trySaveToExternalFilesDir();
                success = true;
                return null;
            } catch (Exception e) {
                if (tryCount > 0) {
                    tryCount--;
                } else {
                    // Only the last failure counts. A FileNotFoundException leaves message null,
                    // so onPostExecute reports CODE_NO_AD instead of CODE_LOAD_FILE_ERROR.
                    if (!(e instanceof FileNotFoundException)) {
                        message = e.getMessage() + e.fillInStackTrace();
                    }
                    break;
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);

        // A cancelled task reports nothing to the controller.
        if (isCancelled()) {
            return;
        }
        if (success) {
            controller.OnAdLoaded(controller);
        } else if (message != null) {
            controller.OnAdError(controller, PM8Ads.CODE_LOAD_FILE_ERROR, "Download file error: " + message);
        } else {
            controller.OnAdError(controller, PM8Ads.CODE_NO_AD, "Download file error: FileNotFoundException");
        }
    }

    /**
     * Any IOException here, including a failed download, moves on to the next folder and downloads
     * everything again there. Only an exception from the public Movies attempt escapes to the
     * retry loop.
     */
    private void trySaveToExternalFilesDir() throws IOException {
        try {
            File localDirectory = PM8Ads.getMainContext().getApplicationContext().getExternalFilesDir(null);
            loadFilesIntoDir(localDirectory);
        } catch (IOException e) {
            trySaveToFilesDir();
        }
    }

    private void trySaveToFilesDir() throws IOException {
        try {
            File localDirectory = PM8Ads.getMainContext().getApplicationContext().getFilesDir();
            loadFilesIntoDir(localDirectory);
        } catch (IOException e) {
            trySaveToPublicMoviesDir();
        }
    }

    private void trySaveToPublicMoviesDir() throws IOException {
        File localDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        loadFilesIntoDir(localDirectory);
    }

    private void loadFilesIntoDir(File localDirectory) throws IOException {
        // getExternalFilesDir returns null when external storage is unavailable. Throwing here
        // sends control to the next folder in the chain.
        if (localDirectory == null || !localDirectory.exists()) {
            throw new IOException("No folder for the ad files: " + localDirectory);
        }

        String localPath = localDirectory.getPath();
        // Turns dots into dashes to build the subfolder name, for example "com.example.game"
        // becomes "com-example-game/".
        String dirName = controller.data.app.replace('.', '-') + File.separator;

        File appDir = new File(localPath, dirName);
        appDir.mkdirs();

        // Deletes the files from the previous download before the fields are reassigned. As a
        // result, the exists checks below reuse a file only when it is not one of those just
        // deleted.
        if (controller.data.videoFile != null && controller.data.videoFile.exists()) {
            controller.data.videoFile.delete();
        }

        if (controller.data.imageFile != null && controller.data.imageFile.exists()) {
            controller.data.imageFile.delete();
        }

        if (controller.data.playButtonFile != null && controller.data.playButtonFile.exists()) {
            controller.data.playButtonFile.delete();
        }

        if (controller.data.getOnGPButtonFile != null && controller.data.getOnGPButtonFile.exists()) {
            controller.data.getOnGPButtonFile.delete();
        }

        controller.data.videoFile = new File(appDir, "video_" + getNameFromUrl(controller.data.videoUrl));
        controller.data.imageFile = new File(appDir, "back_" + getNameFromUrl(controller.data.imageUrl));
        controller.data.playButtonFile = new File(appDir, "play_" + getNameFromUrl(controller.data.playButtonUrl));
        controller.data.getOnGPButtonFile = new File(appDir, "getOnGP_" + getNameFromUrl(controller.data.getOnGPButtonUrl));

        // The video is always downloaded again and overwrites the file; the three images are
        // skipped when already present.
        loadFromUrl(controller.data.videoUrl, controller.data.videoFile.getPath());
        controller.data.videoFile.deleteOnExit();

        if (!controller.data.imageFile.exists()) {
            loadFromUrl(controller.data.imageUrl, controller.data.imageFile.getPath());
            controller.data.imageFile.deleteOnExit();
        }

        if (!controller.data.playButtonFile.exists()) {
            loadFromUrl(controller.data.playButtonUrl, controller.data.playButtonFile.getPath());
            controller.data.playButtonFile.deleteOnExit();
        }

        if (!controller.data.getOnGPButtonFile.exists()) {
            loadFromUrl(controller.data.getOnGPButtonUrl, controller.data.getOnGPButtonFile.getPath());
            controller.data.getOnGPButtonFile.deleteOnExit();
        }
    }

    private static String getNameFromUrl(String url) {
        return url.split("/")[url.split("/").length - 1].replace('?','_').replace('=','_');
    }

    /**
     * The output file is created or truncated before the connection opens, so a failed open leaves
     * an empty file at filePath. Data is copied in 1024-byte chunks until read returns -1.
     */
    private void loadFromUrl(String urlString, String filePath) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        BufferedInputStream buffer = null;

        try {
            buffer = new BufferedInputStream(new URL(urlString).openStream());

            byte dataBuffer[] = new byte[1024];
            int bytesRead = 0;

            while ((bytesRead = buffer.read(dataBuffer, 0, 1024)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }
        } finally {
            if (buffer != null) {
                buffer.close();
            }
            fileOutputStream.close();
        }
    }
}
