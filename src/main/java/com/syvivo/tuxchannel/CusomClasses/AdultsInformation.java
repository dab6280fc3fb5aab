/*
 * Holds one adults catalog item. It is built either from a web service JSON object or from a
 * Parcel, and it writes itself back to a Parcel so it can pass between Android components. Fields
 * not declared here, such as id, title, description and thumbnail, are inherited from
 * ContentInformation.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdultsInformation extends ContentInformation implements Parcelable{

    public String categories;
    public int favorite;
    public long lastPosition;
    public String videoUrl;
    public int releaseYear;
    public boolean downloaded;
    public long length;
    public String zip;


    /**
     * Parcelable factory that Android uses to rebuild items through the Parcel constructor, and to
     * size arrays of them.
     */
    public static final Creator<AdultsInformation> CREATOR = new Creator<AdultsInformation>() {
        public AdultsInformation createFromParcel(Parcel in) {
            return new AdultsInformation(in);
        }

        public AdultsInformation[] newArray(int size) {
            return new AdultsInformation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads every field with getInt, getLong or getString, so a missing or wrongly typed key
     * throws JSONException and no item is built. downloaded always starts false; AdultsAdapter
     * sets it when it finds a local copy.
     */
    public AdultsInformation (JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("Id");
        this.title = jsonObject.getString("Title");
        this.description = jsonObject.getString("Description");
        this.thumbnail = jsonObject.getString("Thumbnail");
        this.categories = jsonObject.getString("Category");
        this.keywords = jsonObject.getString("Keywords");
        this.favorite = jsonObject.getInt("Favorite");
        this.lastPosition = jsonObject.getLong("LastPosition");
        this.director = jsonObject.getString("Director");
        this.actors = jsonObject.getString("Actors");
        this.title2 = jsonObject.getString("Title2");
        this.videoUrl = jsonObject.getString("Url");
        this.releaseYear = jsonObject.getInt("Year");
        this.downloaded = false;
        this.zip = jsonObject.getString("Zip");
        this.length = jsonObject.getLong("Length");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. That order differs from the
     * JSON one (releaseYear comes fourth), and changing either method alone would shift every
     * later value.
     */
    public AdultsInformation (Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.releaseYear = in.readInt();
        this.thumbnail = in.readString();
        this.categories = in.readString();
        this.keywords = in.readString();
        this.favorite = in.readInt();
        this.lastPosition = in.readLong();
        this.director = in.readString();
        this.actors = in.readString();
        this.title2 = in.readString();
        this.videoUrl = in.readString();
        // The boolean travels as an int, written as 1 for true and 0 for false.
        this.downloaded = in.readInt() != 0;
        this.zip = in.readString();
        this.length = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.releaseYear);
        dest.writeString(this.thumbnail);
        dest.writeString(this.categories);
        dest.writeString(this.keywords);
        dest.writeInt(this.favorite);
        dest.writeLong(this.lastPosition);
        dest.writeString(this.director);
        dest.writeString(this.actors);
        dest.writeString(this.title2);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.downloaded ? 1 : 0);
        dest.writeString(this.zip);
        dest.writeLong(this.length);
    }
}
