/*
 * Shows one row per CategoryInformation and highlights the row at mCurrentIndex. decCurrentIndex
 * and ascCurrentItem move that index within the list and redraw. getView inflates a highlighted or
 * plain layout for each row. It then fills in the name, latest title and date, the thumbnail and a
 * count label chosen from the category's type.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvivo.tuxchannel.R;

import java.util.ArrayList;

/**
 * Adapter for the categories of each media: Movies, Series, Adults or Karaoke
 * Only one adapter is requires for all the categories
 *
 */
public class CategoryAdapter extends BaseAdapter {

    /**
     * Highlighted row; it starts at 0 and stays between 0 and size minus one.
     */
    private int mCurrentIndex;
    private ArrayList<CategoryInformation> mData;
    private Context mContext;

    /**
     * Constructor of the class
     *
     * @param data One arraylist of the type CategoryInformation which use as a datasource
     * @param context Context of the activity
     */
    public CategoryAdapter(ArrayList<CategoryInformation> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CategoryInformation getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<CategoryInformation> getItems() {
        return mData;
    }

    public int getCurrentIndex(){ return  mCurrentIndex; }

    /**
     * Decrease the index that keep track of the current category visible in the list of the media
     */
    public void decCurrentIndex(){
        if (mData != null)
        {
            // At the first row the index stays where it is and no redraw happens.
            if (mCurrentIndex > 0)
            {
                mCurrentIndex -= 1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Increase the index that keep track of the current category visible in the list of the media
     */
    public void ascCurrentItem(){
        if (mData != null)
        {
            // On an empty list size minus one is -1, so the index does not move.
            if (mCurrentIndex < mData.size() - 1)
            {
                mCurrentIndex += 1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates a new layout on each call and never reuses view, choosing the highlighted layout
     * only for mCurrentIndex.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final LinearLayout result;

        if (position == mCurrentIndex)
        {
            result = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.category_item_selected, parent, false);
        }
        else
        {
            result = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.category_item, parent, false);
        }

        CategoryInformation categoryInformation = this.getItem(position);

        TextView nameTextView = (TextView) result.findViewById(R.id.nameTextView);
        nameTextView.setText(categoryInformation.categoryName);

        TextView lastAddedNameTextView = (TextView) result.findViewById(R.id.lastAddedNameTextView);
        lastAddedNameTextView.setText(categoryInformation.lastItemTitle);

        TextView titleCountTextView = (TextView) result.findViewById(R.id.titleCountTextView);

        // The count gets a Spanish noun chosen by type; for example, a count of 12 for "series"
        // reads "12 Series". A type that matches no case leaves the count text as inflated, and a
        // null type throws NullPointerException in the switch.
        switch (categoryInformation.type) {
            case "movie" :
            case "adults":
            case "adults2":
            case "gay":
                titleCountTextView.setText(String.valueOf(categoryInformation.categoryCount) + " Películas");
                break;
            case "series" :
                titleCountTextView.setText(String.valueOf(categoryInformation.categoryCount) + " Series");
                break;
            case "videos" :
                titleCountTextView.setText(String.valueOf(categoryInformation.categoryCount) + " Videos");
                break;
            case "music" :
            case "karaoke" :
                titleCountTextView.setText(String.valueOf(categoryInformation.categoryCount) + " Canciones");
                break;
            // Live channels also hide the added label, where the layout has one.
            case "live" :
                titleCountTextView.setText(String.valueOf(categoryInformation.categoryCount) + " Canales");

                TextView addedTextView = (TextView) result.findViewById(R.id.addedTextView);
                if (addedTextView != null)
                {
                    addedTextView.setVisibility(TextView.GONE);
                }
                break;
        }

        TextView lastAddedTextView = (TextView) result.findViewById(R.id.lastAddedTextView);
        lastAddedTextView.setText(categoryInformation.lastItemDate);

        // Picasso loads the thumbnail from the item into the row's image view.
        ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
        Picasso.with(mContext).
                load(categoryInformation.thumbnail).
                into(imageView);

        return result;
    }
}
