/*
 * Plain holder for one downloaded-items row, filled by DatabaseHelper and shown by
 * DownloadedAdapter; id is the local row key, itemId the stored item id.
 */
package com.syvivo.tuxchannel.CusomClasses;

public class DownloadedItem {
    public int id;
    public int itemId;
    public String title;
    public String parent_title;
    public String item_type;
    public String actors;
    public String director;
    public String categories;
    public int length;
    public int releaseYear;
    public String image;
    public String rating;
    public String sinopsis;
    public String videoFile;
    public long lastPosition;
}
