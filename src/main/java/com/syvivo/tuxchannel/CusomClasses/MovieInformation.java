/*
 * Holds one movie's metadata, together with the id, title, description, thumbnail, keywords,
 * director, actors and title2 fields it inherits. It can be built from a server JSON object or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, which is what lets CREATOR carry an instance between Android components.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieInformation extends ContentInformation implements Parcelable {
    public int length;
    public int releaseYear;
    public String categories;
    public String streamFormat;
    public int favorite;
    public long lastPosition;
    public String rating;
    public String videoUrl;
    public boolean downloaded;
    public String zip;
    public String subtitlesLanguages;
    public String audiosLanguages;



    /**
     * Every key is required: org.json's getInt, getLong and getString throw JSONException when a
     * key is missing. downloaded always starts false here; the adapter sets it once the local file
     * is found.
     */
    public MovieInformation(JSONObject movieJSON) throws JSONException {
        this.id = movieJSON.getInt("Id");
        this.title = movieJSON.getString("Title");
        this.description = movieJSON.getString("Description");
        this.length = movieJSON.getInt("Length");
        this.releaseYear = movieJSON.getInt("Year");
        this.thumbnail = movieJSON.getString("Thumbnail");
        this.streamFormat = movieJSON.getString("VideoType");
        // Repeated categories are dropped: "Drama,Action,Drama" becomes "Drama,Action". Whole
        // names are compared, so "Action" is kept after "Action Comedy".
        String[] categories = movieJSON.getString("Category").split(",");
        this.categories = "";
        for (String category :
                categories) {
            if(!("," + this.categories + ",").contains("," + category + ",")) {
                if (this.categories.length() > 0)
                    this.categories = this.categories + "," + category;
                else
                    this.categories = category;
            }
        }
        this.keywords = movieJSON.getString("Keywords");
        this.favorite = movieJSON.getInt("Favorite");
        this.lastPosition = movieJSON.getLong("LastPosition");
        this.director = movieJSON.getString("Director");
        this.actors = movieJSON.getString("Actors");
        this.rating = movieJSON.getString("Rating");
        this.title2 = movieJSON.getString("Title2");
        this.videoUrl = movieJSON.getString("Url");
        this.downloaded = false;
        this.zip = movieJSON.getString("Zip");
        this.subtitlesLanguages = movieJSON.getString("Subtitles");
        this.audiosLanguages = movieJSON.getString("Audios");
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Any field added to one
     * method must go at the same position in the other, or every later value will be read into the
     * wrong field.
     */
    public MovieInformation(Parcel movie)
    {
        this.id = movie.readInt();
        this.title = movie.readString();
        this.description = movie.readString();
        this.length = movie.readInt();
        this.releaseYear = movie.readInt();
        this.thumbnail = movie.readString();
        this.streamFormat = movie.readString();
        this.categories = movie.readString();
        this.keywords = movie.readString();
        this.favorite = movie.readInt();
        this.lastPosition = movie.readLong();
        this.director = movie.readString();
        this.actors = movie.readString();
        this.rating = movie.readString();
        this.title2 = movie.readString();
        this.videoUrl = movie.readString();
        // The boolean travels as an int: 1 for true, 0 for false, and any nonzero value reads back
        // as true.
        this.downloaded = (movie.readInt() != 0);
        this.zip = movie.readString();
        this.subtitlesLanguages = movie.readString();
        this.audiosLanguages = movie.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.length);
        dest.writeInt(this.releaseYear);
        dest.writeString(this.thumbnail);
        dest.writeString(this.streamFormat);
        dest.writeString(this.categories);
        dest.writeString(this.keywords);
        dest.writeInt(this.favorite);
        dest.writeLong(this.lastPosition);
        dest.writeString(this.director);
        dest.writeString(this.actors);
        dest.writeString(this.rating);
        dest.writeString(this.title2);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.downloaded ? 1 : 0);
        dest.writeString(this.zip);
        dest.writeString(this.subtitlesLanguages);
        dest.writeString(this.audiosLanguages);
    }


    /**
     * Android looks up this static field to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<MovieInformation> CREATOR = new Parcelable.Creator<MovieInformation>() {
        public MovieInformation createFromParcel(Parcel in) {
            return new MovieInformation(in);
        }

        public MovieInformation[] newArray(int size) {
            return new MovieInformation[size];
        }
    };
};
