package com.syvivo.tuxchannel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvivo.tuxchannel.CusomClasses.RokuTask;
import com.syvivo.tuxchannel.CusomClasses.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RokuTest {
    /**
     * The serial the device-info XML reports; service parameters are compared against it.
     */
    private static final String SERIAL = "YJ00AB123456";
    
    /** The Roku's ECP port on 127.0.0.1:8060, answering device-info with this XML. */
    private final MockWebServer mRoku = new MockWebServer();
    /**
     * Atomic because the server's dispatcher reads it on its own thread while a test swaps in a
     * body without a serial.
     */
    private final AtomicReference<String> mDeviceInfo = new AtomicReference<>(deviceInfo(SERIAL));

    private static String deviceInfo(String serial) {
        // A null serial drops the serial-number element entirely, which drives the
        // cannot-get-information path.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n<udn>29780000-0000</udn>\n"
                + (serial == null ? "" : "<serial-number>" + serial + "</serial-number>\n")
                + "<vendor-name>Roku</vendor-name>\n</device-info>\n";
    }

    @Before
    public void setUp() throws Exception {
        TestService.reset();
        mRoku.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than device-info gets a 404.
                return request.getPath().equals("/query/device-info")
                        ? new MockResponse().setBody(mDeviceInfo.get()) : new MockResponse().setResponseCode(404);
            }
        });
        mRoku.start(InetAddress.getByName("127.0.0.1"), 8060);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down after every test frees 8060 for the next setUp.
        mRoku.shutdown();
    }

    private static AddRokuActivity open() {
        return Robolectric.buildActivity(AddRokuActivity.class).setup().get();
    }

    private static void add(Activity activity, String address) {
        // A null address leaves the field as it is, so the button works from the spinner's choice
        // or from nothing.
        if (address != null) {
            ((EditText) activity.findViewById(R.id.rokuIPAddressEditText)).setText(address);
        }
        activity.findViewById(R.id.addRokuButton).performClick();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so the Idle.until checks can compare
        // titles without null checks.
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.questionTextView)).getText().toString();
    }

    private static void later(int seconds) {
        // Advances the main looper's clock, firing delayed posts such as the 3 s and 10 s rechecks
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void discoveredRokusFillTheSpinnerAndTheChosenOneIsChecked() throws Exception {
        // Binds the SSDP port on loopback so this thread can receive the screen's M-SEARCH.
        final DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 1900));
        Thread responder = new Thread(() -> {
            try {
                DatagramPacket search = new DatagramPacket(new byte[2048], 2048);
                ssdp.receive(search);
                String text = new String(search.getData(), 0, search.getLength());
                // Anything that is not a search for roku:ecp goes unanswered.
                if (!text.startsWith("M-SEARCH") || !text.contains("ST: roku:ecp")) {
                    return;
                }
                // The first Roku answers twice; an answer without LOCATION is not a Roku.
                String[] answers = {SERIAL, SERIAL, null, "X00ZZ9876543"};
                for (String serial : answers) {
                    String answer = "HTTP/1.1 200 OK\r\nST: roku:ecp\r\n"
                            + (serial == null ? "" : "LOCATION: http://127.0.0.1:8060/\r\n")
                            + "USN: uuid:roku:ecp:" + (serial == null ? "NOTAROKU" : serial) + "\r\n\r\n";
                    // Each reply goes back to the address the search came from.
                    ssdp.send(new DatagramPacket(answer.getBytes(), answer.length(), search.getSocketAddress()));
                }
            } catch (Exception e) {
                // Closed at the end of the test.
            }
        });
        responder.start();
        try {
            AddRokuActivity activity = open();
            Spinner rokus = (Spinner) activity.findViewById(R.id.rokuAvailableListView);
            // Four answers yield two entries: the repeated serial appears once, and the answer
            // without LOCATION is left out.
            Idle.until(() -> rokus.getAdapter() != null && rokus.getAdapter().getCount() == 2);
            assertEquals(SERIAL, rokus.getAdapter().getItem(0));
            assertEquals("X00ZZ9876543", rokus.getAdapter().getItem(1));

            // With no typed address, the button uses the spinner's first Roku and checks its
            // membership.
            add(activity, null);
            Idle.until(() -> TestService.count("validDate") == 1);
            assertEquals(SERIAL, TestService.last("validDate").queryParameter("serialNumber"));
        } finally {
            ssdp.close();
            // Closing the socket ends a receive that is still blocked, and join caps the wait at
            // five seconds.
            responder.join(5000);
        }
    }

    @Test
    public void typedAddressGivesTheSerialWhoseCodeLinksThisDevice() throws Exception {
        // OK with an expiry date counts as a valid membership.
        TestService.answer("validDate", "[\"OK\",\"2027-01-31\"]");
        TestService.answer("registrationCode", "R0KU42");
        TestService.answer("link", "ok");
        AddRokuActivity activity = open();
        add(activity, "127.0.0.1");
        TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals("R0KU42"));
        // The serial came from a device-info request to the Roku's port.
        assertEquals("/query/device-info", mRoku.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(SERIAL, TestService.last("validDate").queryParameter("serialNumber"));
        HttpUrl codeAsked = TestService.last("registrationCode");
        assertEquals(SERIAL, codeAsked.queryParameter("serialNumber"));
        // The code for a Roku is requested with device name ROKU and force=1.
        assertEquals("ROKU", codeAsked.queryParameter("deviceName"));
        assertEquals("1", codeAsked.queryParameter("force"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.codeLinearLayout).getVisibility());
        // Nothing is linked yet; linking waits for a later check that answers OK.
        assertEquals(0, TestService.count("link"));

        // The next check, 3 s later, answers OK again: this device is linked with the Roku's code.
        later(3);
        // Once linked, the screen finishes with RESULT_OK, asserted below.
        Idle.until(activity::isFinishing);
        HttpUrl link = TestService.last("link");
        // The link sends this device's own serial together with the code that was issued for the
        // Roku's serial.
        assertEquals(TestService.serial, link.queryParameter("serialNumber"));
        assertEquals("R0KU42", link.queryParameter("code"));
        assertEquals(Utils.getDeviceName(), link.queryParameter("deviceName"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void membershipAnswersRetryOrFetchTheCodeOnce() {
        AddRokuActivity activity = open();
        add(activity, "127.0.0.1");
        // No answer from the service: no_connection, asked again 10 s later.
        Idle.until(() -> dialogTitle().equals(activity.getString(R.string.no_connection)));
        // EXPIRED shows no_credits and is also checked again after 10 s.
        TestService.answer("validDate", "[\"EXPIRED\",\"2025-01-31\"]");
        later(10);
        Idle.until(() -> dialogTitle().equals(activity.getString(R.string.no_credits)));
        // NEW while no code is shown leads to a single code request.
        TestService.answer("validDate", "[\"NEW\"]");
        TestService.answer("registrationCode", "R0KU42");
        later(10);
        TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals("R0KU42"));
        // While the code is valid, NEW only polls again: no new code is asked for.
        later(3);
        View loading = activity.findViewById(R.id.loadingProgressBar);
        // The fourth check follows the two failed ones and the NEW that fetched the code; the
        // loading bar must be hidden once it returns.
        Idle.until(() -> TestService.count("validDate") == 4 && loading.getVisibility() == View.GONE);
        assertEquals(1, TestService.count("registrationCode"));
        later(3);
        // Another poll comes 3 s later, and with no OK answer nothing gets linked.
        Idle.until(() -> TestService.count("validDate") == 5);
        assertEquals(0, TestService.count("link"));
    }

    @Test
    public void leavingTheScreenStopsThePolling() throws Exception {
        // Each check takes a second: the screen goes with a poll pending and a second press's check out.
        TestService.answer("validDate", url -> {
            // Blocking the answering thread for one second on each check keeps a check in flight
            // long enough for destroy to overlap it.
            LockSupport.parkNanos(1000000000L);
            return "[\"NEW\"]";
        });
        TestService.answer("registrationCode", "R0KU42");
        ActivityController<AddRokuActivity> screen = Robolectric.buildActivity(AddRokuActivity.class).setup();
        add(screen.get(), "127.0.0.1");
        TextView code = (TextView) screen.get().findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals("R0KU42"));
        // A second press starts a second check while the earlier poll is still pending.
        add(screen.get(), "127.0.0.1");
        Idle.until(() -> TestService.count("validDate") == 2);
        screen.pause().stop().destroy();
        for (int i = 0; i < 2; i++) {
            // Real sleep lets a check that is in flight return, then later(10) fires any delayed
            // retry; doing this twice covers a round queued by each check.
            Thread.sleep(1500);
            later(10);
        }
        // The count stays at 2, so no check was sent after the screen was destroyed.
        assertEquals(2, TestService.count("validDate"));
    }

    @Test
    public void buttonWithoutRokuOrSerialSaysWhyAndATypedAddressStillWorks() {
        AddRokuActivity activity = open();
        add(activity, null);
        // With no discovered Roku and no typed address, the dialog appears at once and says no
        // Roku is selected.
        assertEquals(activity.getString(R.string.no_roku_selected), dialogTitle());
        // Dismisses that dialog with its left button before the next press.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();

        mDeviceInfo.set(deviceInfo(null));
        // Without a serial-number element, the screen reports that it cannot get information and
        // never asks the service.
        add(activity, "127.0.0.1");
        Idle.until(() -> dialogTitle().equals(activity.getString(R.string.cannot_get_information)));
        assertEquals(0, TestService.count("validDate"));

        mDeviceInfo.set(deviceInfo(SERIAL));
        add(activity, "127.0.0.1");
        Idle.until(() -> TestService.count("validDate") == 1);
        assertEquals(SERIAL, TestService.last("validDate").queryParameter("serialNumber"));
    }

    @Test
    public void serialIsReadFromDeviceInfoOnly() {
        assertEquals(SERIAL, Utils.extractRokuSerialNumber(deviceInfo(SERIAL)));
        // Whitespace and line breaks around the serial inside the element are dropped.
        assertEquals(SERIAL, Utils.extractRokuSerialNumber("<serial-number>\n  " + SERIAL + " </serial-number>"));
        // A missing or empty element yields an empty string, not null.
        assertEquals("", Utils.extractRokuSerialNumber(deviceInfo(null)));
        assertEquals("", Utils.extractRokuSerialNumber("<serial-number></serial-number>"));
    }

    @Test
    public void playOnRokuPostsTheLaunchWithTheEncodedStream() throws Exception {
        // A second server on a free port receives the ECP launch that RokuTask sends.
        MockWebServer ecp = new MockWebServer();
        // One enqueued empty response answers the single launch.
        ecp.enqueue(new MockResponse());
        ecp.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The stream has its own query with & and a space, so it must travel encoded inside
            // the one u parameter.
            String stream = "http://127.0.0.1:8080/video/m12.m3u8?token=a&b=c d";
            new RokuTask().execute("http://127.0.0.1:" + ecp.getPort(), stream, "hls", "El Niño & Cía", "m12")
                    .get(10, TimeUnit.SECONDS);
            RecordedRequest launch = ecp.takeRequest(1, TimeUnit.SECONDS);
            assertEquals("POST", launch.getMethod());
            HttpUrl url = launch.getRequestUrl();
            assertEquals("/launch/15985", url.encodedPath());
            assertEquals("v", url.queryParameter("t"));
            assertEquals(stream, url.queryParameter("u"));
            assertEquals("El Niño & Cía", url.queryParameter("videoName"));
            assertEquals("(null)m12", url.queryParameter("k"));
            assertEquals("hls", url.queryParameter("videoFormat"));
            // With no token parameter at the top level, the stream's query stayed inside u rather
            // than splitting into separate parameters.
            assertNull(url.queryParameter("token"));
        } finally {
            ecp.shutdown();
        }
    }
}
