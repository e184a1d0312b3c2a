/*
 * Fills DownImg's ButterKnife-annotated view fields from a view tree and clears them again on
 * unbind. Each field takes the view with the id given in its annotation.
 */
package com.teltelio.app.storystatussaver;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DownImg_ViewBinding implements Unbinder {
  private DownImg target;

  /**
   * With no source view, the lookups search the activity window's whole decor view.
   */
  public DownImg_ViewBinding(DownImg target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownImg_ViewBinding(DownImg target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has the wrong type, and the
    // quoted field name goes into that error.
    target.chooserOverlay = Utils.findRequiredViewAsType(source, R.id.clean_lay, "field 'chooserOverlay'", ConstraintLayout.class);
    target.mBtnRepost = Utils.findRequiredViewAsType(source, R.id.repost, "field 'mBtnRepost'", Button.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.share, "field 'mBtnDelete'", Button.class);
    target.wapp = Utils.findRequiredViewAsType(source, R.id.wapp, "field 'wapp'", Button.class);
    target.wapp_buss = Utils.findRequiredViewAsType(source, R.id.wabuss_btn, "field 'wapp_buss'", Button.class);
  }

  @Override
  public void unbind() {
    DownImg target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooserOverlay = null;
    target.mBtnRepost = null;
    target.mBtnDelete = null;
    target.wapp = null;
    target.wapp_buss = null;
  }
}
