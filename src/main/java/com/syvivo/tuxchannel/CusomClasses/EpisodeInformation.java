/*
 * Holds one episode, parsed from a JSON object, and carries it between Android components as a
 * Parcelable. The JSON constructor reads every key with getInt or getString, so a missing key
 * throws JSONException. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, and that order differs from the declaration order. A new field has to be added at
 * the same position in both methods.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeInformation implements Parcelable {
    public int id;
    public String videoUrl;
    public String title;
    /**
     * Duration in milliseconds, derived from "Length".
     */
    public long length;
    public String thumbnail;
    public String zip;
    public int numero;
    public boolean viewed;
    /**
     * Saved playback position. A value above 0 makes the adapter offer the continue button.
     */
    public long lastPosition;
    public String subtitlesLanguages;

    public EpisodeInformation(JSONObject episodeJSON) throws JSONException {
        id = episodeJSON.getInt("Id");
        title = episodeJSON.getString("Title");
        String tempLength = episodeJSON.getString("Length");
        // Hours, minutes and seconds become the milliseconds the adapter shows, so "01:30:00"
        // gives 5,400,000. An empty value or one with no colon gives 0. A non-numeric part throws
        // NumberFormatException.
        if(tempLength.length() > 0)
        {
            if(tempLength.contains(":"))
            {
                for (String part : tempLength.split(":"))
                    length = length * 60 + Integer.valueOf(part);
                length *= 1000;
            }
            else
                length = 0;
        }
        else
            length = 0;
        lastPosition = episodeJSON.getInt("LastPosition");
        videoUrl = episodeJSON.getString("Path");
        numero = episodeJSON.getInt("ChapterNumber");
        thumbnail = episodeJSON.getString("Thumbnail");
        // "Viewed" is numeric, and any value above 0 counts as watched.
        viewed = episodeJSON.getInt("Viewed") > 0;
        zip = episodeJSON.getString("Zip");
        subtitlesLanguages = episodeJSON.getString("Subtitles");
    }
    public EpisodeInformation(Parcel episode) {
        id = episode.readInt();
        title = episode.readString();
        thumbnail = episode.readString();
        lastPosition = episode.readLong();
        videoUrl = episode.readString();
        numero = episode.readInt();
        length = episode.readLong();
        // The boolean travels as an int, with 1 for true and 0 for false, matching writeToParcel.
        viewed = episode.readInt() == 1;
        zip = episode.readString();
        subtitlesLanguages = episode.readString();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeLong(lastPosition);
        dest.writeString(videoUrl);
        dest.writeInt(numero);
        dest.writeLong(length);
        dest.writeInt(viewed ? 1:0);
        dest.writeString(zip);
        dest.writeString(subtitlesLanguages);
    }
    /**
     * Static creator that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<EpisodeInformation> CREATOR = new Parcelable.Creator<EpisodeInformation>() {
        public EpisodeInformation createFromParcel(Parcel in) {
            return new EpisodeInformation(in);
        }

        public EpisodeInformation[] newArray(int size) {
            return new EpisodeInformation[size];
        }
    };
}
