/*
 * Checks the Saved tab and the screens that open saved copies, DownImg and DownVid, under
 * Robolectric. setUp puts one real JPEG and one file named ".mp4" in Constants.PATH_NAME on an
 * emptied storage root. Each test then starts the main screen or a viewer and checks the cards,
 * the intents started, the shares and the deletion. The two viewer tests share one helper that
 * runs repost through four install states of the two messaging packages, then Back and Delete.
 */
package com.teltelio.app.storystatussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The saved copies: the Saved tab, DownImg and DownVid. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {
  private File saved;
  private File image;
  private File video;

  @Before
  public void setUp() {
    // myString is static and outlives each test, so it is set first to make the main screen use
    // the WhatsApp pager.
    StorySaverActivity.myString = "WhatsApp";
    // Wipes files from earlier tests, so the Saved folder holds just the two files written below.
    Media.freshStorage();
    saved = Media.folder(Constants.PATH_NAME);
    // A real JPEG lets the image viewer decode it; the video is only the bytes of its name, since
    // only its path is checked.
    image = Media.image(saved, "x.jpg");
    video = Media.write(saved, "y.mp4");
  }

  /**
   * Tab index 2 is Saved; selecting it makes the pager build that page, and Media.page idles the
   * looper before looking for it.
   */
  private RecyclerView savedTab(StorySaverActivity activity) {
    ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
    return Media.page(activity, DownFrag.class);
  }

  @Test
  public void savedTabShowsACardAFileAndOpensIt() {
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);
    RecyclerView list = savedTab(activity);
    assertEquals(2, list.getAdapter().getItemCount());

    // The order of listFiles is not fixed, so each row learns from its visible card whether it
    // holds the image or the video.
    for (int position = 0; position < 2; position++) {
      View row = Media.row(list, position);
      boolean isImage = row.findViewById(R.id.cardViewImage).getVisibility() == View.VISIBLE;
      // Exactly one of the two cards must be visible in a row.
      assertEquals(!isImage, row.findViewById(R.id.cardViewVideo).getVisibility() == View.VISIBLE);
      row.findViewById(isImage ? R.id.imageViewMedia : R.id.videoViewMedia).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals((isImage ? DownImg.class : DownVid.class).getName(), intent.getComponent().getClassName());
      assertEquals((isImage ? image : video).getAbsolutePath(), intent.getStringExtra(isImage ? "image" : "video"));
    }
  }

  @Test
  public void savedRowsShareAndDelete() {
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);
    RecyclerView list = savedTab(activity);
    View first = Media.row(list, 0);
    // The first row may hold either file, for the same reason of order.
    boolean isImage = first.findViewById(R.id.cardViewImage).getVisibility() == View.VISIBLE;
    first.findViewById(isImage ? R.id.shareImg : R.id.shareVid).performClick();
    Media.assertSent(activity, "com.whatsapp", isImage ? image : video);

    first.findViewById(isImage ? R.id.deleteDownImg : R.id.deleteDownVid).performClick();
    assertFalse((isImage ? image : video).exists());
    assertEquals(1, list.getAdapter().getItemCount());
    // The row that moves up shows its own card alone.
    View left = Media.row(list, 0);
    assertEquals(!isImage, left.findViewById(R.id.cardViewImage).getVisibility() == View.VISIBLE);
    assertEquals(isImage, left.findViewById(R.id.cardViewVideo).getVisibility() == View.VISIBLE);
    // A share from the remaining row must send the other file, which shows the list shrank along
    // with the row.
    left.findViewById(isImage ? R.id.shareVid : R.id.shareImg).performClick();
    Media.assertSent(activity, "com.whatsapp", isImage ? video : image);
  }

  @Test
  public void downImgShowsTheImageAndRepostsIt() {
    BaseActivity screen = Robolectric.buildActivity(DownImg.class,
        new Intent().putExtra("image", image.getAbsolutePath())).setup().get();
    // Media.loaded waits for Glide's background decode to set a drawable.
    assertNotNull(Media.loaded(screen.findViewById(R.id.imageView)));
    repostDeleteAndBack(screen, image);
  }

  @Test
  public void downVidPlaysTheVideoAndRepostsIt() {
    BaseActivity screen = Robolectric.buildActivity(DownVid.class,
        new Intent().putExtra("video", video.getAbsolutePath())).setup().get();
    VideoView videoView = screen.findViewById(R.id.vid);
    assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
    assertTrue(videoView.isPlaying());
    repostDeleteAndBack(screen, video);
  }

  /** Repost with neither, one, both or the other app installed; Back through the ad; Delete. */
  private void repostDeleteAndBack(BaseActivity screen, File file) {
    // Robolectric's package manager; the steps below install or remove the two packages between
    // clicks.
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    View overlay = screen.findViewById(R.id.clean_lay);
    View repost = screen.findViewById(R.id.repost);
    // With neither package installed, repost starts nothing.
    repost.performClick();
    assertNull(shadowOf(screen).getNextStartedActivity());

    // With only "com.whatsapp" installed, repost sends straight to it.
    install(packages, "com.whatsapp");
    repost.performClick();
    Media.assertSent(screen, "com.whatsapp", file);

    // With both installed, repost starts nothing and shows the overlay instead; its two buttons
    // pick the package, and a click on the overlay itself hides it.
    install(packages, "com.whatsapp.w4b");
    repost.performClick();
    assertNull(shadowOf(screen).getNextStartedActivity());
    assertEquals(View.VISIBLE, overlay.getVisibility());
    screen.findViewById(R.id.wapp).performClick();
    Media.assertSent(screen, "com.whatsapp", file);
    screen.findViewById(R.id.wabuss_btn).performClick();
    Media.assertSent(screen, "com.whatsapp.w4b", file);
    overlay.performClick();
    assertEquals(View.GONE, overlay.getVisibility());

    // With only the Business package left, repost goes to it directly.
    packages.removePackage("com.whatsapp");
    repost.performClick();
    Media.assertSent(screen, "com.whatsapp.w4b", file);

    screen.onBackPressed();
    assertTrue(screen.isFinishing());
    // R.id.share acts as Delete here: it removes the file and starts the main screen.
    screen.findViewById(R.id.share).performClick();
    assertFalse(file.exists());
    assertEquals(StorySaverActivity.class.getName(),
        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * A bare PackageInfo with only a name is enough for the package manager to list the package as
   * installed.
   */
  private static void install(ShadowPackageManager packages, String name) {
    PackageInfo info = new PackageInfo();
    info.packageName = name;
    packages.installPackage(info);
  }
}
