/*
 * Drives the status tabs from the main screen under Robolectric. Each test writes files into the
 * WhatsApp status folder of an emptied storage root, starts StorySaverActivity, finds a tab's list
 * through Media.page and clicks views in its rows. Together they cover listing by suffix, opening
 * both viewers, saving copies to Constants.PATH_NAME with a media scan, sharing, deleting, and
 * switching to WhatsApp Business through the options menu. tearDown resets the static app choice,
 * since the last test changes it.
 */
package com.teltelio.app.storystatussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The status tabs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {
  private File statuses;

  @Before
  public void setUp() {
    StorySaverActivity.myString = "WhatsApp";
    Media.freshStorage();
    // Same path as ImageFrag's default folder, joined the same way to the storage root.
    statuses = Media.folder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
  }

  @After
  public void tearDown() {
    // The Business test leaves myString changed, and a static value would carry into later tests
    // in the same process.
    StorySaverActivity.myString = "WhatsApp";
  }

  @Test
  public void startListsImageStatusesAndOpensOne() {
    File image = Media.image(statuses, "a.jpg");
    Media.write(statuses, "b.mp4");
    // Neither "b.mp4" nor ".nomedia" ends in ".jpg", so the Images tab must list only a.jpg.
    Media.write(statuses, ".nomedia");
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);

    // No grant exists yet, so the screen asks for storage access when it starts.
    assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].endsWith("READ_EXTERNAL_STORAGE"));
    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    assertEquals(3, tabs.getTabCount());
    assertEquals("Saved", tabs.getTabAt(2).getText().toString());
    // Images is the first page, so it is built without selecting a tab.
    RecyclerView list = Media.page(activity, ImageFrag.class);
    assertEquals(1, list.getAdapter().getItemCount());

    Media.row(list, 0).findViewById(R.id.imageViewMedia).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShowImg.class.getName(), intent.getComponent().getClassName());
    assertEquals(image.getAbsolutePath(), intent.getStringExtra("image"));
    // The started intent is fed to the viewer, which checks that it carries what ShowImg reads.
    ShowImg show = Robolectric.buildActivity(ShowImg.class, intent).setup().get();
    assertNotNull(Media.loaded(show.findViewById(R.id.imageView)));
  }

  @Test
  public void videoTabListsVideoStatusesAndPlaysOne() {
    File video = Media.write(statuses, "b.mp4");
    Media.image(statuses, "a.jpg");
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);
    // The Videos page is built too without selecting it, as a ViewPager keeps one page on each
    // side of the current one by default.
    RecyclerView list = Media.page(activity, VideoFrag.class);
    assertEquals(1, list.getAdapter().getItemCount());

    // Both the thumbnail and the row's pause view must open the player with the same path.
    for (int id : new int[]{R.id.videoViewMedia, R.id.pause}) {
      Media.row(list, 0).findViewById(id).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(video.getAbsolutePath(), intent.getStringExtra("video"));
      ShowVideo show = Robolectric.buildActivity(ShowVideo.class, intent).setup().get();
      VideoView videoView = show.findViewById(R.id.vid);
      assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
      assertTrue(videoView.isPlaying());
    }
  }

  @Test
  public void saveCopiesStatusesAndTellsTheScanner() throws Exception {
    File image = Media.image(statuses, "a.jpg");
    File video = Media.write(statuses, "b.mp4");
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);

    // Clicking downvid on each tab's row saves the status; the toast text tells the two types
    // apart.
    Media.row(Media.page(activity, ImageFrag.class), 0).findViewById(R.id.downvid).performClick();
    assertEquals("Image saved in gallery", ShadowToast.getTextOfLatestToast());
    Media.row(Media.page(activity, VideoFrag.class), 0).findViewById(R.id.downvid).performClick();
    assertEquals("Video saved in gallery", ShadowToast.getTextOfLatestToast());
    // Each copy must match its source byte for byte and be announced to the media scanner by its
    // file URI.
    List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
    for (File status : new File[]{image, video}) {
      // The copy keeps the status's name and is expected at PATH_NAME followed directly by that
      // name.
      File saved = new File(Constants.PATH_NAME + status.getName());
      assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
      assertTrue(broadcasts.stream().anyMatch(b -> b.getAction().equals("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
          && b.getData().equals(Uri.fromFile(saved))));
    }
  }

  @Test
  public void shareSendsStatusesToWhatsApp() {
    File image = Media.image(statuses, "a.jpg");
    File video = Media.write(statuses, "b.mp4");
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);

    // Rows on both tabs share through shareVid, and with WhatsApp chosen the share goes to
    // "com.whatsapp".
    Media.row(Media.page(activity, ImageFrag.class), 0).findViewById(R.id.shareVid).performClick();
    Media.assertSent(activity, "com.whatsapp", image);
    Media.row(Media.page(activity, VideoFrag.class), 0).findViewById(R.id.shareVid).performClick();
    Media.assertSent(activity, "com.whatsapp", video);
  }

  @Test
  public void deleteRemovesStatusesAndTheirRows() {
    File image = Media.image(statuses, "a.jpg");
    File video = Media.write(statuses, "b.mp4");
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);

    for (Class<? extends Fragment> page : List.of(ImageFrag.class, VideoFrag.class)) {
      RecyclerView list = Media.page(activity, page);
      // Each tab holds one file, so deleting row 0 must empty the list and remove the file.
      Media.row(list, 0).findViewById(R.id.deleteDownVid).performClick();
      assertEquals(0, list.getAdapter().getItemCount());
    }
    assertFalse(image.exists());
    assertFalse(video.exists());
  }

  @Test
  public void choosingBusinessListsAndSharesItsStatuses() {
    // The WhatsApp status a.jpg is added too, to show that only the Business folder fills the
    // Business tabs; e.jpg gives the Saved tab a row to share.
    File business = Media.folder(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses");
    File image = Media.image(business, "c.jpg");
    File video = Media.write(business, "d.mp4");
    Media.image(statuses, "a.jpg");
    Media.image(Media.folder(Constants.PATH_NAME), "e.jpg");
    StorySaverActivity activity = Robolectric.setupActivity(StorySaverActivity.class);

    // RoboMenu collects the two items onCreateOptionsMenu adds; item 1 is Business, and its title
    // becomes myString.
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    activity.onOptionsItemSelected(menu.getItem(1));
    assertEquals("WhatsApp Business", StorySaverActivity.myString);
    assertTrue(activity.isFinishing());
    // The intent from the finishing screen builds the new main screen, which reads the changed
    // myString and uses the Business pager.
    StorySaverActivity chosen = Robolectric.buildActivity(StorySaverActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();

    RecyclerView images = Media.page(chosen, ImagBus.class);
    assertEquals(1, images.getAdapter().getItemCount());
    Media.row(images, 0).findViewById(R.id.shareVid).performClick();
    // With Business chosen, shares go to "com.whatsapp.w4b".
    Media.assertSent(chosen, "com.whatsapp.w4b", image);
    Media.row(Media.page(chosen, VidBus.class), 0).findViewById(R.id.shareVid).performClick();
    Media.assertSent(chosen, "com.whatsapp.w4b", video);
    ((TabLayout) chosen.findViewById(R.id.tabLayout)).getTabAt(2).select();
    // Without WhatsApp Business installed, a share does nothing.
    shadowOf(chosen.getApplication()).checkActivities(true);
    // With checkActivities on, Robolectric throws when a started intent resolves to no activity,
    // so this click passes only if the Saved row starts nothing.
    Media.row(Media.page(chosen, DownFrag.class), 0).findViewById(R.id.shareImg).performClick();
  }
}
