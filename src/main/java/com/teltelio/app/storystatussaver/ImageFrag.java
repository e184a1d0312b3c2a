/*
 * Lists the ".jpg" files of one status folder under external storage as rows. Subclasses change
 * the folder in their constructors, or override adapter to pick other files, and onCreateView
 * joins the two through DownFrag's helpers.
 */
package com.teltelio.app.storystatussaver;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.app.storystatussaver.Adapters.MyAdapters;

/**
 * The Images tab: the ".jpg" statuses of WhatsApp.
 */
public class ImageFrag extends Fragment {

  /** The status folder under external storage. */
  String folder = "/WhatsApp/Media/.Statuses";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The folder starts with a slash, so it is appended straight to the storage root.
    return DownFrag.list(inflater, container, adapter(Environment.getExternalStorageDirectory() + folder));
  }

  RecyclerView.Adapter<?> adapter(String statuses) {
    return new MyAdapters(DownFrag.files(statuses, ".jpg"), getActivity());
  }
}
