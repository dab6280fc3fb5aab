package com.syvivo.tuxchannel.CusomClasses;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.syvivo.tuxchannel.Interfaces.CardAdapter;

/**
 * Raises the card in the middle of the pager and, with scaling on, enlarges it. While scrolling,
 * the leaving card sinks back to the base elevation as the arriving one rises.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.1f;

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Grows or shrinks the current card at once; later scrolls keep the setting.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled != enable && mViewPager.getCurrentItem() < mAdapter.getCount()) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                float scale = enable ? 1 + SCALE_FACTOR : 1;
                currentCard.animate().scaleX(scale).scaleY(scale);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    /**
     * position is the page at the left edge, so when scrolling left the card that is leaving is
     * position + 1 and the offset runs backwards.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition;
        int nextPosition;
        float offset;

        if (mLastOffset > positionOffset) {
            currentPosition = position + 1;
            nextPosition = position;
            offset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }
        mLastOffset = positionOffset;

        if (currentPosition > mAdapter.getCount() - 1 || nextPosition > mAdapter.getCount() - 1) {
            // The last card has no neighbour to the right: it only rises.
            if (position == mAdapter.getCount() - 1) {
                raiseCard(mAdapter.getCardViewAt(position), 1);
            }
            return;
        }

        raiseCard(mAdapter.getCardViewAt(currentPosition), 1 - offset);
        raiseCard(mAdapter.getCardViewAt(nextPosition), offset);
    }

    /**
     * amount 0 leaves the card at base elevation and size, 1 at the full height (and scale).
     */
    private void raiseCard(CardView card, float amount) {
        if (card == null) {
            return;
        }
        float baseElevation = mAdapter.getBaseElevation();
        card.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * amount);
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE_FACTOR * amount);
            card.setScaleY(1 + SCALE_FACTOR * amount);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
