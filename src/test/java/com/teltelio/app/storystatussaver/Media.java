package com.teltelio.app.storystatussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** Test helpers: media files and the app's lists. */
final class Media {

  static File folder(String path) {
    File folder = new File(path);
    // The result of mkdirs is not checked; an existing folder is fine.
    folder.mkdirs();
    return folder;
  }

  static File write(File folder, String name) {
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The content is the name's bytes, so files differ and a copy can be compared byte for byte.
      out.write(name.getBytes());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return file;
  }

  static File image(File folder, String name) {
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // A real 8x8 JPEG, so Glide can decode it; files from write are not real media.
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return file;
  }

  /**
   * Empties the storage and keeps its path for every test: as on a phone, Constants and the
   * FileProvider keep the first root they see.
   */
  static void freshStorage() {
    // Relative to the working directory, made absolute so the same root is kept across tests.
    File root = new File("target/storage").getAbsoluteFile();
    // Only the contents are cleared; the path stays the one Constants and the FileProvider first
    // saw.
    delete(root);
    ShadowEnvironment.setExternalStorageDirectory(root.toPath());
  }

  /**
   * Depth first, since File.delete removes a folder only once it is empty.
   */
  private static void delete(File file) {
    File[] files = file.listFiles();
    if (files != null) {
      for (File inner : files) {
        delete(inner);
      }
    }
    file.delete();
  }

  /** The list of the shown page of the given class. */
  static RecyclerView page(AppCompatActivity activity, Class<? extends Fragment> type) {
    // Runs pending main-thread work so the pager has attached its fragments.
    shadowOf(Looper.getMainLooper()).idle();
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      // An exact class match, so asking for ImageFrag never returns VideoFrag or ImagBus.
      if (fragment.getClass() == type) {
        return (RecyclerView) fragment.getView();
      }
    }
    throw new AssertionError("no page " + type.getSimpleName());
  }

  static View row(RecyclerView list, int position) {
    shadowOf(Looper.getMainLooper()).idle();
    // The holder is null for a row that is not laid out, and the test then fails.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** Waits for Glide, which decodes in the background, to set the image. */
  static Object loaded(ImageView view) {
    // At most 500 rounds of 10 ms, about 5 seconds; still null afterwards if nothing was set.
    for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    return view.getDrawable();
  }

  /** The last started activity is a share of the file to the package, by a content URI that reads it. */
  static void assertSent(Activity activity, String packageName, File file) {
    // Takes the intent off the queue, so each call checks the next started activity.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    assertEquals(packageName, intent.getPackage());
    // The expected type follows the suffix: ".mp4" is video, anything else an image.
    assertEquals(file.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg", intent.getType());
    Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
      assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
