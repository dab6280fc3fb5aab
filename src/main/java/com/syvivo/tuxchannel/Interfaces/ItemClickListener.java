/*
 * Callback that reports a clicked view together with an integer id.
 */
package com.syvivo.tuxchannel.Interfaces;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int id);
}
