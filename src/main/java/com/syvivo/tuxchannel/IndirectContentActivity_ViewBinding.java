/*
 * Connects IndirectContentActivity's progressBar field to its view and detaches it again. The
 * one-argument constructor searches the activity's whole window. Unbind clears the field and the
 * held target, so a second unbind call throws.
 */
package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds IndirectContentActivity's progress bar. The lookup throws if the id is missing or has the wrong type.
 */
public class IndirectContentActivity_ViewBinding implements Unbinder {
    private IndirectContentActivity target;

    @UiThread
    public IndirectContentActivity_ViewBinding(IndirectContentActivity target) {
        // Searching from the decor view needs the layout already set, or the required lookup
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IndirectContentActivity_ViewBinding(IndirectContentActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IndirectContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target null, any later unbind fails the check above.
        this.target = null;

        target.progressBar = null;
    }
}
