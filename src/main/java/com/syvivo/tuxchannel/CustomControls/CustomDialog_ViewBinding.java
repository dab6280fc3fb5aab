/*
 * Binds a CustomDialog's view fields to views found by id, and clears them again. The one-argument
 * constructor searches the dialog window's decor view. The two-argument constructor fills each
 * field with a required view, failing if the id is missing or has the wrong type. unbind nulls the
 * same five fields.
 */
package com.syvivo.tuxchannel.CustomControls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvivo.tuxchannel.R;

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target, View source) {
    this.target = target;

    target._questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field '_questionTextView'", TextView.class);
    target._contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field '_contentTextView'", TextView.class);
    target._leftButton = Utils.findRequiredViewAsType(source, R.id.leftButton, "field '_leftButton'", Button.class);
    target._rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field '_rightButton'", Button.class);
    target._verticalLine = Utils.findRequiredView(source, R.id.verticalLine, "field '_verticalLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialog target = this.target;
    // The target field doubles as the bound flag: null means unbind already ran, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._questionTextView = null;
    target._contentTextView = null;
    target._leftButton = null;
    target._rightButton = null;
    target._verticalLine = null;
  }
}
