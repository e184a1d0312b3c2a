package com.teltelio.app.storystatussaver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the content view from getLayoutId() and binds the @BindView fields before a subclass's
 * onCreate goes on.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // Binding must follow setContentView, since ButterKnife looks up the @BindView views in that
    // layout.
    ButterKnife.bind(this);
  }

  public abstract int getLayoutId();
}
