/*
 * Sends one HTTP POST from an AsyncTask background thread that asks the device at a given base
 * address to launch and play a video stream, and returns "OK" or "error" as the task result. The
 * five string parameters are read by position. The stream, name and id are percent-encoded into
 * the query string, and OkHttp runs the call synchronously on the worker thread.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.net.Uri;
import android.os.AsyncTask;

import com.burgstaller.okhttp.DispatchingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RokuTask extends AsyncTask<String, Integer, String>
{

    @Override
    protected String doInBackground(String... params)
    {
        // Parameters are read by position: base address, stream URL, video format, name, id. Fewer
        // than five values throws ArrayIndexOutOfBoundsException. The address is prepended as it
        // stands, so it must already carry its http or https scheme.
        String ip=params[0];
        String stream=params[1];
        String video_format=params[2];
        String vid_name=params[3];
        String vid_id=params[4];

        Uri.Builder b = new Uri.Builder();
        Map<String, String> myHashMap = new ConcurrentHashMap<String, String>();
        final DispatchingAuthenticator authenticator = new DispatchingAuthenticator.Builder()
                .with("digest", new DigestAuthenticator(new Credentials("rokudev", null)))
                .build();

        RequestBody req_body=RequestBody.create(null, new byte[0]);
        final OkHttpClient client = new OkHttpClient();
        // Encoding turns characters such as '&' and '=' into percent escapes, so a stream URL with
        // its own query cannot split the launch query. The format appended last is not encoded.
        String videoEncode= Uri.encode(stream);

        vid_name=Uri.encode(vid_name);
        String id=Uri.encode(vid_id);

        try
        {
            // Ask the Roku device to launch the channel and play the given stream
            Response response = client.newCall(new Request
                    .Builder()
                    .url(ip+"/launch/15985?t=v&u="
                            .concat(videoEncode)
                            .concat("&videoName="+vid_name+"&k="+"(null)"+id+"&videoFormat=")
                            .concat(video_format))
                    .addHeader("Expect", "100-continue")
                    .post(req_body)
                    .build()).execute();
            // Closing releases only the body. The status code stays readable, so isSuccessful (any
            // 2xx code) still works after this.
            response.close();
            return response.isSuccessful() ? "OK" : "error";
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached only after an IOException.
        return "error";
    }
}
