package com.syvivo.tuxchannel;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The web service as the tests answer it, on the service_url setting's address
 * (127.0.0.1:8080). Calls with no answer get a 404, which HttpHelper reports as a failure.
 */
public final class TestService {
    private static MockWebServer sServer;
    private static final Map<String, Function<HttpUrl, String>> sAnswers = new ConcurrentHashMap<>();
    /** Every request received since the last reset, in order. */
    public static final List<HttpUrl> requests = new CopyOnWriteArrayList<>();

    private TestService() {
    }

    /** Starts the server once and forgets earlier answers and requests. */
    public static synchronized void reset() throws IOException {
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    HttpUrl url = request.getRequestUrl();
                    requests.add(url);
                    Function<HttpUrl, String> answer = sAnswers.get(url.encodedPath().substring(1));
                    return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer.apply(url));
                }
            });
            sServer.start(InetAddress.getByName("127.0.0.1"), 8080);
        }
        sAnswers.clear();
        requests.clear();
    }

    public static void answer(String call, final String body) {
        answer(call, url -> body);
    }

    public static void answer(String call, Function<HttpUrl, String> body) {
        sAnswers.put(call, body);
    }

    /** The requests made to one call, e.g. "link". */
    public static long count(String call) {
        return requests.stream().filter(url -> url.encodedPath().equals("/" + call)).count();
    }
}
