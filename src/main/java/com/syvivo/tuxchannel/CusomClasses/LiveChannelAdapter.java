/*
 * Feeds live channels to an Android list view with the same navigation model as the episode list.
 * mCurrentIndex is the focused row, currentSelected is the expanded row with its description, play
 * and guide buttons, and mButtonSelected is the highlighted button. Navigation methods clamp their
 * counter and call notifyDataSetChanged, so getView redraws rows with the matching layout. Button
 * highlighting is applied only while drawing the expanded row, and the guide button is never
 * hidden, so moving to it needs only the bound check.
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

public class LiveChannelAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference. addItems appends to it and getItems returns it.
     */
    private ArrayList<LiveChannelInformation> mData;
    private Context mContext;
    /**
     * -1 means no row is expanded.
     */
    private int currentSelected = -1;
    private Button mPlayButton;
    /**
     * Set from the last expanded row drawn and null before that.
     */
    private Button mViewGuide;
    private int mCurrentIndex;
    private int mButtonSelected = 0;
    private View.OnClickListener _playButtonClick;
    private View.OnClickListener _viewGuideButtonClick;

    public LiveChannelAdapter(ArrayList<LiveChannelInformation> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LiveChannelInformation getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setplayButtonClick(View.OnClickListener onClickListener)
    {
        _playButtonClick = onClickListener;
    }

    public void setViewGuideButtonClick(View.OnClickListener onClickListener)
    {
        _viewGuideButtonClick = onClickListener;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurrentSelected(int currentSelected)
    {
        this.currentSelected = currentSelected;
        notifyDataSetChanged();
    }
    public int getCurrentSelected()
    {
        return currentSelected;
    }

    public void decCurrentIndex()
    {
        if(mData == null)
            return;

        if(mCurrentIndex <= 0)// la presh estar arriba del primer item
            return;

        mCurrentIndex--;
        notifyDataSetChanged();
    }
    public void ascCurrentItem()
    {
        if(mData == null)
            return;

        // With an empty list, size()-1 is -1, so the index stays at 0.
        if(mCurrentIndex >= mData.size()-1)// la presh exceder el número de items disponibles, de regreso
            return;

        mCurrentIndex++;
        notifyDataSetChanged();
    }
    public int getCurrentIndex()
    {
        return mCurrentIndex;
    }

    /**
     * Unlike the episode list, there is no visibility check, because the guide button is always
     * shown.
     */
    public void incButtonSelected()
    {
        if(mData == null)
            return;
        // Stops at 1, the guide button.
        if(mButtonSelected >= 1)
            return;
        mButtonSelected++;
        notifyDataSetChanged();
    }
    public void descButtonSelected()
    {
        if(mData == null)
            return;
        if(mButtonSelected <= 0)//La presh estar abajo del último botón
            return;
        mButtonSelected--;
        notifyDataSetChanged();
    }
    public void resetSelectedButton()
    {
        // No redraw here, so the highlight updates only on the next getView pass.
        mButtonSelected = 0;
    }
    public void executeSelectedButton()
    {
        switch (mButtonSelected)
        {
            case 0:
                // Play fires even before any expanded row has been drawn, while guide at case 1
                // also requires the stored button.
                if(_playButtonClick != null)
                    _playButtonClick.onClick(null);
                break;
            case 1:
                if(_viewGuideButtonClick != null && mViewGuide != null)
                    _viewGuideButtonClick.onClick(null);
                break;
        }
    }

    /**
     * There is no empty check, so an empty batch still triggers a redraw.
     */
    public void addItems(ArrayList<LiveChannelInformation> channels)
    {
        mData.addAll(channels);
        notifyDataSetChanged();
    }
    public ArrayList<LiveChannelInformation> getItems()
    {
        return mData;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LiveChannelInformation channelInformation = getItem(position);

        LinearLayout layout;

        // Focus and expansion together choose the layout. For example, currentSelected=3 with
        // mCurrentIndex=3 gives channel_item_selected_focused, and focus alone gives
        // channel_item_focused.
        if(currentSelected == position)
        {
            if(mCurrentIndex == position)
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.channel_item_selected_focused, parent, false);
            else
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.channel_item_selected, parent, false);

            TextView descriptionTextView = (TextView)layout.findViewById(R.id.descriptionTextView);
            descriptionTextView.setText(channelInformation.description);

            // Each expanded inflation replaces the stored buttons with this row's buttons.
            mPlayButton = (Button)layout.findViewById(R.id.playButton);
            // The listener field is read at click time, so a listener set later still receives
            // clicks.
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_playButtonClick != null)
                        _playButtonClick.onClick(view);
                }
            });
            mViewGuide = (Button)layout.findViewById(R.id.viewGuideButton);
            mViewGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_viewGuideButtonClick != null)
                        _viewGuideButtonClick.onClick(view);
                }
            });
            // Styles the buttons just inflated for this row, so only the expanded row shows a
            // highlight.
            switch (mButtonSelected)
            {
                case 0:
                    if(mPlayButton != null) {
                        mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mViewGuide.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 1:
                    if(mViewGuide != null) {
                        mViewGuide.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                default:
            }
        }
        else
        {
            if(position == mCurrentIndex)
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.channel_item_focused, parent, false);
            else
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.channel_item, parent, false);
        }


        TextView nameTextView = (TextView)layout.findViewById(R.id.nameTextView);
        nameTextView.setText(channelInformation.name);

        TextView categoriesTextView = (TextView)layout.findViewById(R.id.categoriesTextView);
        categoriesTextView.setText(channelInformation.category);

        TextView programNameTextView = (TextView)layout.findViewById(R.id.programNameTextView);
        programNameTextView.setText(channelInformation.programName);

        TextView timeTextView = (TextView)layout.findViewById(R.id.timeTextView);
        // Shows the start and end strings as received, joined by a dash, for example
        // "14:00-15:30".
        timeTextView.setText(channelInformation.startHour + "-" + channelInformation.endHour);

        ImageView imageView = (ImageView) layout.findViewById(R.id.list_image);
        Picasso.with(mContext).load(channelInformation.thumbnail).into(imageView);

        TextView leftTimeTextView = (TextView)layout.findViewById(R.id.leftTimeTextView);
        // leftTime is in minutes, computed once when the channel was parsed.
        leftTimeTextView.setText("Restan: " + String.valueOf(channelInformation.leftTime));

        return layout;
    }
}
