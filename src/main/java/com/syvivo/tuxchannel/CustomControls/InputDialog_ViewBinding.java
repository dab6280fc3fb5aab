/*
 * Binds an InputDialog's title, content and button fields to views found by id, and nulls them
 * again on unbind. A second unbind throws.
 */
package com.syvivo.tuxchannel.CustomControls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvivo.tuxchannel.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  @UiThread
  public InputDialog_ViewBinding(InputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDialog_ViewBinding(InputDialog target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.inputDialogTitleTextView, "field 'mTitleTextView'", TextView.class);
    // The content and button fields are looked up as TextView, so the ids only need to resolve to
    // a TextView or one of its subclasses.
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.inputDialogContentEditText, "field 'mContentEditText'", TextView.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.inputDialogLeftButton, "field 'mLeftButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialog target = this.target;
    // A null target means the bindings were already cleared, so repeating unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mContentEditText = null;
    target.mLeftButton = null;
  }
}
