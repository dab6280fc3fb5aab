package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds CategoriesActivity's search field and progress bar. Each lookup throws if the id is
 * missing or has the wrong type, naming the field in the message.
 */
public class CategoriesActivity_ViewBinding implements Unbinder {
    private CategoriesActivity target;

    @UiThread
    public CategoriesActivity_ViewBinding(CategoriesActivity target) {
        // Searches from the decor view, so ids anywhere in the window resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoriesActivity_ViewBinding(CategoriesActivity target, View source) {
        this.target = target;

        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'mSearchEditText'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CategoriesActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEditText = null;
        target.progressBar = null;
    }
}
