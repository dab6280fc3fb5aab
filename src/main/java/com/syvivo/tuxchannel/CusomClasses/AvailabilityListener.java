package com.syvivo.tuxchannel.CusomClasses;

import android.os.Handler;
import android.os.Looper;

import com.syvivo.tuxchannel.Interfaces.OnRokuConnected;
import com.syvivo.tuxchannel.R;
import com.syvivo.tuxchannel.TUXApplicaiton;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Finds Rokus with one SSDP M-SEARCH for "roku:ecp", sent from a background thread to the
 * roku_discovery_address setting on port 1900. Answers are read until none comes for
 * RECEIVE_TIMEOUT ms. Each serial not seen before is kept and reported through onRokuConnected on
 * the main thread.
 */
public class AvailabilityListener {
    private static final int SSDP_PORT = 1900;
    private static final int RECEIVE_TIMEOUT = 3000;
    private static final String USN_PREFIX = "uuid:roku:ecp:";

    private final ArrayList<String> mSerials = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnRokuConnected mOnRokuConnected;

    /**
     * Starts discovery at once.
     *
     * @param callBack Told of each new Roku, on the main thread
     */
    public AvailabilityListener(OnRokuConnected callBack) {
        mOnRokuConnected = callBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                discover();
            }
        }).start();
    }

    /**
     * Serials found so far, in the order they answered. A serial is in it before its
     * onRokuConnected runs.
     */
    public synchronized String[] getAll() {
        return mSerials.toArray(new String[0]);
    }

    private void discover() {
        String address = TUXApplicaiton.getAppContext().getString(R.string.roku_discovery_address);
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHost: " + address + ":" + SSDP_PORT + "\r\n"
                + "Man: \"ssdp:discover\"\r\nST: roku:ecp\r\nMX: 3\r\n\r\n").getBytes();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(address), SSDP_PORT));
            byte[] buffer = new byte[2048];
            // Ends with the SocketTimeoutException of the first silent wait.
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                readAnswer(new String(answer.getData(), 0, answer.getLength()));
            }
        } catch (IOException e) {
            // Timeout or network failure: discovery is over.
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Takes LOCATION and the serial at the end of USN from one answer. An answer without both, or
     * from a serial already kept, is ignored.
     */
    private void readAnswer(String answer) {
        String location = null;
        String serial = null;
        for (String line : answer.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("LOCATION")) {
                location = value;
            } else if (name.equalsIgnoreCase("USN") && value.startsWith(USN_PREFIX)) {
                serial = value.substring(USN_PREFIX.length());
            }
        }
        if (location == null || serial == null) {
            return;
        }
        synchronized (this) {
            if (mSerials.contains(serial)) {
                return;
            }
            mSerials.add(serial);
        }

        final String esn = serial;
        final Endpoint endpoint = new Endpoint(location);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnRokuConnected.onRokuConnected(esn, endpoint);
            }
        });
    }
}
