/*
 * Feeds a list of seasons to an Android list view, building each row from a season's number,
 * episode count and thumbnail. A cursor index marks the focused row, which is inflated from a
 * separate focused layout. decCurrentIndex and ascCurrentItem move the cursor one step at a time,
 * and each move calls notifyDataSetChanged so the rows are rebuilt with the new focus. The adapter
 * keeps the caller's own list, so insertItem and addItems change that same list.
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

public class SeasonAdapter extends BaseAdapter
{
    private Context mContext;
    private ArrayList<SeasonsInformation> mData;
    /**
     * Focused row. It starts at 0, and the step methods keep it between 0 and size minus one.
     */
    private int mCurrentIndex;

    public SeasonAdapter(ArrayList<SeasonsInformation> data, Context context)
    {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public SeasonsInformation getItem(int i)
    {
        return mData.get(i);
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    public void decCurrentIndex()
    {
        // Stops at the first row, so repeated calls at index 0 change nothing and trigger no
        // redraw.
        if (mData != null && mCurrentIndex > 0)
        {
            mCurrentIndex--;
            notifyDataSetChanged();
        }
    }

    public void ascCurrentItem()
    {
        // With an empty list, size minus one is -1, so the index cannot rise. With 3 seasons it
        // stops at 2.
        if (mData != null && mCurrentIndex < (mData.size() - 1))
        {
            mCurrentIndex++;
            notifyDataSetChanged();
        }
    }

    public int getCurrentIndex()
    {
        return mCurrentIndex;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    public void insertItem(SeasonsInformation seasonInformation)
    {
        mData.add(seasonInformation);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<SeasonsInformation> seasons)
    {
        mData.addAll(seasons);
        notifyDataSetChanged();
    }

    public ArrayList<SeasonsInformation> getItems()
    {
        return mData;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // The passed-in view is never reused, so every call inflates a fresh row from whichever of
        // the two layouts matches the focus.
        SeasonsInformation seasonsInformation = getItem(position);
        LinearLayout resultView;
        if (position == mCurrentIndex)
            resultView = (LinearLayout)(LayoutInflater.from(mContext).inflate(R.layout.season_item_focused, viewGroup, false));
        else
            resultView = (LinearLayout)(LayoutInflater.from(mContext).inflate(R.layout.season_item, viewGroup, false));
        
        TextView nameTextView = (TextView) resultView.findViewById(R.id.seasonNameTextView);
        // Shows the localized word followed by the season number, for example the season string
        // plus " 2".
        nameTextView.setText(mContext.getString(R.string.season) + " " + String.valueOf(seasonsInformation.numero));

        TextView episodeCountTextView = (TextView) resultView.findViewById(R.id.episodeCountTextView);
        episodeCountTextView.setText(String.valueOf(seasonsInformation.episodeCount) + " " + mContext.getString(R.string.episodes));

        ImageView image = (ImageView)(resultView.findViewById(R.id.list_image));
        // Picasso loads the thumbnail asynchronously into the newly inflated ImageView.
        Picasso.with(mContext).load(seasonsInformation.thumbnail).into(image);
        return resultView;
    }
}
