package com.syvivo.tuxchannel;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The web service as the tests answer it, on the service_url setting's address
 * (127.0.0.1:8080). Calls with no answer get a 404, which HttpHelper reports as a failure. Each
 * test gets its own ANDROID_ID, so that the timers of an earlier test's screens, which go on
 * asking with theirs, neither get answers nor count.
 */
public final class TestService {
    private static final String SERIAL_END = "456789abcdef";
    private static MockWebServer sServer;
    private static int sTests;
    /** This test's ANDROID_ID. */
    public static String serial;
    private static final Map<String, Function<HttpUrl, String>> sAnswers = new ConcurrentHashMap<>();
    /** Every request received since the last reset, in order. */
    public static final List<HttpUrl> requests = new CopyOnWriteArrayList<>();

    private TestService() {
    }

    /** Starts the server once, forgets earlier answers and requests, and sets a new ANDROID_ID. */
    public static synchronized void reset() throws IOException {
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    HttpUrl url = request.getRequestUrl();
                    String asker = url.queryParameter("serialNumber");
                    if (asker != null && asker.endsWith(SERIAL_END) && !asker.equals(serial)) {
                        return new MockResponse().setResponseCode(404);
                    }
                    requests.add(url);
                    Function<HttpUrl, String> answer = sAnswers.get(url.encodedPath().substring(1));
                    return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer.apply(url));
                }
            });
            sServer.start(InetAddress.getByName("127.0.0.1"), 8080);
        }
        sAnswers.clear();
        requests.clear();
        serial = String.format("%04x", ++sTests) + SERIAL_END;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, serial);
    }

    public static void answer(String call, final String body) {
        answer(call, url -> body);
    }

    public static void answer(String call, Function<HttpUrl, String> body) {
        sAnswers.put(call, body);
    }

    /** The requests made to one call, e.g. "link", in order. */
    public static List<HttpUrl> requests(String call) {
        return requests.stream().filter(url -> url.encodedPath().equals("/" + call)).collect(Collectors.toList());
    }

    public static long count(String call) {
        return requests(call).size();
    }

    public static HttpUrl last(String call) {
        List<HttpUrl> made = requests(call);
        return made.get(made.size() - 1);
    }
}
