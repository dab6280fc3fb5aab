/*
 * Lists downloaded videos from DatabaseHelper and lets the user play, resume or delete the
 * selected one. Row clicks only record the selection in DownloadedAdapter, and the adapter's play,
 * continue and delete buttons then act on that recorded index. Play and continue both open
 * PlayerActivity and differ only in the start position they pass.
 */
package com.syvivo.tuxchannel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CusomClasses.DownloadedAdapter;
import com.syvivo.tuxchannel.CusomClasses.DownloadedItem;

import java.io.File;
import java.util.ArrayList;

public class DownloadedActivity extends ListActivity {
    private DownloadedAdapter mDownloadedAdapter;
    /**
     * Set by the button handler just before playCurrentItem, which reads it to pick the start
     * position.
     */
    private boolean mContinue = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);
        ButterKnife.bind(this);
        getDownloads();
    }

    private void getDownloads()
    {
        ArrayList<DownloadedItem> downloads;
        // Read once, in onCreate.
        downloads = DatabaseHelper.GetItemList(this);
        mDownloadedAdapter = new DownloadedAdapter(downloads, this);
        setListAdapter(mDownloadedAdapter);
        getListView().setVisibility(View.VISIBLE);
        mDownloadedAdapter.setplayButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContinue = false;
                playCurrentItem();
            }
        });
        mDownloadedAdapter.setcontinueButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContinue = true;
                playCurrentItem();
            }
        });
        mDownloadedAdapter.setdeleteButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file goes first, then the database row, then the adapter entry, all for the
                // same selected index. Selection then returns to the first row, so deleting row 2
                // of 3 leaves row 0 selected.
                DownloadedItem downloadedItem = mDownloadedAdapter.getItem(mDownloadedAdapter.getCurrentSelected());
                File file=new File(downloadedItem.videoFile);
                if(file.exists())
                    file.delete();
                DatabaseHelper.DeleteItemById(DownloadedActivity.this, downloadedItem.id);
                mDownloadedAdapter.removeItem(mDownloadedAdapter.getCurrentSelected());
                mDownloadedAdapter.setCurrentSelected(0);
            }
        });
    }

    private void playCurrentItem()
    {
        DownloadedItem downloadedItem = mDownloadedAdapter.getItem(mDownloadedAdapter.getCurrentSelected());
        Intent myIntent = new Intent(this, PlayerActivity.class);
        // Extras read by PlayerActivity: the local file path, the source type and the database id
        // as a string.
        myIntent.putExtra("url", downloadedItem.videoFile);
        myIntent.putExtra("type", "downloaded");
        myIntent.putExtra("id", String.valueOf(downloadedItem.id));
        // Resume from the last saved position or start from the beginning
        if ( mContinue )
            myIntent.putExtra("startPosition", downloadedItem.lastPosition);
        else
            myIntent.putExtra("startPosition", 0);
        startActivity(myIntent);
        overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
    }



    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Only records the position; nothing plays until a play or continue button is pressed.
        mDownloadedAdapter.setCurrentSelected(position);
    }

}
