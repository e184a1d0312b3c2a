/*
 * Shows one saved status image, whose file path arrives in the "image" extra, and lets the user
 * repost or delete it. onCreate loads an interstitial ad, styles the buttons and bars, displays
 * the image through incom and setImg, then wires the two buttons. Repost asks the PackageManager
 * which of two target packages is installed and sends an ACTION_SEND with a FileProvider content
 * URI, going through a chooser overlay when both are present. Back shows the ad if it has loaded,
 * and closing the ad finishes the screen. Delete removes the file and returns to
 * StorySaverActivity.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class DownImg extends BaseActivity {

  /**
   * Full-screen chooser, made visible only when both packages are installed; a tap on it anywhere
   * hides it again.
   */
  @BindView(R.id.clean_lay)
  ConstraintLayout chooserOverlay;

  @BindView(R.id.repost)
  Button mBtnRepost;
  @BindView(R.id.share)
  Button mBtnDelete;

  @BindView(R.id.wapp)
  Button wapp;

  @BindView(R.id.wabuss_btn)
  Button wapp_buss;

  /**
   * Created and loaded once in onCreate and read by onBackPressed; its onAdClosed callback is what
   * ends the screen after the ad was shown.
   */
  private InterstitialAd mInterstitialAd;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
    // Loading is asynchronous, so an early back press can find the ad not yet loaded and fall
    // through to normal back handling.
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

      // When back showed the ad, closing it is what ends this screen; without this finish() the
      // user would return to the image.
      @Override
      public void onAdClosed() {
        finish();
      }

      @Override
      public void onAdClicked() {
      }
    });

    chooserOverlay.setOnClickListener(view->{
      chooserOverlay.setVisibility(View.GONE);
    });

    // Two-colour linear gradient with rounded corners and a white border for the repost button; fd
    // below builds the same look for mBtnDelete.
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
    // fromHtml renders the font tag, which turns the title text white.
    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Image - Status Saver </font>"));

    // setStatusBarColor exists only from Lollipop, so older devices keep their default bar colour.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.story));
    }


    // Displays the image before either button is used.
    incom();


    mBtnRepost.setOnClickListener(view -> {
      // Read again at click time; the chooser lambdas below capture this value.
      String image = getIntent().getStringExtra("image");

      boolean w4b_installed =  appInstalledOrNotW4B("com.whatsapp.w4b");

      boolean wapp_installed = appInstalledOrNot("com.whatsapp");

      // Both packages present: show the overlay and attach its two buttons. setOnClickListener
      // replaces any earlier listener, so repeated repost taps do not stack sends.
      if(wapp_installed && w4b_installed){
        chooserOverlay.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          Window window = getWindow();
          window.setNavigationBarColor(getResources().getColor(R.color.colorAccent));
        }

        wapp.setOnClickListener(view1 -> {
          // The plain path becomes a content URI under the authority in Constants, and the
          // read-grant flag lets the receiving app open it.
          Uri imageUri = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(image));
          final Intent intent6 = new Intent(Intent.ACTION_SEND);
          // The later setType call replaces this, so the intent is sent as image/jpeg.
          intent6.setType("text/plain");
          intent6.setPackage("com.whatsapp");
          intent6.putExtra(Intent.EXTRA_STREAM, imageUri);
          intent6.setType("image/jpeg");
          intent6.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          // A missing matching activity is only printed, and the user sees nothing.
          try {
            startActivity(intent6);
          } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
          }
        });

        wapp_buss.setOnClickListener(view2 -> {
          Uri imageUri = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(image));
          final Intent intent6 = new Intent(Intent.ACTION_SEND);
          intent6.setType("text/plain");
          intent6.setPackage("com.whatsapp.w4b");
          intent6.putExtra(Intent.EXTRA_STREAM, imageUri);
          intent6.setType("image/jpeg");
          intent6.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          try {
            startActivity(intent6);
          } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
          }
        });

      }else if(wapp_installed){
        // Only com.whatsapp is installed, so the intent is sent directly and no overlay is shown.
        Uri imageUri = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(image));
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException ex) {
          ex.printStackTrace();
        }
      }else if(w4b_installed){
        // Only com.whatsapp.w4b is installed; the same intent goes to that package. With neither
        // package installed, a tap does nothing.
        Uri imageUri = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, new File(image));
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp.w4b");
        intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
      }




    });

    // The path is taken as a plain file path; the result of delete is ignored, and the saver
    // screen is opened either way. This activity finishes, so back does not return to it.
    mBtnDelete.setOnClickListener(view -> {
      String imagePath = getIntent().getStringExtra("image");
      File file = new File(imagePath);
      file.delete();
      startActivity(new Intent(this, StorySaverActivity.class));
      finish();
    });

  }




  /**
   * A loaded ad is only shown here, and the finish happens later in onAdClosed. Otherwise the
   * default back behaviour runs at once.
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
   * Passes the "image" extra to setImg; both button handlers read the same extra again on their
   * own.
   */
  public void incom(){
    Intent intent = getIntent();
    String img = intent.getStringExtra("image");
    setImg(img);
  }

  public void setImg(String img){
    ImageView imageView = findViewById(R.id.imageView);

    // Glide loads and decodes the path as a bitmap off the main thread, then sets it into the
    // view; the request is tied to this activity's lifecycle.
    Glide.with(this).asBitmap().load(img).into(imageView);
  }


  /**
   * getPackageInfo throws NameNotFoundException for a package that is absent, which this maps to
   * false. appInstalledOrNotW4B below does the same.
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
   * The layout must contain every id that DownImg_ViewBinding looks up, because those lookups are
   * required ones.
   */
  @Override
  public int getLayoutId() {
    return R.layout.activity_down_img;
  }

} // activity calss end
