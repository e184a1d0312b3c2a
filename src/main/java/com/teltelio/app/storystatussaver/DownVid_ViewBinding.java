/*
 * Fills DownVid's ButterKnife-annotated view fields, the pause ImageView among them, from a view
 * tree and nulls them on unbind. Each field gets the view whose id appears in its annotation.
 */
package com.teltelio.app.storystatussaver;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DownVid_ViewBinding implements Unbinder {
  private DownVid target;

  /**
   * With no source given, the lookups run over the activity window's decor view.
   */
  public DownVid_ViewBinding(DownVid target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownVid_ViewBinding(DownVid target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not the stated class, naming
    // the field in the message.
    target.chooserOverlay = Utils.findRequiredViewAsType(source, R.id.clean_lay, "field 'chooserOverlay'", ConstraintLayout.class);
    target.mBtnRepost = Utils.findRequiredViewAsType(source, R.id.repost, "field 'mBtnRepost'", Button.class);
    target.pause = Utils.findRequiredViewAsType(source, R.id.pause, "field 'pause'", ImageView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.share, "field 'mBtnDelete'", Button.class);
    target.wapp = Utils.findRequiredViewAsType(source, R.id.wapp, "field 'wapp'", Button.class);
    target.wapp_buss = Utils.findRequiredViewAsType(source, R.id.wabuss_btn, "field 'wapp_buss'", Button.class);
  }

  @Override
  public void unbind() {
    DownVid target = this.target;
    // Unbinding twice fails here, because the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooserOverlay = null;
    target.mBtnRepost = null;
    target.pause = null;
    target.mBtnDelete = null;
    target.wapp = null;
    target.wapp_buss = null;
  }
}
