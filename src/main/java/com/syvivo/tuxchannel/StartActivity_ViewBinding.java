/*
 * Looks up each view that StartActivity marks with @BindView and assigns it to the matching field,
 * then clears those fields again on unbind. The one-argument constructor searches the activity's
 * decor view, and the two-argument one searches the given view.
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

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name is used in that error message.
        target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'mLogoImage'", ImageView.class);
        // Stored as a plain View, so only presence is checked and no type cast is made.
        target.mTopRect = Utils.findRequiredView(source, R.id.topRect, "field 'mTopRect'");
        target.mTextsLinearLayout = Utils.findRequiredViewAsType(source, R.id.textsLinearLayout, "field 'mTextsLinearLayout'", LinearLayout.class);
        target.mCodeValidTextView = Utils.findRequiredViewAsType(source, R.id.codeValidTextView, "field 'mCodeValidTextView'", TextView.class);
        target.mButtonsLinerLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLinerLayout, "field 'mButtonsLinerLayout'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTimeLeftTextView = Utils.findRequiredViewAsType(source, R.id.timeLeftTextView, "field 'mTimeLeftTextView'", TextView.class);
        target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.codeTextView, "field 'mCodeTextView'", TextView.class);
        target.mRenewCodeButton = Utils.findRequiredViewAsType(source, R.id.renewCodeButton, "field 'mRenewCodeButton'", Button.class);
        target.serialNumberTextView = Utils.findRequiredViewAsType(source, R.id.serialNumberTextView, "field 'serialNumberTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoImage = null;
        target.mTopRect = null;
        target.mTextsLinearLayout = null;
        target.mCodeValidTextView = null;
        target.mButtonsLinerLayout = null;
        target.mProgressBar = null;
        target.mTimeLeftTextView = null;
        target.mCodeTextView = null;
        target.mRenewCodeButton = null;
        target.serialNumberTextView = null;
    }
}
