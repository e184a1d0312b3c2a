package com.teltelio.app.storystatussaver;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.app.storystatussaver.Adapters.MyVideoAdapter;

/**
 * The Videos tab: the ".mp4" statuses of WhatsApp, listed as ImageFrag lists the images.
 */
public class VideoFrag extends ImageFrag {

  @Override
  RecyclerView.Adapter<?> adapter(String statuses) {
    // Same folder as ImageFrag, so one status folder feeds both tabs, split by suffix.
    return new MyVideoAdapter(DownFrag.files(statuses, ".mp4"), getActivity());
  }
}
