/*
 * Holds one season parsed from JSON and lets it pass between Android components as a Parcelable.
 * The Parcel constructor reads the four fields (id, number, thumbnail, episode count) in the same
 * order that writeToParcel writes them. Both sides must keep that order.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SeasonsInformation implements Parcelable
{
    public int id;
    public int numero;
    public String thumbnail;
    public int episodeCount;

    /**
     * Reads the keys Id, Numero, Thumbnail and EpisodeCount. A missing key, or a value that cannot
     * be coerced to int, throws JSONException.
     */
    public SeasonsInformation(JSONObject seasonsJSON) throws JSONException
    {
        id = seasonsJSON.getInt("Id");
        numero = seasonsJSON.getInt("Numero");
        thumbnail = seasonsJSON.getString("Thumbnail");
        episodeCount = seasonsJSON.getInt("EpisodeCount");
    }

    /**
     * Must read in the order writeToParcel writes: two ints, a string, then an int, because a
     * Parcel stores values without names.
     */
    public SeasonsInformation(Parcel seasons)
    {
        id = seasons.readInt();
        numero = seasons.readInt();
        thumbnail = seasons.readString();
        episodeCount = seasons.readInt();
    }

    /**
     * Android finds this by reflection as the public static field named CREATOR when it rebuilds
     * instances from a Parcel.
     */
    public static Parcelable.Creator<SeasonsInformation> CREATOR = new Parcelable.Creator<SeasonsInformation>()
    {
        @Override
        public SeasonsInformation createFromParcel(Parcel source)
        {
            return new SeasonsInformation(source);
        }

        @Override
        public SeasonsInformation[] newArray(int size)
        {
            return new SeasonsInformation[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(id);
        parcel.writeInt(numero);
        parcel.writeString(thumbnail);
        parcel.writeInt(episodeCount);
    }
}
