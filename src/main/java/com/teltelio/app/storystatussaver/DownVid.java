/*
 * Plays one saved status video, whose path arrives in the "video" extra, and lets the user repost
 * or delete it. onCreate loads an interstitial ad, styles the buttons and bars, and starts
 * playback through incom. Repost asks the PackageManager which of two target packages is installed
 * and sends an ACTION_SEND with a FileProvider content URI, through a chooser overlay when both
 * are present. Back shows the ad if it has loaded, and closing it finishes the screen; delete
 * removes the file and returns to StorySaverActivity. The one extra string serves as a Uri for
 * playback and as a File path for sharing and deleting.
 */
package com.teltelio.app.storystatussaver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class DownVid extends BaseActivity {

  /**
   * Full-screen chooser, shown only when both packages are installed; any tap on it hides it.
   */
  @BindView(R.id.clean_lay)
  ConstraintLayout chooserOverlay;

  @BindView(R.id.repost)
  Button mBtnRepost;
  /**
   * Hidden at the start of onCreate and not shown again anywhere in this class.
   */
  @BindView(R.id.pause)
  ImageView pause;
  @BindView(R.id.share)
  Button mBtnDelete;
  @BindView(R.id.wapp)
  Button wapp;
  @BindView(R.id.wabuss_btn)
  Button wapp_buss;

  /**
   * Created and loaded in onCreate and read by onBackPressed; closing it finishes this activity.
   */
  private InterstitialAd mInterstitialAd;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
    // Loading is asynchronous, so an early back press may find the ad not ready and go back
    // normally.
    mInterstitialAd.loadAd(new AdRequest.Builder().build());

// Set the ad listener.
    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
      }

      @Override
      public void onAdOpened() {
      }

      @Override
      public void onAdLeftApplication() {
      }

      // When back showed the ad, closing it ends this screen; without finish() the user would land
      // back on the video.
      @Override
      public void onAdClosed() {
        finish();
      }

      @Override
      public void onAdClicked() {
      }
    });

    chooserOverlay.setOnClickListener(view ->{
      chooserOverlay.setVisibility(View.GONE);
    });

    pause.setVisibility(View.GONE);

    // Gradient with rounded corners and a white border for the repost button; fd repeats the same
    // look for mBtnDelete.
    GradientDrawable gd = new GradientDrawable();
    gd.setColors(new int[]{Color.parseColor("#3dbc65"), Color.parseColor("#5cd957")});
    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    gd.setCornerRadius(25);
    gd.setStroke(4, Color.parseColor("#ffffff"));


    GradientDrawable ll = new GradientDrawable();
    ll.setColors(new int[]{Color.parseColor("#fafbff"), Color.parseColor("#fafbff")});
    ll.setStroke(2, Color.parseColor("#25d366"));
    ll.setCornerRadius(25);

    mBtnRepost.setBackground(gd);

    GradientDrawable fd = new GradientDrawable();
    fd.setColors(new int[]{Color.parseColor("#3dbc65"), Color.parseColor("#5cd957")});
    fd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    fd.setStroke(4, Color.parseColor("#ffffff"));
    fd.setCornerRadius(25);

    mBtnDelete.setBackground(fd);



    GradientDrawable bgShape = new GradientDrawable();
    bgShape.setColors(new int[]{Color.parseColor("#3dbc65"), Color.parseColor("#5cd957")});
    bgShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    bgShape.setShape(GradientDrawable.RECTANGLE);

    getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.gradient_bg));
    // fromHtml applies the font tag so the title shows in white.
    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Video - Status Saver </font>"));

    // Status bar colouring exists only from Lollipop onward, so older devices keep the default.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.story));
    }




    // Starts playback before either button is used.
    incom();


    mBtnRepost.setOnClickListener(view -> {
      // Used both for playback and as a file path below, so it has to work as both, for example an
      // absolute path with no scheme.
      String video = getIntent().getStringExtra("video");

      VideoView videoView = findViewById(R.id.vid);

      Uri vidUri = Uri.parse(video);
      // Setting the source again makes the VideoView reopen the file, and the prepared listener
      // from incom seeks it once more.
      videoView.setVideoURI(vidUri);

     boolean w4b_installed =  appInstalledOrNotW4B("com.whatsapp.w4b");

     boolean wapp_installed = appInstalledOrNot("com.whatsapp");

      // Both packages present: show the overlay and attach its two buttons. Each tap replaces the
      // earlier listeners, so sends do not pile up.
      if(wapp_installed && w4b_installed){
        chooserOverlay.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          Window window = getWindow();
          window.setNavigationBarColor(getResources().getColor(R.color.colorAccent));
        }
        wapp.setOnClickListener(view1 -> {
          // A content URI under the Constants authority; the read-grant flag below lets the
          // receiving app read it.
          Uri vidUri1 = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(video));


          final Intent intent6 = new Intent(Intent.ACTION_SEND);
          intent6.setType("text/plain");
          intent6.setPackage("com.whatsapp");
          intent6.putExtra(Intent.EXTRA_STREAM, vidUri1);
          // This replaces "text/plain", so the video goes out as "video/mp4".
          intent6.setType("video/mp4");
          intent6.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          // A missing activity is only printed, and the user gets no message.
          try {
            startActivity(intent6);
          } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
          }
        });


        wapp_buss.setOnClickListener(view2 -> {
          Uri vidUri2 = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(video));


          final Intent intent6 = new Intent(Intent.ACTION_SEND);
          intent6.setType("text/plain");
          intent6.setPackage("com.whatsapp.w4b");
          intent6.putExtra(Intent.EXTRA_STREAM, vidUri2);
          intent6.setType("video/mp4");
          intent6.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          try {
            startActivity(intent6);
          } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
          }
        });


      }else if(wapp_installed){
        // Only com.whatsapp is installed, so the intent is sent at once without the overlay.
        Uri vidUri1 = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(video));


        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM,vidUri1);
        intent.setType("video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException ex) {
          ex.printStackTrace();
        }
      }else if(w4b_installed){

        // Only com.whatsapp.w4b is installed, so the same intent goes there. With neither
        // installed, a tap does nothing.
        Uri vidUri1 = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(video));


        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp.w4b");
        intent.putExtra(Intent.EXTRA_STREAM,vidUri1);
        intent.setType("video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
      }




    });

    // The path comes from the "video" extra; a null extra makes the File constructor throw, and
    // the delete result is ignored. This activity finishes, so back does not return to it.
    mBtnDelete.setOnClickListener(view -> {
      String videoPath = getIntent().getStringExtra("video");
      File file = new File(videoPath);
      file.delete();
      startActivity(new Intent(this, StorySaverActivity.class));
      finish();
    });

  }




  /**
   * A loaded ad is shown and the finish waits for onAdClosed; otherwise back acts at once.
   */
  @Override
  public void onBackPressed() {
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    } else {
      Log.d("TAG", "The interstitial wasn't loaded yet.");
      super.onBackPressed();
    }
  }

  /**
   * Parses the extra as a Uri, so a plain path is played as a local file.
   */
  public void incom(){

    Intent intent = getIntent();
    String video = intent.getStringExtra("video");
    VideoView videoView = findViewById(R.id.vid);

    Uri vidUri = Uri.parse(video);
    videoView.setVideoURI(vidUri);
    // VideoView holds this start request until the file is prepared, so calling it before
    // preparation is fine.
    videoView.start();
    MediaController mediaController = new MediaController(this);
    videoView.setMediaController(mediaController);
    // Anchoring places the play and seek controls over the video.
    mediaController.setAnchorView(videoView);
    // Once the file is prepared, the player seeks 5 ms in, which runs after every source change.
    videoView.setOnPreparedListener(mp -> mp.seekTo(5));

  }

  /**
   * getPackageInfo throws NameNotFoundException for an absent package, and that case returns
   * false. appInstalledOrNotW4B below is identical.
   */
  public boolean appInstalledOrNot(String uri) {
    PackageManager pm =this.getPackageManager();
    try {
      pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
      return true;

    } catch (PackageManager.NameNotFoundException e) {

    }

    return false;
  }

  public boolean appInstalledOrNotW4B(String uri) {
    PackageManager pm =this.getPackageManager();
    try {
      pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
      return true;

    } catch (PackageManager.NameNotFoundException e) {

    }

    return false;
  }

  /**
   * The layout must hold every id DownVid_ViewBinding requires, including pause and vid.
   */
  @Override
  public int getLayoutId() {
    return R.layout.activity_down_vid;
  }

} // activity class end
