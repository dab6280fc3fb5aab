/*
 * Feeds a list of downloaded items to a list view and draws one row per item. A plain row layout
 * is used for every position except the one stored in currentSelected, which gets an expanded
 * layout with synopsis, director, year and play, continue and delete buttons. Those buttons
 * forward clicks to listeners the owner sets through the setter methods. Calls that change the
 * list or the selection call notifyDataSetChanged so the view redraws.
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

public class DownloadedAdapter extends BaseAdapter {
    private ArrayList<DownloadedItem> mData;
    private Context mContext;
    /**
     * -1 means no row is expanded; getView compares it with each position.
     */
    private int currentSelected = -1;
    private Button mPlayButton;
    private Button mContinueButton;
    private Button mDeleteButton;
    /**
     * Supplied by the owner; the button handlers check them for null, so clicks before they are
     * set do nothing.
     */
    View.OnClickListener _playButtonClick;
    View.OnClickListener _continueButtonClick;
    View.OnClickListener _deleteButtonClick;

    /**
     * Keeps the caller's list reference without copying, so insertItem, removeItem and addItems
     * also change the caller's list.
     */
    public DownloadedAdapter(ArrayList<DownloadedItem> data, Context context){
        mData = data;
        mContext = context;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DownloadedItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setplayButtonClick(View.OnClickListener listener){
        _playButtonClick = listener;
    }

    public void setcontinueButtonClick(View.OnClickListener listener){
        _continueButtonClick = listener;
    }

    public void setdeleteButtonClick(View.OnClickListener listener){
        _deleteButtonClick = listener;
    }



    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes when earlier items are removed.
        return position;
    }

    /**
     * Indexes at or beyond the size are ignored; any lower value, including -1 to collapse all
     * rows, is stored and triggers a redraw.
     */
    public void setCurrentSelected(int index){
        if(index < mData.size()) {
            currentSelected = index;
            notifyDataSetChanged();
        }
    }

    public int getCurrentSelected(){
        return currentSelected;
    }

    public void insertItem(DownloadedItem item){
        mData.add(item);
        notifyDataSetChanged();
    }


    public void removeItem(int index){
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<DownloadedItem> items){
        mData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        DownloadedItem item = getItem(position);

        if(currentSelected == position) {
            view = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.download_item_selected, parent, false);
            //Sinopsis
            TextView sinopsisTextView = (TextView)view.findViewById(R.id.sinopsisTextView);
            sinopsisTextView.setText(item.sinopsis);
            //Director
            TextView directorTextView = (TextView)view.findViewById(R.id.directorTextView);
            directorTextView.setText(item.director);
            //Release Year
            TextView releaseTextView = (TextView)view.findViewById(R.id.releaseTextView);
            releaseTextView.setText(String.valueOf(item.releaseYear));

            //Boton reproducir
            mPlayButton = (Button)view.findViewById(R.id.playButton);
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_playButtonClick != null)
                        _playButtonClick.onClick(v);
                }
            });
            //Continue button
            mContinueButton = (Button)view.findViewById(R.id.continueButton);
            // Continue is offered only when a playback position above zero is stored; otherwise
            // the button is hidden with GONE, so it takes no space.
            if(item.lastPosition > 0) {
                mContinueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_continueButtonClick != null)
                            _continueButtonClick.onClick(v);
                    }
                });
            }else{
                mContinueButton.setVisibility(View.GONE);
            }
            //Delete button
            mDeleteButton = (Button)view.findViewById(R.id.deleteButton);
            // The expanded layout's delete button is made visible explicitly before its click is
            // forwarded.
            mDeleteButton.setVisibility(View.VISIBLE);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_deleteButtonClick != null)
                        _deleteButtonClick.onClick(v);
                }
            });


        }
        else {
            view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.movie_item, parent, false);
        }

        //Title
        TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
        titleTextView.setText(item.title);
        //Categories
        TextView categoriesTextView = (TextView)view.findViewById(R.id.categoriesTextView);
        categoriesTextView.setText(item.categories);
        //Title2
        TextView title2TextView = (TextView)view.findViewById(R.id.title2TextView);
        title2TextView.setText(item.parent_title);
        //Rating
        TextView ratingTextView = (TextView)view.findViewById(R.id.ratingTextView);
        ratingTextView.setText(item.rating);
        //Actors
        TextView actorsTextView = (TextView)view.findViewById(R.id.actorsTextView);
        actorsTextView.setText(item.actors);
        //Length
        TextView lengthTextView = (TextView)view.findViewById(R.id.lengthTextView);
        // Appends the localized minutes string, so a length of 95 shows as 95 followed by a space
        // and that word.
        lengthTextView.setText(String.valueOf(item.length) + " " + mContext.getString(R.string.minutes));
        //Imagen
        ImageView imageView = (ImageView)view.findViewById(R.id.list_image);
        // The image field is a file name relative to the app's external files directory; Picasso
        // loads it only if the file exists, otherwise the layout's own image stays.
        String filePath = (mContext.getExternalFilesDir(null) + "/" + item.image);
        File file = new File(filePath);
        if(file.exists()) {
            Picasso.with(mContext).load(file).into(imageView);
        }
        return view;
    }

}
