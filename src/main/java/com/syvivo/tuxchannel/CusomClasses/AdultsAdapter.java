/*
 * Backs a list of AdultsInformation items for key-driven navigation. mCurrentIndex marks the
 * focused row, currentSelected the expanded row, and mButtonSelected the highlighted button in
 * that row (0 play, 1 continue, 2 favorites, 3 download or delete). The navigation methods move
 * these values within bounds and call notifyDataSetChanged, so getView rebuilds the rows to match.
 * getView also stores the expanded row's buttons in fields. incButtonSelected, descButtonSelected
 * and executeSelectedButton read those fields, so they act only after that row has been drawn.
 * mCurrentProgress decides whether download or delete shows.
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

import java.io.File;
import java.util.ArrayList;

public class AdultsAdapter extends BaseAdapter {
    /**
     * Row that gets a focused layout; it starts at 0 and decCurrentIndex and ascCurrentItem keep
     * it between 0 and size minus one.
     */
    private int mCurrentIndex;
    /**
     * Download progress in percent; setCurrentProgress keeps it at 0 or between 1 and 100.
     */
    private int mCurrentProgress = 0;
    /**
     * Index of the highlighted button in the expanded row: 0 play, 1 continue, 2 favorites, 3
     * download or delete.
     */
    private int mButtonSelected = 0;
    /**
     * Position drawn with the expanded layout. Its start value of -1 matches no position, so at
     * first no row is expanded.
     */
    private int currentSelected = -1;
    private ArrayList<AdultsInformation> mData;
    private Context mContext;
    /**
     * The list's type (adults, adults2 or gay), which names the local copies.
     */
    private String mType;
    /**
     * Buttons of the most recently built expanded row. Each getView call for currentSelected
     * overwrites them, and they stay null until the first such call; the keyboard-driven methods
     * read them.
     */
    private Button mPlayButton;
    private Button mContinueButton;
    private Button mFavoritesButton;
    private Button mDownloadButton;
    private Button mDeleteButton;

    public AdultsAdapter(ArrayList<AdultsInformation> data, Context context, String type) {
        mData = data;
        mContext = context;
        mType = type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AdultsInformation getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<AdultsInformation> getItems() {
        return mData;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Each button forwards its click to these listener fields. executeSelectedButton calls them
     * with a null view, so a listener cannot count on getting a real button.
     */
    View.OnClickListener _playButtonClick;
    public void setplayButtonClick(View.OnClickListener value) {
        _playButtonClick = value;
    }

    View.OnClickListener _continueButtonClick;
    public void setcontinueButtonClick(View.OnClickListener value) {
        _continueButtonClick = value;
    }

    View.OnClickListener _favoritesButtonClick;
    public void setfavoritesButtonClick(View.OnClickListener value) {
        _favoritesButtonClick = value;
    }

    View.OnClickListener _downloadButtonClick;
    public void setdownloadButtonClick(View.OnClickListener value) {
        _downloadButtonClick = value;
    }

    View.OnClickListener _deleteButtonClick;
    public void setdeleteButtonClick(View.OnClickListener value) {
        _deleteButtonClick = value;
    }

    public int getCurrentProgress(){
        return mCurrentProgress;
    }

    /**
     * Moves focus up one row; at row 0 nothing changes and no redraw happens.
     */
    public void decCurrentIndex() {
        if (mData != null) {
            if (mCurrentIndex > 0) {
                mCurrentIndex -= 1;
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Moves focus down one row. On an empty list size minus one is -1, so the index stays where it
     * is.
     */
    public void ascCurrentItem() {
        if (mData != null) {
            if (mCurrentIndex < mData.size() - 1) {
                mCurrentIndex += 1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the highlight right and stops at 3. Landing on 1 while the continue button is hidden
     * jumps on to 2, so for an item with no saved position 0 goes straight to 2.
     */
    public void incButtonSelected() {
        if (mData != null) {
            if (mButtonSelected < 3) {
                mButtonSelected += 1;

            if (mButtonSelected == 1)
            {
                if ((mContinueButton != null) && (mContinueButton.getVisibility() == Button.GONE))
                {
                    mButtonSelected += 1;
                }
            }


                notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the highlight left and stops at 0. Landing on 1 while continue is hidden drops on to
     * 0, so 2 returns directly to play.
     */
    public void descButtonSelected() {
        if (mData != null) {
            if (mButtonSelected > 0) {
                mButtonSelected -=1;

                if (mButtonSelected == 1)
                {
                    if ((mContinueButton != null) && (mContinueButton.getVisibility() == Button.GONE))
                    {
                        mButtonSelected -= 1;
                    }
                }

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Does not redraw; the new highlight appears on the next getView.
     */
    public void resetSelectedButton(){
        mButtonSelected = 0;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Runs the listener of the highlighted button with a null view. Each case also needs its
     * button field to be set, so nothing runs until the expanded row has been drawn once.
     */
    public void executeSelectedButton(){
        switch (mButtonSelected){
            case 0:
                if ((_playButtonClick != null) && (mPlayButton != null))
                {
                    _playButtonClick.onClick(null);
                }
                break;
            case 1:
                if ((_continueButtonClick != null) && (mContinueButton != null))
                {
                    _continueButtonClick.onClick(null);
                }
                break;
            case 2:
                if ((_favoritesButtonClick != null) && (mFavoritesButton != null))
                {
                    _favoritesButtonClick.onClick(null);
                }
                break;
            // getView leaves at most one of download and delete visible, so index 3 maps to
            // whichever is showing. If neither is visible, as during a download, nothing runs.
            case 3:
                if ((mDownloadButton != null) && (mDownloadButton.getVisibility() == Button.VISIBLE))
                {
                    if (_downloadButtonClick != null)
                    {
                        _downloadButtonClick.onClick(null);
                    }
                }
                else if ((mDeleteButton != null) && (mDeleteButton.getVisibility() == Button.VISIBLE))
                {
                    if (_deleteButtonClick != null)
                    {
                        _deleteButtonClick.onClick(null);
                    }
                }
                break;
        }
    }

    /**
     * Expands the row at index and redraws. Passing -1, or any value outside the list, leaves
     * every row collapsed.
     */
    public void setCurrentSelected(int index)
    {
        currentSelected = index;
        notifyDataSetChanged();
    }

    /**
     * Values 1 to 100 are stored and anything else resets to 0, so 150 or -5 both become 0. An
     * unchanged value skips the redraw.
     */
    public void setCurrentProgress(int value){

        if (value != mCurrentProgress)
        {
            if ((value > 0) && (value < 101))
            {
                mCurrentProgress = value;
            }
            else
            {
                mCurrentProgress = 0;
            }

            notifyDataSetChanged();
        }
    }

    public int getCurrentSelected()
    {
        return currentSelected;
    }

    /**
     * Appends the item and redraws. mData is the list passed to the constructor, so the caller's
     * list grows too.
     */
    public void insertItem(AdultsInformation movieInformation)
    {
        mData.add(movieInformation);
        notifyDataSetChanged();
    }

    /**
     * An empty list adds nothing and skips the redraw; a null list throws NullPointerException.
     */
    public void addItems(ArrayList<AdultsInformation> movies)
    {
        if (movies.size() > 0) {
            mData.addAll(movies);
            notifyDataSetChanged();
        }
    }

    /**
     * Inflates a fresh layout on every call and picks one of four, by whether position is the
     * expanded row and whether it is the focused row. Only the expanded branch fills in the
     * details and wires up the buttons. Every branch then fills the title, categories, actors,
     * thumbnail and length.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        AdultsInformation movieInformation = this.getItem(position);

        final LinearLayout result;

        if (currentSelected == position)
        {
            if (position == mCurrentIndex)
            {
                result = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.movie_item_selected_focused, parent, false);
            }
            else
            {
                result = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.movie_item_selected, parent, false);
            }
            TextView sinopsisTextView = (TextView) result.findViewById(R.id.sinopsisTextView);
            sinopsisTextView.setText(movieInformation.description);

            TextView directorTextView = (TextView) result.findViewById(R.id.directorTextView);
            directorTextView.setText(movieInformation.director);

            TextView releaseTextView = (TextView) result.findViewById(R.id.releaseTextView);
            releaseTextView.setText(String.valueOf(movieInformation.releaseYear));

            mPlayButton = (Button) result.findViewById(R.id.playButton);

            mPlayButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View button) {
                    if (_playButtonClick != null)
                    {
                        _playButtonClick.onClick(button);
                    }
                }
            });

            mPlayButton.setSelected(mButtonSelected == 0);

            mContinueButton = (Button) result.findViewById(R.id.continueButton);

            // The continue button works only when the item has a saved position above 0. Otherwise
            // it is hidden, and incButtonSelected and descButtonSelected check that to skip index
            // 1.
            if (movieInformation.lastPosition > 0)
            {
                mContinueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View button) {
                        if (_continueButtonClick != null)
                        {
                            _continueButtonClick.onClick(button);
                        }
                    }
                });
            }
            else
            {
                mContinueButton.setVisibility(Button.GONE);
            }

            mContinueButton.setSelected(mButtonSelected == 1);

            mFavoritesButton = (Button) result.findViewById(R.id.favoritesButton);

            mFavoritesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View button) {
                    if (_favoritesButtonClick != null) {
                        _favoritesButtonClick.onClick(button);
                    }
                }
            });

            mFavoritesButton.setSelected(mButtonSelected == 2);

            mDownloadButton = (Button) result.findViewById(R.id.downloadButton);
            mDeleteButton = (Button) result.findViewById(R.id.deleteButton);

            mDownloadButton.setSelected(mButtonSelected == 3);
            mDeleteButton.setSelected(mButtonSelected == 3);

            // The local copy is named from the type and id, as DirectContentActivity stores it, so
            // id 42 in adults gives adults_42.mkv in the app's external files directory.
            String fileName = mType + "_" + String.valueOf(movieInformation.id) + ".mkv";
            File fileToDelete = new File(mContext.getExternalFilesDir(null), fileName);

            LinearLayout linearLayoutDownload = (LinearLayout) result.findViewById(R.id.linearLayoutDownload);
            // A local copy counts as finished only when no download is in progress (progress 0).
            // Then the item is flagged downloaded, the download area and button are hidden and
            // delete is shown. Otherwise delete is hidden; nothing here ever clears the flag.
            if ((fileToDelete.exists()) && (mCurrentProgress == 0))
            {
                movieInformation.downloaded = true;
                linearLayoutDownload.setVisibility(View.GONE);
                mDownloadButton.setVisibility(View.GONE);
                mDeleteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                linearLayoutDownload.setVisibility(View.VISIBLE);
                mDeleteButton.setVisibility(View.GONE);
            }

            mDownloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View button) {
                    if (_downloadButtonClick != null) {
                        _downloadButtonClick.onClick(button);
                    }
                }
            });

            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View button) {
                    if (_deleteButtonClick != null) {
                        _deleteButtonClick.onClick(button);
                    }
                }
            });

            // A favorite value of -1 shows the add label; any other value shows the remove label.
            if (movieInformation.favorite == -1)
            {
                mFavoritesButton.setText(mContext.getString(R.string.favorites));
            }
            else
            {
                mFavoritesButton.setText(mContext.getString(R.string.remove_favorites));
            }

            // While a download runs (progress 1 to 99) the download button is hidden as well. At 0
            // or 100 it keeps the visibility the branch above left it.
            if ((mCurrentProgress > 0) && (mCurrentProgress < 100))
            {
                mDownloadButton.setVisibility(Button.GONE);
            }


            // The same skip as in incButtonSelected: if index 1 points at a hidden continue
            // button, the highlight moves to favorites before the backgrounds are drawn.
            if (mButtonSelected == 1)
            {
                if ((mContinueButton != null) && (mContinueButton.getVisibility() == Button.GONE))
                {
                    mButtonSelected += 1;
                }
            }


            // Gives the highlighted button the selected background and the others the plain one.
            // Index 3 gives it to both download and delete, since at most one of them is visible.
            switch (mButtonSelected){
                case 0:
                    if (mPlayButton != null)
                    {
                        mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mContinueButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 1:
                    if (mContinueButton != null)
                    {
                        mContinueButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 2:
                    if (mFavoritesButton != null)
                    {
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mContinueButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 3:
                    if (mDownloadButton != null)
                    {
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mContinueButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
            }
        }
        else
        {
            if (position == mCurrentIndex)
            {
                result = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.movie_item_focused, parent, false);
            }
            else
            {
                result = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.movie_item, parent, false);
            }
        }

        // The fields below are filled for every row, whichever layout was chosen.
        TextView titleTextView = (TextView) result.findViewById(R.id.titleTextView);
        titleTextView.setText(movieInformation.title);

        TextView categoriesTextView = (TextView) result.findViewById(R.id.categoriesTextView);
        categoriesTextView.setText(movieInformation.categories);

        TextView title2TextView = (TextView) result.findViewById(R.id.title2TextView);
        title2TextView.setText(movieInformation.title2);

        TextView actorsTextView = (TextView) result.findViewById(R.id.actorsTextView);
        actorsTextView.setText(movieInformation.actors);

        ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
        Picasso.with(mContext).
                load(movieInformation.thumbnail).
                into(imageView);

        TextView lengthTextView = (TextView) result.findViewById(R.id.lengthTextView);
        // Length is divided by 60 and then by 1000, so it is read as milliseconds and shown as
        // whole minutes. For example, 5,430,000 gives 90, and the remainder is dropped.
        lengthTextView.setText(String.valueOf(movieInformation.length / 60 / 1000) + " " + mContext.getString(R.string.minutes));

        TextView subtitlesText = (TextView) result.findViewById(R.id.subtitlesText);
        // The null checks let layouts without these views pass; where the views exist, they are
        // always hidden.
        if (subtitlesText != null) {
            subtitlesText.setVisibility(LinearLayout.GONE);
        }

        TextView ratingText = (TextView) result.findViewById(R.id.ratingText);
        if (ratingText != null) {
            ratingText.setVisibility(LinearLayout.GONE);
        }

        TextView audiosText = (TextView) result.findViewById(R.id.audiosText);
        if (audiosText != null) {
            audiosText.setVisibility(LinearLayout.GONE);
        }

        return result;
    }
}
