package com.teltelio.app.storystatussaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.app.storystatussaver.Adapters.DownAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The Saved tab: the files in Constants.PATH_NAME. Its helpers serve the status tabs too.
 */
public class DownFrag extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // An empty suffix matches every name, so the Saved tab lists images and videos alike.
    return list(inflater, container, new DownAdapter(files(Constants.PATH_NAME, ""), getActivity()));
  }

  /**
   * The files in folder whose names end with suffix; a missing folder gives an empty list.
   */
  static ArrayList<File> files(String folder, String suffix) {
    ArrayList<File> files = new ArrayList<>();
    // listFiles gives null for a missing or unreadable folder, which the check below turns into an
    // empty list.
    File[] all = new File(folder).listFiles();
    if (all != null) {
      for (File file : all) {
        // Subfolders are skipped; only plain files whose names end with suffix are kept.
        if (file.isFile() && file.getName().endsWith(suffix)) {
          files.add(file);
        }
      }
    }
    return files;
  }

  static View list(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter<?> adapter) {
    // attachToRoot is false because the fragment returns this view and the pager attaches it.
    RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
    recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
    recyclerView.setAdapter(adapter);
    return recyclerView;
  }
}
