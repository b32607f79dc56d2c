/*
 * Full-screen screen that plays a downloaded ad. onCreate finds the controller from the index
 * extra, builds the exit dialog, sets up the reward or interstitial views from the type extra,
 * positions the store button and reports the show. The media player's prepared, completion and
 * error callbacks then drive playback, view switching and the completed report. For rewards a
 * timer counts down the remaining seconds, and closing before the end asks through the dialog,
 * whose cancel resumes the video; onPause saves and pauses the video, and onDestroy reports the
 * close.
 */
package ru.lorrodex.ad.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import ru.lorrodex.ad.AdController;
import ru.lorrodex.ad.PM8Ads;
import ru.lorrodex.ad.R;
import ru.lorrodex.ad.data.AdData;
import ru.lorrodex.ad.utils.MyTimer;
import ru.lorrodex.ad.utils.Utils;

public class PM8AdActivity extends Activity {

    private static final int REWARD_VIDEO_INTERFACE = 0;
    private static final int COMPLETE_VIDEO_INTERFACE = 1;
    private static final int INTERSTITIAL_INTERFACE = 2;

    /**
     * Immersive full-screen flags, applied in onCreate and applied again whenever focus returns or
     * the status bar reappears.
     */
    private final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN;


    private int currentApiVersion;


    private ImageButton closeButton;
    private ImageView closeImage;
    private TextView timerText;
    private MyTimer timer;
    private ImageView timerImage;
    private ImageView backgroundImage;
    private VideoView videoView;
    private ImageButton getOnGPButton;
    private ImageView buttonImage;

    private FrameLayout buttonLayout;

    private AlertDialog dialog;

    /**
     * True from setVideoPath until the player is prepared; a second loadVideo in between is
     * reported as an error.
     */
    private Boolean isLoading = false;
    /**
     * -1 means no saved position. onPause stores the current position and the next playVideo seeks
     * back to it once.
     */
    private int videoPosition = -1;
    /**
     * Set when playback ends or fails; it lets the close and back actions finish without the
     * dialog and stops onPrepared from starting playback.
     */
    private boolean isCompleted = false;

    private String adType;

    private AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(AdController.TAG, "start create Activity");

