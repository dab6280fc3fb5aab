/*
 * Finds each of the six required views in a source view and stores it in the matching
 * AddRokuActivity field. The one-argument constructor searches the activity's window decor view.
 * unbind later nulls those fields and drops the target, so the activity no longer holds the views
 * through them.
 */
package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddRokuActivity_ViewBinding implements Unbinder {
  private AddRokuActivity target;

  @UiThread
  public AddRokuActivity_ViewBinding(AddRokuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRokuActivity_ViewBinding(AddRokuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch fails at bind time.
    target.addRokuBotton = Utils.findRequiredViewAsType(source, R.id.addRokuButton, "field 'addRokuBotton'", Button.class);
    target.rokuAvailableListView = Utils.findRequiredViewAsType(source, R.id.rokuAvailableListView, "field 'rokuAvailableListView'", Spinner.class);
    target.codeLinearLayout = Utils.findRequiredViewAsType(source, R.id.codeLinearLayout, "field 'codeLinearLayout'", LinearLayout.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.codeTextView, "field 'codeTextView'", TextView.class);
    target.rokuIPAddressEditText = Utils.findRequiredViewAsType(source, R.id.rokuIPAddressEditText, "field 'rokuIPAddressEditText'", EditText.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRokuActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addRokuBotton = null;
    target.rokuAvailableListView = null;
    target.codeLinearLayout = null;
    target.codeTextView = null;
    target.rokuIPAddressEditText = null;
    target.loadingProgressBar = null;
  }
}
