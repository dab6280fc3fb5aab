/*
 * Builds one live channel entry from JSON, keeping only the first entry of its "Programs" array.
 * It then works out how far that program has run against the device clock. The result is progress
 * as a percentage of the program's length and leftTime as the minutes remaining. Times are
 * hour:minute strings, and the arithmetic borrows an hour when the minutes go negative and wraps
 * past midnight. The Parcel constructor must read fields in the same order writeToParcel writes
 * them.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelInformation implements Parcelable {
    public int id;
    public String name;
    public String description;
    public String thumbnail;
    public String videoUrl;
    public String category;
    public String programName;
    public String programDescription;
    public String startHour;
    public String endHour;
    public int progress;
    public int leftTime;

    public LiveChannelInformation(JSONObject channelJSON) throws JSONException {
        id = channelJSON.getInt("ChannelId");
        name = channelJSON.getString("ChannelName");
        description = channelJSON.getString("ChannelDescription");
        thumbnail = channelJSON.getString("Thumbnail");
        videoUrl = channelJSON.getString("Url");
        category = channelJSON.getString("ChannelCategory");

        // "Programs" holds JSON array text and is parsed a second time here. An empty array makes
        // getJSONObject(0) throw JSONException.
        JSONArray programsJSON = new JSONArray(channelJSON.getString("Programs"));
        JSONObject programJSON = programsJSON.getJSONObject(0);//Solo está guardando el primer programa (el actual), hay que guarda todos

        programName = programJSON.getString("ProgramName");
        programDescription = programJSON.getString("ProgramDescription");
        startHour = programJSON.getString("StartHour");
        endHour = programJSON.getString("EndHour");

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int offsetFromUtc = tz.getOffset(now.getTime()) / 3600000;

        // Splits at the first colon. A time with no colon makes indexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        int startHourInt = Integer.valueOf(startHour.substring(0,startHour.indexOf(":")));
        int startMinuteInt = Integer.valueOf(startHour.substring(startHour.indexOf(":") + 1));
        int endHourInt = Integer.valueOf(endHour.substring(0,endHour.indexOf(":")));
        int endMinuteInt = Integer.valueOf(endHour.substring(endHour.indexOf(":") + 1));

        // DateTime in the default zone supplies the local hour and minute.
        DateTime dt = new DateTime();
        int localHour = dt.getHourOfDay();
        int localMinute= dt.getMinuteOfHour();

        // Elapsed minutes from the start to now. For example, start 14:50 and now 15:10: 10 is
        // less than 50, so 60-50+10=20 and the hour drops to 14, which adds 0, giving 20.
        if(localMinute >= startMinuteInt)
            progress = localMinute - startMinuteInt;
        else
        {
            progress = 60 - startMinuteInt + localMinute;
            localHour--;
        }

        // Wraps past midnight. For example, start 23:00 and now 01:15 gives 15, then
        // (24-23+1)*60=120, for a total of 135.
        if(localHour >= startHourInt)
            progress+=(localHour - startHourInt) * 60;
        else
            progress+=(24 - startHourInt + localHour) * 60;

        // Program length by the same borrowing. For example, 14:50 to 16:20 gives 60-50+20=30, the
        // end hour becomes 15, and 60 is added, giving 90.
        if(endMinuteInt >= startMinuteInt)
            leftTime = endMinuteInt - startMinuteInt;
        else
        {
            leftTime = 60 - startMinuteInt + endMinuteInt;
            endHourInt--;
        }

        if(endHourInt >= startHourInt)
            leftTime+=(endHourInt - startHourInt) * 60;
        else
            leftTime+=(24 - startHourInt + endHourInt) * 60;

        // With 20 of 90 minutes elapsed, progress becomes 20*100/90=22 by integer division and
        // leftTime becomes 70.
        int elapsedMinutes = progress;
        progress=progress*100/leftTime;//porcentaje de minutos avanzados respecto a la duración de la transmisión
        leftTime-=elapsedMinutes;
    }
    public LiveChannelInformation(Parcel liveChannel) {
        id = liveChannel.readInt();
        name = liveChannel.readString();
        description = liveChannel.readString();
        thumbnail = liveChannel.readString();
        startHour = liveChannel.readString();
        endHour = liveChannel.readString();
        // progress and leftTime travel as computed at parse time, so a copy read from a Parcel is
        // not recalculated against the clock.
        progress = liveChannel.readInt();
        leftTime = liveChannel.readInt();
        category = liveChannel.readString();
        programName = liveChannel.readString();
        programDescription = liveChannel.readString();
        videoUrl = liveChannel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(thumbnail);
        dest.writeString(startHour);
        dest.writeString(endHour);
        dest.writeInt(progress);
        dest.writeInt(leftTime);
        dest.writeString(category);
        dest.writeString(programName);
        dest.writeString(programDescription);
        dest.writeString(videoUrl);
    }
    /**
     * Creator that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static Parcelable.Creator<LiveChannelInformation> CREATOR = new Parcelable.Creator<LiveChannelInformation>() {
        public LiveChannelInformation createFromParcel(Parcel in) {
            return new LiveChannelInformation(in);
        }

        public LiveChannelInformation[] newArray(int size) {
            return new LiveChannelInformation[size];
        }
    };
}