        currentApiVersion = Build.VERSION.SDK_INT;
        // The flags are set before super.onCreate; the listener puts them back whenever the system
        // clears the full-screen bit, for example after a swipe from the screen edge.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility( flags );
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });

        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pm8_ad);

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when the extra is absent, so a missing index resolves to the first
        // controller.
        int index = extras.getInt(AdController.INDEX);
        adType = extras.getString(AdController.TYPE, "");

        Log.d(AdController.TAG, "index: " + index + ", type: " + adType);
        try {
            adController = AdController.adControllers.get(index);
        }
        catch (Exception e){

            Log.e(AdController.TAG, "Can't create AdPlayMe8Activity. Index of controller = " + index +
                    ", AdType = " + adType +
                    "Controller's length = " + AdController.adControllers.size());

            // With no controller for the index, the error goes to the first registered one, if
            // any; adController stays null, so onDestroy sends no close report.
            if(AdController.adControllers.size() > 0) {

                AdController first = AdController.adControllers.get(0);

                first.OnAdError( first, PM8Ads.CREATE_ACTIVITY_ERROR, "Can't create AdPlayMe8Activity. Index of controller = " + index +
                                ", AdType = " + adType +
                                "Controller's length = " + AdController.adControllers.size()
                );
            }

            finish();
            return;
        }


        // Landscape and portrait lock that orientation; any other value leaves it to the system.
        switch (adController.data.screenOrientation) {

            case AdData.SCREEN_ORIENTATION_LANDSCAPE:
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
                break;

            case AdData.SCREEN_ORIENTATION_PORTRAIT:
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
                break;
        }

        // Built before the type setup, because onPrepared and showExitDialog read the dialog and
        // assume it exists.
        buildDialog();

        closeButton = (ImageButton)findViewById(R.id.closeButton);
        closeImage = (ImageView)findViewById(R.id.closeImage);
        timerText = (TextView)findViewById(R.id.timerText);
        timerImage = (ImageView)findViewById(R.id.timerImage);
        backgroundImage = (ImageView)findViewById(R.id.backgroundImage);
        getOnGPButton = (ImageButton)findViewById(R.id.getOnGPButton);
        buttonImage = (ImageView)findViewById(R.id.getOnGPImage);
        buttonLayout = (FrameLayout)findViewById(R.id.buttonLayout);

        videoView = (VideoView)findViewById(R.id.videoView);
        videoView.requestFocus();


        // A missing TYPE extra, as the base AdController.show sends, reads as empty; like an unknown
        // type it leaves the views in their layout state.
        switch (adType) {

            case AdController.TYPE_REWARD:
                createRewardActivity();
                break;

            case AdController.TYPE_INTERSTITIAL:
                createInterstitialActivity();
                break;

        }

        // The play button image is used when the app is installed and its file exists; otherwise
        // the store button image is used if its file exists; otherwise the layout's image stays.
        if (Utils.isAppInstalled(adController.data.app, this) && adController.data.isExistPlayButtonFile()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(adController.data.playButtonFile.getPath());
            buttonImage.setImageBitmap(myBitmap);
        } else if(adController.data.isExistGetOnGPButtonFile()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(adController.data.getOnGPButtonFile.getPath());
            buttonImage.setImageBitmap(myBitmap);
        }

        Point windSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(windSize);

        FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams)buttonLayout.getLayoutParams();
        // The biases are percentages of the window, measured from the bottom and right edges to
        // the button's centre. For a 1920 pixel height, 1920 / 100 is 19 in integer division, so a
        // vertical bias of 50 and a height of 200 give 19 * 50 - 100 = 850.
        lparams.bottomMargin = (int) ((windSize.y / 100) * adController.data.getOnGPVBias - (lparams.height * 0.5));
        lparams.rightMargin = (int) ((windSize.x / 100) * adController.data.getOnGPHBias - lparams.width * 0.5);

        buttonLayout.setLayoutParams(lparams);

        // Runs even if the type setup called finish, since finish does not end onCreate.
        adController.OnAdShowed(adController);
    }


    @Override
    public void onPause() {
        super.onPause();

        // The position is stored first because stopVideo pauses the player; playVideo seeks back
        // to it.
        videoPosition = videoView.getCurrentPosition();
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every exit sends the close report, including a finish after an error, unless no controller
     * was found for the index.
     */
    @Override
    public void onDestroy() {
        if (adController != null) adController.OnAdClosed(adController);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only an unfinished reward asks before leaving; interstitials and completed rewards close
        // at once.
        if( adType.equals(AdController.TYPE_REWARD) && !isCompleted)
            showExitDialog();
        else
            finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility( flags );
        }
    }

    public void onCloseButtonClick (View view) {

        if( adType.equals(AdController.TYPE_REWARD) && !isCompleted)
            showExitDialog();
        else
            finish();
    }

    public void onGetOnGPClick (View view) {

        adController.OnAdClicked(adController);
        // The video is hidden before leaving for the app or the store.
        videoView.setVisibility(View.INVISIBLE);
        adController.goToApp(this);
    }

    public void onClickVideo (){

    }

    private void updateGUI (int type) {

        // Switches the view set. The reward and interstitial sets show the video and the close
        // button, and the reward set adds the countdown. The completed set hides the countdown and
        // shows the background image and the store button.
        switch (type) {

            case REWARD_VIDEO_INTERFACE:
                closeButton.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                timerImage.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                getOnGPButton.setVisibility(View.INVISIBLE);
                buttonImage.setVisibility(View.INVISIBLE);
                break;

            case COMPLETE_VIDEO_INTERFACE:
                closeButton.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                timerImage.setVisibility(View.INVISIBLE);
                timerText.setVisibility(View.INVISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);

                // The video view is hidden later through a timer rather than at once; the null
                // check guards the runnable, which runs afterwards.
                MyTimer.getTimer(new Runnable() {
                    @Override
                    public void run() {

                        if(videoView != null) videoView.setVisibility(View. INVISIBLE);

                    }
                }).start(200);

                getOnGPButton.setVisibility(View.VISIBLE);
                buttonImage.setVisibility(View.VISIBLE);
                break;

            case INTERSTITIAL_INTERFACE:

                closeButton.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                timerImage.setVisibility(View.INVISIBLE);
                timerText.setVisibility(View.INVISIBLE);
                backgroundImage.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                getOnGPButton.setVisibility(View.INVISIBLE);
                buttonImage.setVisibility(View.INVISIBLE);
                break;

        }

    }

    private void createRewardActivity() {

        updateGUI(REWARD_VIDEO_INTERFACE);

        // Without a video the timer is still created if an image exists, but nothing starts it,
        // because playVideo runs only from the prepared and cancel callbacks.
        if(adController.data.isExistImageFile()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(adController.data.imageFile.getPath());
            backgroundImage.setImageBitmap(myBitmap);
        }

        if(adController.data.isExistVideoFile()) {

            setDefaultVideoListeners();
            loadVideo(adController.data.videoFile.getPath());
        }

        if(adController.data.isExistVideoFile() || adController.data.isExistImageFile()) {

            // The runnable shows the whole seconds left, so a duration of 30000 at position 12500
            // gives 17; it is only created here, and playVideo starts it.
            timer = MyTimer.getTimer(new Runnable() {
                @Override
                public void run() {

                    String time = String.valueOf((videoView.getDuration() - videoView.getCurrentPosition()) / 1000);

                    timerText.setText(time);
                }
            });

        } else {
            // With neither file there is nothing to show, so the error is reported and the
            // activity finishes, which also sends the close report from onDestroy.
            adController.OnAdError(adController, PM8Ads.CODE_LOAD_FILE_ERROR, "Files not exist");
            finish();
        }


    }

    /**
     * No countdown timer is created for interstitials; stopVideo and playVideo touch the timer
     * only for rewards.
     */
    private void createInterstitialActivity() {

        updateGUI(INTERSTITIAL_INTERFACE);

        if(adController.data.isExistImageFile()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(adController.data.imageFile.getPath());
            backgroundImage.setImageBitmap(myBitmap);
        }

        if(adController.data.isExistVideoFile()) {

            setDefaultVideoListeners();
            loadVideo(adController.data.videoFile.getPath());
        }

        if(!adController.data.isExistVideoFile() && !adController.data.isExistImageFile()) {
            adController.OnAdError(adController, PM8Ads.CODE_LOAD_FILE_ERROR, "Files not exist");
            finish();
        }
    }

    private void setDefaultVideoListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                isLoading = false;
                // Playback waits while the exit dialog is open; cancelling the dialog calls
                // playVideo instead.
                if(!isCompleted && !dialog.isShowing()) playVideo();

            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                // After a playback error the ad counts as completed, so the reward dialog is
                // skipped. The video file is deleted, but OnAdCompleted is not sent: true marks the
                // error handled, so the player neither shows its own error dialog nor calls the
                // completion listener.
                isCompleted = true;
                updateGUI(COMPLETE_VIDEO_INTERFACE);
                if(adController.data.isExistVideoFile()) adController.data.videoFile.delete();

                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // Completion allows closing without the dialog, switches to the store button set
                // and sends the completed report, which sets the finished flag in data.
                isCompleted = true;
                updateGUI(COMPLETE_VIDEO_INTERFACE);

                adController.OnAdCompleted(adController);
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch to the view's own handling.
                onClickVideo();
                return false;
            }
        });
    }

    public void loadVideo(String url) {

        if(!isLoading) {

            // Resets isCompleted, so the prepared callback will play the new video.
            isCompleted = false;
            isLoading = true;
            try {
                videoView.setVideoPath(url);
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();
                // The exception's hash code is passed as the error code, and isLoading stays true
                // after the failure.
                adController.OnAdError(adController, ex.hashCode(), ex.getMessage());
            }
        } else {
            adController.OnAdError(adController, PM8Ads.CODE_ALREADY_LOADING, "Video already loading");
        }
    }

    public void stopVideo() {
        // Only a playing video is paused; the countdown timer exists only for rewards, so it is
        // cancelled only then.
        if(videoView.isPlaying()) {
            if(adType.equals(AdController.TYPE_REWARD)) timer.cancel();
            videoView.pause();
        }
    }
    public void playVideo() {

        // Seeks back once to the position saved by onPause; a saved 0 is treated like no saved
        // position.
        if(videoPosition > 0) {
            videoView.seekTo(videoPosition);
            videoPosition = -1;
        }

        if(!videoView.isPlaying()) {
            videoView.start();

            // The remaining time splits into whole seconds and the leftover milliseconds: 17350
            // left gives repeat 17 and firstDuration 350, so the label shows 17 and the timer is
            // started with 17, 350 and 1000.
            int timeLeft = videoView.getDuration() - videoView.getCurrentPosition();
            int repeat = timeLeft / 1000;
            int firstDuration = timeLeft % 1000;

            if(adType.equals(AdController.TYPE_REWARD)) {
                timerText.setText(String.valueOf(repeat));
                timer.start(repeat, firstDuration, 1000);
            }
        }
    }

    private void buildDialog() {
        if (dialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(adController.data.closeDialogText)
                    .setTitle(adController.data.closeDialogTitle);


            // Close cancels first, which fires the cancel listener and calls playVideo, and then
            // finishes; Continue only cancels, so playback resumes.
            builder.setPositiveButton(adController.data.closeDialogClose, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    finish();

                }
            })
                    .setNegativeButton(adController.data.closeDialogContinue, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // Any cancel resumes the video, including the back key while the dialog is showing.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    playVideo();
                }
            });

            // Create the AlertDialog object

            dialog = builder.create();

        }
    }

    private void showExitDialog(){
        // Pauses the video before showing the dialog, so onPrepared will not start it while the
        // dialog is open.
        if(!dialog.isShowing()){
            stopVideo();
            dialog.show();
        }
    }
}
