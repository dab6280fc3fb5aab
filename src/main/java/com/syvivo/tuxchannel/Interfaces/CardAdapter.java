/*
 * Supplies card views by position, their total count and a base elevation.
 */
package com.syvivo.tuxchannel.Interfaces;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}
