/*
 * Holds one category entry, built either from a JSON object or from a Parcel, and lets Android
 * pass it between components as a Parcelable. The JSON constructor reads fixed keys and gets type
 * from its caller. The field-by-field constructor leaves type null. The Parcel constructor and
 * writeToParcel must use the same order: id, name, thumbnail, count, title, title2, date, type.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInformation implements Parcelable{
    public int categoryId;
    public String categoryName;
    public int categoryCount;
    public String lastItemTitle;
    public String lastItemTitle2;
    public String lastItemDate;
    public String thumbnail;
    public String type;

    public CategoryInformation(JSONObject json, String type) throws JSONException {
        this.categoryId = json.getInt("categoryId");
        this.categoryName = json.getString("categoryName");
        this.categoryCount = json.getInt("categoryCount");
        // org.json's getString returns the text "null" for a JSON null, so the comparison is
        // against that string; in that case lastItemDate is left null and a fixed placeholder
        // title is stored instead.
        if (!json.getString("lastItemTitle").equals("null")) {
            this.lastItemTitle = json.getString("lastItemTitle");
            this.lastItemDate = json.getString("lastItemDate");
        }
        else {
            this.lastItemTitle = "Sin t\u00edtulos a\u00fan";
        }
        this.lastItemTitle2 = json.getString("lastItemTitle2");
        this.thumbnail = json.getString("thumbnail");
        this.type = type;
    }

    /**
     * Parameter order puts lastItemDate before lastItemTitle2, unlike the field order; type is not
     * set here and stays null.
     */
    public CategoryInformation(int categoryId, String categoryName, int categoryCount,
                               String lastItemTitle, String lastItemDate, String lastItemTitle2, String thumbnail) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryCount = categoryCount;
        this.lastItemTitle = lastItemTitle;
        this.lastItemDate = lastItemDate;
        this.lastItemTitle2 = lastItemTitle2;
        this.thumbnail = thumbnail;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public CategoryInformation(Parcel source) {
        this.categoryId = source.readInt();
        this.categoryName = source.readString();
        this.thumbnail = source.readString();
        this.categoryCount = source.readInt();
        this.lastItemTitle = source.readString();
        this.lastItemTitle2 = source.readString();
        this.lastItemDate = source.readString();
        this.type = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor; a null type
        // or date is written as a null string.
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.categoryCount);
        dest.writeString(this.lastItemTitle);
        dest.writeString(this.lastItemTitle2);
        dest.writeString(this.lastItemDate);
        dest.writeString(this.type);
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when the parcel is
     * unpacked.
     */
    public static final Parcelable.Creator<CategoryInformation> CREATOR = new Parcelable.Creator<CategoryInformation>() {

        @Override
        public CategoryInformation createFromParcel(Parcel source) {
            return new CategoryInformation(source);
        }

        @Override
        public CategoryInformation[] newArray(int size) {
            return new CategoryInformation[size];
        }
    };
}
