/*
 * Feeds a list of series to an Android list view and tracks two separate markers. mCurrentIndex is
 * the focused row, moved one step at a time. currentSelected is the expanded row, set by the
 * caller. Each row is inflated from one of four layouts, chosen by whether the row is selected and
 * whether it is focused. Only the selected layouts show the description, the director and a button
 * whose clicks go to the listener supplied through setmViewSeasonsButtonClick.
 * executeSelectedButton fires that same listener directly. Every state change calls
 * notifyDataSetChanged so the rows are rebuilt.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvivo.tuxchannel.R;

import java.util.ArrayList;

public class SerieAdapter extends BaseAdapter
{
    private Context mContext;
    private ArrayList<SerieInformation> mData;
    /**
     * Focused row. It starts at 0, and decCurrentIndex and ascCurrentItem keep it between 0 and
     * size minus one.
     */
    private int mCurrentIndex;
    /**
     * Points to the button of the last selected row that getView built, and is reassigned on each
     * such build.
     */
    private Button mViewSeasonsButton;
    /**
     * Expanded row. The value -1 means none, since no position ever equals -1.
     */
    private int currentSelected = -1;
    View.OnClickListener mViewSeasonsClick;

    public SerieAdapter(ArrayList<SerieInformation> data, Context context)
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
    public SerieInformation getItem(int i)
    {
        return mData.get(i);
    }

    public ArrayList<SerieInformation> getItems()
    {
        return mData;
    }
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
    public void setmViewSeasonsButtonClick(View.OnClickListener click)
    {
        mViewSeasonsClick = click;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Any int is accepted. A value outside the list simply matches no row, so no row is expanded.
     */
    public void setCurrentSelected(int current)
    {
        currentSelected = current;
        notifyDataSetChanged();
    }

    public int getCurrentSelected()
    {
        return currentSelected;
    }

    public void insertItem(SerieInformation serieInformation)
    {

        mData.add(serieInformation);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<SerieInformation> series)
    {

        mData.addAll(series);
        notifyDataSetChanged();
    }

    public void decCurrentIndex()
    {
        if (mData != null && mCurrentIndex > 0)
        {
            mCurrentIndex--;
            notifyDataSetChanged();
        }
    }

    public void ascCurrentItem()
    {
        // With an empty list, size minus one is -1, so the index cannot rise. With 4 series it
        // stops at 3.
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

    /**
     * Lets the caller trigger the seasons action, for example from a key press, without a button
     * click. The listener then receives null instead of a View, so it must not rely on its
     * argument.
     */
    public void executeSelectedButton()
    {
        if (mViewSeasonsClick != null)
            mViewSeasonsClick.onClick(null);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        SerieInformation serieInformation = getItem(position);
        LinearLayout resultView;
        // Example: with currentSelected 2 and mCurrentIndex 2, row 2 uses
        // serie_item_selected_focused. With currentSelected 2 and mCurrentIndex 3, row 2 uses
        // serie_item_selected and row 3 uses serie_item_focused.
        if (currentSelected == position)
        {
            if (position == mCurrentIndex)
                resultView = (LinearLayout)(LayoutInflater.from(mContext).inflate(R.layout.serie_item_selected_focused, viewGroup, false));
            else
                resultView = (LinearLayout)(LayoutInflater.from(mContext).inflate(R.layout.serie_item_selected, viewGroup, false));
            TextView descripTextView = (TextView) resultView.findViewById(R.id.descriptionTextView);
            descripTextView.setText(serieInformation.description);

            TextView directorTextView = (TextView) resultView.findViewById(R.id.directorTextView);
            directorTextView.setText(serieInformation.director);

            mViewSeasonsButton = (Button)resultView.findViewById(R.id.viewSeasonsButton);
            // The wrapper reads mViewSeasonsClick at click time, so a listener set after this row
            // was built still receives the click.
            mViewSeasonsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mViewSeasonsClick != null)
                        mViewSeasonsClick.onClick(v);
                }
            });
        }
        else
        {
            if (position == mCurrentIndex)
                resultView = (LinearLayout)(LayoutInflater.from(mContext).inflate(R.layout.serie_item_focused, viewGroup, false));
            else
                resultView = (LinearLayout)(LayoutInflater.from(mContext).inflate(R.layout.serie_item, viewGroup, false));
        }
        // These fields are filled for every row, expanded or not.
        TextView nameTextView = (TextView) resultView.findViewById(R.id.titleTextView);
        nameTextView.setText(serieInformation.title);

        TextView categoriesTextView = (TextView) resultView.findViewById(R.id.categoriesTextView);
        categoriesTextView.setText(serieInformation.categories);

        TextView title2TextView = (TextView) resultView.findViewById(R.id.title2TextView);
        title2TextView.setText(serieInformation.title2);

        TextView actorsTextView = (TextView) resultView.findViewById(R.id.actorsTextView);
        actorsTextView.setText(serieInformation.actors);

        TextView seasonsTextView = (TextView) resultView.findViewById(R.id.seasonsTextView);
        // Shows the count followed by the localized word, for example "3 " plus the seasons
        // string.
        seasonsTextView.setText(String.valueOf(serieInformation.seasonCount) + " " + mContext.getString(R.string.seasons));

        TextView chaptersTextView = (TextView) resultView.findViewById(R.id.chaptersTextView);
        chaptersTextView.setText(String.valueOf(serieInformation.episodeCount) + " " + mContext.getString(R.string.episodes));

        ImageView image = (ImageView)(resultView.findViewById(R.id.list_image));
        // Picasso loads the thumbnail asynchronously, and each getView call starts a new load for
        // the fresh ImageView.
        Picasso.with(mContext).load(serieInformation.thumbnail).into(image);
        return resultView;
    }
}
