/*
 * Shows the image whose path is in the "image" extra, once the base class has set the layout.
 */
package com.teltelio.app.storystatussaver;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one status image from the "image" extra.
 */
public class ShowImg extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Glide decodes off the main thread, so the image appears after onCreate returns, not during
    // it.
    Glide.with(this).asBitmap().load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.imageView));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_show_img;
  }
}
