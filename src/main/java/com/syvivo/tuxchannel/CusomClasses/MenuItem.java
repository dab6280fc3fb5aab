package com.syvivo.tuxchannel.CusomClasses;

/**
 * One card of the home menu. The id tells MainActivity which option the card opens; it is not the
 * card's position in the pager.
 */
public class MenuItem {
    private int mId;
    private String mTitle;
    private int mImageResource;
    private String mDescription;

    public MenuItem(int id, String title, int imageResource, String description) {
        mId = id;
        mTitle = title;
        mImageResource = imageResource;
        mDescription = description;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * A drawable resource id.
     */
    public int getImageResource() {
        return mImageResource;
    }

    public String getDescription() {
        return mDescription;
    }
}
