/*
 * Backs the home menu ViewPager with cards built from MenuItem entries. addCardItem appends an
 * item and an empty view slot together, so mData and mViews always have the same length.
 * instantiateItem inflates a card, fills it from the item and stores its CardView in that slot,
 * and destroyItem empties the slot again. ShadowTransformer reads getBaseElevation and
 * getCardViewAt while paging, and a click reports the item's id to the listener.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivo.tuxchannel.Interfaces.CardAdapter;
import com.syvivo.tuxchannel.Interfaces.ItemClickListener;
import com.syvivo.tuxchannel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of home menu cards. mViews keeps each position's CardView once it has been instantiated,
 * so ShadowTransformer can raise and scale it; other positions hold null.
 */
public class MenuCardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardView> mViews;
    private List<MenuItem> mData;
    private float mBaseElevation;
    private Context mContext;
    private ItemClickListener _itemClickListener;

    public MenuCardPagerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mBaseElevation = context.getResources().getDimension(R.dimen.card_base_elevation);
    }

    public void addCardItem(MenuItem item) {
        // The slot stays null until the card is instantiated, so getCardViewAt can be called for
        // any position before its view exists.
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Null past the last card.
     */
    public MenuItem getItemAt(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * The listener receives the card's id, not its position.
     */
    public void setOnItemSelected(ItemClickListener itemClickListener) {
        _itemClickListener = itemClickListener;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Null for a card not yet instantiated or already destroyed; a position past the end
        // throws.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_card_item, container, false);
        container.addView(view);

        final MenuItem item = mData.get(position);
        ((ImageView) view.findViewById(R.id.cardImageView)).setImageResource(item.getImageResource());
        ((TextView) view.findViewById(R.id.cardTitleTextView)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.cardDescriptionTextView)).setText(item.getDescription());

        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        cardView.setCardElevation(mBaseElevation);
        // Set to the highest elevation raiseCard can give, base times MAX_ELEVATION_FACTOR.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a listener set after the card was built still applies.
                if (_itemClickListener != null) {
                    _itemClickListener.onItemClick(view, item.getId());
                }
            }
        });
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Emptying the slot makes raiseCard skip this card once it is off the pager.
        mViews.set(position, null);
    }
}
