/*
 * Connects LinkDeviceActivity's view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the activity's whole window. The two-argument constructor
 * assigns each field from the given root by id, and it fails if a view is missing or has the wrong
 * type. unbind nulls every field and may run only once.
 */
package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LinkDeviceActivity_ViewBinding implements Unbinder {
  private LinkDeviceActivity target;

  @UiThread
  public LinkDeviceActivity_ViewBinding(LinkDeviceActivity target) {
    // The decor view is the root of the window, so every view in the layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkDeviceActivity_ViewBinding(LinkDeviceActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the id is absent or the view is not
    // of the given class.
    target.mLinkYourDeviceTextView = Utils.findRequiredViewAsType(source, R.id.linkYourDeviceTextView, "field 'mLinkYourDeviceTextView'", TextView.class);
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'mLogoImage'", ImageView.class);
    // A plain View lookup with no type check, because the field is declared as View.
    target.mTopRect = Utils.findRequiredView(source, R.id.topRect, "field 'mTopRect'");
    target.mTextsLinearLayout = Utils.findRequiredViewAsType(source, R.id.textsLinearLayout, "field 'mTextsLinearLayout'", LinearLayout.class);
    target.mCodeValidTextView = Utils.findRequiredViewAsType(source, R.id.codeValidTextView, "field 'mCodeValidTextView'", TextView.class);
    target.mButtonsLinerLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLinerLayout, "field 'mButtonsLinerLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTimeLeftTextView = Utils.findRequiredViewAsType(source, R.id.timeLeftTextView, "field 'mTimeLeftTextView'", TextView.class);
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.codeTextView, "field 'mCodeTextView'", TextView.class);
    target.mRenewCodeButton = Utils.findRequiredViewAsType(source, R.id.renewCodeButton, "field 'mRenewCodeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkDeviceActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // Dropping the references lets the views be released together with the layout.
    target.mLinkYourDeviceTextView = null;
    target.mLogoImage = null;
    target.mTopRect = null;
    target.mTextsLinearLayout = null;
    target.mCodeValidTextView = null;
    target.mButtonsLinerLayout = null;
    target.mProgressBar = null;
    target.mTimeLeftTextView = null;
    target.mCodeTextView = null;
    target.mRenewCodeButton = null;
  }
}
