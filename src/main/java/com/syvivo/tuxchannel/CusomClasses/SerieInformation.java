/*
 * Holds one series parsed from JSON and makes it Parcelable. It combines fields declared in
 * ContentInformation (id, title, description, thumbnail, keywords, director, actors, title2) with
 * its own category, rating and two counts. The JSON constructor, the Parcel constructor and
 * writeToParcel all handle the twelve fields in the same order. The Parcel side depends on that
 * order, so a new field must be added at the same position in both Parcel methods.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SerieInformation extends ContentInformation implements Parcelable
{
    public String categories;
    public String rating;
    public int seasonCount;
    public int episodeCount;

    public SerieInformation(JSONObject serieJSON) throws JSONException
    {
        // Every key is required. One missing key or an uncoercible number throws JSONException,
        // and the whole object fails to build. The JSON key Category fills the categories field.
        id = serieJSON.getInt("Id");
        title = serieJSON.getString("Title");
        description = serieJSON.getString("Description");
        thumbnail = serieJSON.getString("Thumbnail");
        categories = serieJSON.getString("Category");
        keywords = serieJSON.getString("Keywords");
        director = serieJSON.getString("Director");
        actors = serieJSON.getString("Actors");
        rating = serieJSON.getString("Rating");
        title2 = serieJSON.getString("Title2");
        seasonCount = serieJSON.getInt("SeasonCount");
        episodeCount = serieJSON.getInt("EpisodeCount");
    }

    public SerieInformation(Parcel serie)
    {
        // Read order must mirror writeToParcel exactly: one int, nine strings, then two ints. A
        // Parcel stores values without names, so one swapped line shifts every later field.
        id = serie.readInt();
        title = serie.readString();
        description = serie.readString();
        thumbnail = serie.readString();
        categories = serie.readString();
        keywords = serie.readString();
        director = serie.readString();
        actors = serie.readString();
        rating = serie.readString();
        title2 = serie.readString();
        seasonCount = serie.readInt();
        episodeCount = serie.readInt();

    }

    /**
     * Android rebuilds instances through this static CREATOR, for example when a series is read
     * back from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<SerieInformation> CREATOR = new Parcelable.Creator<SerieInformation>()
    {
        @Override
        public SerieInformation createFromParcel(Parcel source)
        {
            return new SerieInformation(source);
        }

        @Override
        public SerieInformation[] newArray(int size)
        {
            return new SerieInformation[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Returning 0 means no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Writing follows the same twelve-field order as the Parcel constructor reads. Changing
        // one side without the other corrupts every later field.
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(thumbnail);
        parcel.writeString(categories);
        parcel.writeString(keywords);
        parcel.writeString(director);
        parcel.writeString(actors);
        parcel.writeString(rating);
        parcel.writeString(title2);
        parcel.writeInt(seasonCount);
        parcel.writeInt(episodeCount);
    }
}
