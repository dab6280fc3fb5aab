/*
 * Connects FinalItemsActivity's progressBar field to its view and detaches it again. The
 * one-argument constructor searches the whole window. Unbind clears both the field and the held
 * target, so a binding can be unbound only once.
 */
package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds FinalItemsActivity's progress bar. The lookup throws if the id is missing or has the wrong type.
 */
public class FinalItemsActivity_ViewBinding implements Unbinder {
    private FinalItemsActivity target;

    @UiThread
    public FinalItemsActivity_ViewBinding(FinalItemsActivity target) {
        // The progress bar must already be in the window's view tree when this runs, or the lookup
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FinalItemsActivity_ViewBinding(FinalItemsActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FinalItemsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.progressBar = null;
    }
}
