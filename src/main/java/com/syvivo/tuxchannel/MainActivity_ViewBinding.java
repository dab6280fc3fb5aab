/*
 * Connects MainActivity's mMenuPager field to its ViewPager and detaches it again. The
 * one-argument constructor searches the whole window. Unbind clears the field and the held target,
 * so it works once per binding.
 */
package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's menu pager. The lookup throws if the id is missing or has the wrong type.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Works only once the pager is in the window's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The layout id is menuViewPager, which differs from the field name.
        target.mMenuPager = Utils.findRequiredViewAsType(source, R.id.menuViewPager, "field 'mMenuPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuPager = null;
    }
}
