/*
 * Feeds a list of episodes to an Android list view and supports remote-style navigation.
 * mCurrentIndex marks the focused row, currentSelected marks the expanded row that shows play and
 * continue buttons, and mButtonSelected picks which of those buttons is highlighted. Each
 * navigation method moves one counter within its bounds and calls notifyDataSetChanged, so getView
 * inflates every row again with the matching layout. getView also stores the buttons of the last
 * expanded row it drew, and incButtonSelected and executeSelectedButton read them. A row must
 * therefore be selected and drawn before its buttons can be moved to or triggered.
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

public class EpisodeAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller by reference. insertItem and addItems change it in
     * place, and getItems returns the same list.
     */
    private ArrayList<EpisodeInformation> mData;
    private Context mContext;
    /**
     * Position of the expanded row, or -1 when no row is expanded, since no position is negative.
     */
    private int currentSelected = -1;
    /**
     * Buttons of the most recently drawn expanded row. They stay null until getView draws a row
     * whose position equals currentSelected.
     */
    private Button mPlayButton;
    private Button mContinueButton;
    /**
     * Focused row, starting at 0. The navigation methods keep it within 0 to size-1 and leave
     * currentSelected unchanged.
     */
    private int mCurrentIndex;
    /**
     * 0 highlights the play button and 1 highlights the continue button.
     */
    private int mButtonSelected = 0;
    View.OnClickListener _playButtonClick;
    View.OnClickListener _continueButtonClick;

    public EpisodeAdapter(ArrayList<EpisodeInformation> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public EpisodeInformation getItem(int position) {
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

    public void setcontinueButtonClick(View.OnClickListener onClickListener)
    {
        _continueButtonClick = onClickListener;
    }
    public int getCurrentIndex()
    {
        return mCurrentIndex;
    }
    /**
     * Besides the upper bound, the move is refused when no expanded row has been drawn yet or when
     * its continue button was hidden because the episode has no saved position.
     */
    public void incButtonSelected()
    {
        if(mData == null)
            return;
        if(mButtonSelected >= 1 ||  mContinueButton == null || mContinueButton.getVisibility() == View.GONE)//La presh exeder el número de botones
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
    public void ascCurrentItem()
    {
        if(mData == null)
            return;

        // With an empty list, size()-1 is -1, so an index of 0 already passes this check and stays
        // put.
        if(mCurrentIndex >= mData.size()-1)// la presh exceder el número de items disponibles, de regreso
            return;

        mCurrentIndex++;
        notifyDataSetChanged();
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
    /**
     * Unlike the other mutators, this does not call notifyDataSetChanged, so the highlight changes
     * only on the next redraw.
     */
    public void resetSelectedButton()
    {
        mButtonSelected = 0;
    }
    public void setCurrentIndex(int index)
    {
        if(mData == null)
            return;
        // An out-of-range index is ignored without notice. For example, setCurrentIndex(5) on a
        // five-item list leaves the focus where it was.
        if(index < 0 || index >= mData.size())
            return;
        mCurrentIndex = index;
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        // Items are only appended, so an existing row keeps its id.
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
    public void insertItem(EpisodeInformation episodeInformation)
    {
        mData.add(episodeInformation);
        notifyDataSetChanged();
    }
    public ArrayList<EpisodeInformation> getItems()
    {
        return  mData;
    }
    public void addItems(ArrayList<EpisodeInformation> episodes)
    {
        // An empty batch returns before notifyDataSetChanged, so nothing is redrawn.
        if(episodes.size() <= 0)
            return;
        mData.addAll(episodes);
        notifyDataSetChanged();
    }
    /**
     * Acts as if the highlighted button were clicked but passes null as the view, so listeners
     * must not use that argument. It does nothing until getView has stored the matching button.
     */
    public void executeSelectedButton()
    {
        switch (mButtonSelected)
        {
            case 0:
                if(_playButtonClick != null && mPlayButton != null)
                    _playButtonClick.onClick(null);
                break;
            case 1:
                if(_continueButtonClick != null && mContinueButton != null)
                    _continueButtonClick.onClick(null);
                break;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EpisodeInformation episodeInformation = getItem(position);

        LinearLayout layout;

        // Chooses one of four layouts from two flags. For example, with currentSelected=2 and
        // mCurrentIndex=2, position 2 gets final_item_selected_focused, position 1 with
        // currentSelected=2 and mCurrentIndex=1 gets final_content_item_focused, and any other row
        // gets final_content_item.
        if(currentSelected == position) {
            if(mCurrentIndex == position)
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.final_item_selected_focused, parent, false);
            else
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.final_content_item_selected, parent, false);

            // Each expanded inflation replaces the stored references, so these fields follow the
            // last expanded row drawn.
            mPlayButton = (Button)layout.findViewById(R.id.playButton);
            // The listener field is read at click time, so a listener set after drawing still
            // receives the click.
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_playButtonClick != null)
                        _playButtonClick.onClick(view);
                }
            });
            mContinueButton = (Button)layout.findViewById(R.id.continueButton);
            // A lastPosition above 0 means there is a saved position to resume from. When it is 0,
            // the button is hidden, and incButtonSelected checks for that.
            if(episodeInformation.lastPosition > 0)
                mContinueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(_continueButtonClick != null)
                            _continueButtonClick.onClick(view);
                    }
                });
            else
                mContinueButton.setVisibility(View.GONE);
        }
        else
        {
            if(position == mCurrentIndex)
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.final_content_item_focused, parent, false);
            else
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.final_content_item, parent, false);

        }

        ImageView viewedImage = (ImageView) layout.findViewById(R.id.viewedImage);
        // Unlike the text views, this image is checked for null, so a layout may omit it.
        if(viewedImage != null) {
            if (episodeInformation.viewed)
                viewedImage.setVisibility(View.VISIBLE);
            else
                viewedImage.setVisibility(View.GONE);
        }

        TextView numberTextView = (TextView)layout.findViewById(R.id.numberTextView);
        numberTextView.setText(mContext.getString(R.string.episode) + " " + String.valueOf(episodeInformation.numero));

        TextView titleTextView = (TextView)layout.findViewById(R.id.titleTextView);
        titleTextView.setText(episodeInformation.title);

        TextView lengthTextView = (TextView)layout.findViewById(R.id.lengthTextView);
        // length is in milliseconds and integer division drops the remainder. For example,
        // 5,400,000 shows as 90 and 150,000 shows as 2.
        lengthTextView.setText(String.valueOf(episodeInformation.length/60/1000) +" " + mContext.getString(R.string.minutes));

        ImageView imageView = (ImageView) layout.findViewById(R.id.list_image);
        // Picasso loads the thumbnail URL in the background into the image view.
        Picasso.with(mContext).load(episodeInformation.thumbnail).into(imageView);

        // Runs for every row drawn and restyles the stored buttons, whatever this row's position
        // is.
        switch (mButtonSelected)
        {
            case 0:
                if(mPlayButton != null) {
                    mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                    mContinueButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                }
                break;
            case 1:
                if(mContinueButton != null) {
                    mContinueButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                    mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                }
                break;
        }

        return layout;
    }
}
