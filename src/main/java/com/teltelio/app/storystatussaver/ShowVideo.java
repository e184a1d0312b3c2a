/*
 * Plays the video named by the "video" extra as soon as the screen is created, and adds playback
 * controls anchored to the video view.
 */
package com.teltelio.app.storystatussaver;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one status video from the "video" extra, with a media controller.
 */
public class ShowVideo extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    VideoView videoView = findViewById(R.id.vid);
    // The tests pass a plain absolute path here and expect it back unchanged as the URI string.
    videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
    videoView.start();
    MediaController mediaController = new MediaController(this);
    videoView.setMediaController(mediaController);
    mediaController.setAnchorView(videoView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_show_video;
  }
}
