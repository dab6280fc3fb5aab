/*
 * Backs a list of movies that is driven by keys. The row at mCurrentIndex is inflated with a
 * focused layout. When that row is also the one passed to setCurrentSelected, it gets an expanded
 * layout with details, language flags and the play, continue, favorites, download and delete
 * buttons. Callers move focus with decCurrentIndex or ascCurrentItem, move among the buttons with
 * incButtonSelected or descButtonSelected, and then call executeSelectedButton, which fires the
 * listener registered through the matching set...ButtonClick method. Each time getView builds the
 * expanded row it reassigns the button fields, so navigation and dispatch read the visibility of
 * the buttons in the row built most recently. The progress passed to setCurrentProgress decides
 * whether the download button or the delete button is shown.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.content.Context;
import android.graphics.BitmapFactory;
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

public class MovieAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference: insertItem and addItems append to it, and getItems
     * hands the same list back.
     */
    private ArrayList<MovieInformation> mData;
    private Context mContext;
    /**
     * Position of the focused row, kept between 0 and size-1 by the step methods;
     * setCurrentSelected can also set it directly, including to -1.
     */
    private int mCurrentIndex;
    /**
     * Either 0 or a value from 1 to 100, as enforced by setCurrentProgress.
     */
    private int mCurrentProgress = 0;
    /**
     * Button slot index: 0 play, 1 continue, 2 favorites, 3 download or delete. The switches in
     * executeSelectedButton and getView use these same numbers.
     */
    private int mButtonSelected = 0;
    /**
     * Starts at -1, which matches no position, so no row is expanded until setCurrentSelected is
     * called.
     */
    private int currentSelected = -1;
    /**
     * These stay null until the expanded row is first built, and getView replaces them on each
     * rebuild.
     */
    private Button mPlayButton;
    private Button mContinueButton;
    private Button mFavoritesButton;
    private Button mDownloadButton;
    private Button mDeleteButton;

    public void decCurrentIndex()
    {
        // The lower bound keeps the index at 0 or above. The redraw moves the focused layout to
        // the new row.
        if ((mData != null) && (mCurrentIndex > 0))
        {

            mCurrentIndex--;
            notifyDataSetChanged();
        }
    }

    public void ascCurrentItem()
    {
        // The upper bound is size-1. For an empty list that is -1, so the index never advances.
        if ((mData != null) && (mCurrentIndex < (mData.size() -1)))
        {

            mCurrentIndex++;
            notifyDataSetChanged();
        }
    }

    public void setCurrentItem()
    {
        // Behaves exactly like ascCurrentItem: it moves focus one row forward within the same
        // bound.
        if ((mData != null) && (mCurrentIndex < (mData.size() -1)))
        {
            mCurrentIndex++;
            notifyDataSetChanged();
        }
    }

    public int getButtonSelected()
    {
        return mButtonSelected;
    }

    public void incButtonSelected()
    {
        // Keeps the slot within 0..3 and steps over continue when its button is GONE. Example:
        // from 0 with continue hidden, the slot goes 0, then 1, then 2. If no expanded row has
        // been built yet, mContinueButton is null and no skip happens.
        if ((mData != null) && (mButtonSelected < 3))
        {
            mButtonSelected++;
            if (mButtonSelected == 1 && mContinueButton != null)
            {
                if (mContinueButton.getVisibility() == View.GONE)
                    mButtonSelected++;
            }
            notifyDataSetChanged();
        }
    }

    public void descButtonSelected()
    {
        // This mirrors incButtonSelected. Example: from 2 with continue hidden, the slot goes to 1
        // and then on to 0.
        if ((mData != null) && (mButtonSelected > 0))
        {
            mButtonSelected--;
            if (mButtonSelected == 1 && mContinueButton != null )
            {
                if (mContinueButton.getVisibility() == View.GONE)
                    mButtonSelected--;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * This does not call notifyDataSetChanged, so the highlight only changes on the next redraw.
     */
    public void resetSelectedButton()
    {
        mButtonSelected = 0;
    }


    public int getCurrentIndex()
    {
        return mCurrentIndex;
    }

    public void executeSelectedButton()
    {
        // Listeners receive null instead of a view, so they must not rely on their argument. Each
        // case also needs the button field to be non-null, which holds only after an expanded row
        // has been built.
        switch (mButtonSelected) {
            case 0:
                if(_playButtonClick != null && mPlayButton != null)
                    _playButtonClick.onClick(null);
                break;
            case 1:
                if(_continueButtonClick != null && mContinueButton != null)
                    _continueButtonClick.onClick(null);
                break;
            case 2:
                if(_favoritesButtonClick != null && mFavoritesButton != null)
                    _favoritesButtonClick.onClick(null);
                break;
            case 3:
                // Download and delete share slot 3. If the download button is visible it wins,
                // otherwise delete is used if visible. If neither is visible, nothing fires.
                if(mDownloadButton != null && mDownloadButton.getVisibility() == View.VISIBLE)
                {
                    if(_downloadButtonClick != null)
                        _downloadButtonClick.onClick(null);
                }
                else
                    if(mDeleteButton != null && mDeleteButton.getVisibility() == View.VISIBLE)
                    {
                        if (_deleteButtonClick != null)
                            _deleteButtonClick.onClick(null);
                    }
                break;
        }
    }

    public MovieAdapter(ArrayList<MovieInformation> data, Context context) {
        // The list is stored without copying, so outside changes to it show up on the next redraw.
        mData = data;

        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MovieInformation getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Each listener is invoked in two ways: by a tap on the expanded row's button, and by
     * executeSelectedButton. Any of them may be null, and every call site checks before calling.
     */
    View.OnClickListener _playButtonClick;
    public void setplayButtonClick(View.OnClickListener onClickListener)
    {
        _playButtonClick = onClickListener;
    }

    View.OnClickListener _continueButtonClick;
    public void setcontinueButtonClick(View.OnClickListener onClickListener)
    {
        _continueButtonClick = onClickListener;
    }

    View.OnClickListener _favoritesButtonClick;
    public void setfavoritesButtonClick(View.OnClickListener onClickListener)
    {
        _favoritesButtonClick = onClickListener;
    }

    View.OnClickListener _downloadButtonClick;
    public void setdownloadButtonClick(View.OnClickListener onClickListener)
    {
        _downloadButtonClick = onClickListener;
    }

    View.OnClickListener _deleteButtonClick;
    public void setdeleteButtonClick(View.OnClickListener onClickListener)
    {
        _deleteButtonClick = onClickListener;
    }


    public int getCurrentProgress(){
        return mCurrentProgress;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the selection and the focus to the same position, so getView's condition for the
     * expanded layout holds for that row. Passing -1 leaves no row focused or expanded.
     */
    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
        this.mCurrentIndex = currentSelected;
        notifyDataSetChanged();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void insertItem(MovieInformation movieInformation)
    {
        mData.add(movieInformation);
        notifyDataSetChanged();
    }

    public ArrayList<MovieInformation> getItems(){
        return mData;
    }

    public void addItems(ArrayList<MovieInformation> movies)
    {
        // An empty batch is ignored and causes no redraw.
        if(movies.size()>0){
            mData.addAll(movies);
            notifyDataSetChanged();
        }
    }

    public void setCurrentProgress(int currentProgress) {

        // A redraw happens only when the stored value actually changes. Values from 1 to 100 are
        // kept as they are, and anything else becomes 0. Example: 150 and -5 both store 0, while
        // 100 stores 100.
        if(currentProgress != this.mCurrentProgress){
            if(currentProgress>0 && currentProgress < 101){
                this.mCurrentProgress = currentProgress;
            }
            else{
                this.mCurrentProgress = 0;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // convertView is never reused; every call inflates a fresh row, so the flag images added
        // below start from the layout's own children.
        final MovieInformation movieInformation = getItem(position);
        LinearLayout rowView;


        // The expanded layout needs the position to be both selected and focused. Once the step
        // methods move focus away, the selected row falls back to a plain layout.
        if(currentSelected == position && currentSelected == mCurrentIndex){

            rowView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.movie_item_selected_focused, parent, false);



            TextView sinopsis = (TextView) rowView.findViewById(R.id.sinopsisTextView);
            sinopsis.setText(movieInformation.description);

            TextView director = (TextView) rowView.findViewById(R.id.directorTextView);
            director.setText(movieInformation.director);

            TextView release = (TextView) rowView.findViewById(R.id.releaseTextView);
            release.setText(String.valueOf(movieInformation.releaseYear));



            // The string is split on commas and each part must match a code exactly, so " en-us"
            // with a leading space adds no flag. Unknown codes are skipped.
            if(movieInformation.subtitlesLanguages != null && !movieInformation.subtitlesLanguages.isEmpty())
            {
                LinearLayout subtitlesLinearLayout = (LinearLayout) rowView.findViewById(R.id.subtitlesLinearLayout);
                subtitlesLinearLayout.requestLayout();

                String[] subtitles = movieInformation.subtitlesLanguages.split(",");
                for ( String subtitle: subtitles) {
                    if(subtitle.equals("es-mx"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.mexico));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        subtitlesLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        // The height fills the container, and the width copies the container's
                        // layout-param height, which gives a square slot when that height is a
                        // fixed size.
                        imageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = subtitlesLinearLayout.getLayoutParams().height;

                    }

                    if(subtitle.equals("en-us"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.united_states));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        subtitlesLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = subtitlesLinearLayout.getLayoutParams().height;

                    }

                    if(subtitle.equals("es-es"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.spain));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        subtitlesLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = subtitlesLinearLayout.getLayoutParams().height;

                    }

                    if(subtitle.equals("fr"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.france));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        subtitlesLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = subtitlesLinearLayout.getLayoutParams().height;

                    }

                }

            }

            if(movieInformation.audiosLanguages != null && !movieInformation.audiosLanguages.isEmpty())
            {
                LinearLayout audiosLinearLayout = (LinearLayout) rowView.findViewById(R.id.audiosLinearLayout);
                audiosLinearLayout.requestLayout();


                String[] audios = movieInformation.audiosLanguages.split(",");
                for ( String audio: audios) {
                    // All three codes show the same mexico drawable.
                    if(audio.equals("spa") || audio.equals("lat") || audio.equals("und"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.mexico));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        audiosLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = audiosLinearLayout.getLayoutParams().height;

                    }

                    if(audio.equals("eng"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.united_states));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        audiosLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = audiosLinearLayout.getLayoutParams().height;

                    }

                    if(audio.equals("ita"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.italy));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        audiosLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height =  LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = audiosLinearLayout.getLayoutParams().height;

                    }

                    if(audio.equals("fra"))
                    {
                        ImageView imageview = new ImageView(mContext);
                        imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.france));
                        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        audiosLinearLayout.addView(imageview);
                        imageview.requestLayout();
                        imageview.getLayoutParams().height =  LinearLayout.LayoutParams.MATCH_PARENT;


                        imageview.getLayoutParams().width = audiosLinearLayout.getLayoutParams().height;

                    }

                }
            }

            // The field is reassigned here, so button navigation and executeSelectedButton act on
            // this newest expanded row.
            mPlayButton = (Button) rowView.findViewById(R.id.playButton);
            mPlayButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_playButtonClick != null)
                        _playButtonClick.onClick(v);
                }
            });
            // setSelected marks only the button whose slot matches mButtonSelected.
            mPlayButton.setSelected(mButtonSelected == 0);


            mContinueButton = (Button) rowView.findViewById(R.id.continueButton);
            // Continue is offered only when a stored playback position exists. When it is hidden
            // as GONE, the button-stepping methods and the check further down skip slot 1.
            if(movieInformation.lastPosition > 0)
            {
                mContinueButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(_continueButtonClick != null)
                            _continueButtonClick.onClick(v);
                    }
                });
            }
            else
            {
                mContinueButton.setVisibility(View.GONE);
            }
            mContinueButton.setSelected(mButtonSelected == 1);




            mFavoritesButton = (Button) rowView.findViewById(R.id.favoritesButton);
            mFavoritesButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_favoritesButtonClick != null)
                        _favoritesButtonClick.onClick(v);
                }
            });
            mFavoritesButton.setSelected(mButtonSelected == 2);

            mDownloadButton = (Button) rowView.findViewById(R.id.downloadButton);
            mDeleteButton = (Button) rowView.findViewById(R.id.deleteButton);

            // Both buttons take slot 3; only one of them ends up visible, so marking both is
            // enough.
            mDownloadButton.setSelected(mButtonSelected == 3);
            mDeleteButton.setSelected(mButtonSelected == 3);

            // The local file name is built from the id and the format, with mp4 mapped to m4v.
            // Example: id 42 with mp4 gives movie_42.m4v, and with mkv gives movie_42.mkv. The
            // file lives in the app's external files directory.
            String outputFileName = "movie_"+String.valueOf(movieInformation.id) +"."+
                    (movieInformation.streamFormat.equals("mp4") ? "m4v" : movieInformation.streamFormat);
            File outputFile = new File(mContext.getExternalFilesDir(null), outputFileName);

            LinearLayout linearLayoutDownload = (LinearLayout) rowView.findViewById(R.id.linearLayoutDownload);

            // A movie counts as downloaded only when its file exists and no progress is recorded.
            // This branch also sets the item's downloaded flag. Otherwise the download area shows,
            // delete is hidden, and the download button keeps its inflated visibility unless the
            // progress check below hides it.
            if(outputFile.exists() && mCurrentProgress == 0) {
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

            mDownloadButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_downloadButtonClick != null)
                        _downloadButtonClick.onClick(v);
                }
            });

            mDeleteButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_deleteButtonClick != null)
                        _deleteButtonClick.onClick(v);
                }
            });

            // A favorite value of -1 shows the add label; any other value shows the remove label.
            if(movieInformation.favorite == -1){
                mFavoritesButton.setText(mContext.getString(R.string.favorites));
            }
            else{
                mFavoritesButton.setText(mContext.getString(R.string.remove_favorites));
            }
            // While progress is between 1 and 99 the download button is hidden. At 100 it stays
            // visible, because the file-exists branch above also required progress 0.
            if(mCurrentProgress>0 && mCurrentProgress<100){
                mDownloadButton.setVisibility(View.GONE);
            }


            // If the remembered slot is a continue button that this row hides, it moves on to
            // favorites. Example: slot 1 was chosen on a movie that had a saved position, then
            // another movie with lastPosition 0 is selected, and the slot becomes 2.
            if (mButtonSelected == 1 && mContinueButton != null)
            {
                if (mContinueButton.getVisibility() == View.GONE)
                    mButtonSelected++;
            }

            // Only the highlighted slot gets the selected background. In case 3 both download and
            // delete get it, since only one of them is visible.
            switch (mButtonSelected) {
                case 0:
                    if(mPlayButton != null) {
                        mPlayButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large_selected));
                        mContinueButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 1:
                    if(mContinueButton != null) {
                        mContinueButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 2:
                    if(mFavoritesButton != null) {
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mContinueButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mDownloadButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
                case 3:
                    if(mDownloadButton != null ) {

                        mDownloadButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large_selected));
                        mDeleteButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large_selected));
                        mPlayButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mContinueButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                        mFavoritesButton.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.rounded_button_large));
                    }
                    break;
            }
        }
        else if(position == mCurrentIndex)
        {
            // The focused and plain layouts carry no action buttons. They only receive the shared
            // fields filled below.
            rowView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.movie_item_focused, parent, false);
        }
        else
        {
            rowView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.movie_item, parent, false);
        }





        // These fields are filled for all three layouts, so each layout must contain these view
        // ids.
        TextView title = (TextView) rowView.findViewById(R.id.titleTextView);
        title.setText(movieInformation.title);



        TextView categories = (TextView) rowView.findViewById(R.id.categoriesTextView);
        categories.setText(movieInformation.categories);

        TextView title2 = (TextView) rowView.findViewById(R.id.title2TextView);
        title2.setText(movieInformation.title2);

        TextView rating = (TextView) rowView.findViewById(R.id.ratingTextView);
        rating.setText(movieInformation.rating);

        TextView actors = (TextView) rowView.findViewById(R.id.actorsTextView);
        actors.setText(movieInformation.actors);

        TextView length = (TextView) rowView.findViewById(R.id.lengthTextView);
        // Dividing by 60 and then 1000 reads length as milliseconds and truncates to whole
        // minutes. Example: 5430000 gives 90, and 5459999 also gives 90.
        length.setText(String.valueOf(movieInformation.length / 60 / 1000) + " " + mContext.getString(R.string.minutes));

        ImageView imageView = (ImageView) rowView.findViewById(R.id.list_image);
        // Picasso fetches the thumbnail asynchronously and sets it into the view when it arrives.
        Picasso.with(mContext).load(movieInformation.thumbnail).into(imageView);

        return rowView;
    }
}
