/*
 * Links a Roku device to this Android device through a chain of ApiCall requests. The Roku's
 * serial number comes either from the spinner of devices reported by the AvailabilityListener or
 * from an info lookup at the IP typed into the edit text. Its validity is then polled with
 * "getValidDate". onTaskCompleted(String, String) dispatches on the same function names that are
 * passed to execute, and setValidDate picks the next step: fetch a registration code, link once
 * the code is accepted, or retry later. The single callValidDateRunnable posted on callDateHandler
 * forms the polling loop, and every step reads the shared serialNumber.
 */
package com.syvivo.tuxchannel;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.ApiCall;
import com.syvivo.tuxchannel.CusomClasses.AvailabilityListener;
import com.syvivo.tuxchannel.CusomClasses.Constants;
import com.syvivo.tuxchannel.CusomClasses.Endpoint;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.CustomDialog;
import com.syvivo.tuxchannel.Interfaces.OnRokuConnected;
import com.syvivo.tuxchannel.Interfaces.OnTaskCompleted;

import org.json.JSONObject;

public class AddRokuActivity extends AppCompatActivity implements OnRokuConnected,
        OnTaskCompleted {

    @BindView(R.id.addRokuButton)   Button addRokuBotton;
    @BindView(R.id.rokuAvailableListView) Spinner rokuAvailableListView;
    @BindView(R.id.codeLinearLayout) LinearLayout codeLinearLayout;
    @BindView(R.id.codeTextView) TextView codeTextView;
    @BindView(R.id.rokuIPAddressEditText) EditText rokuIPAddressEditText;
    @BindView(R.id.loadingProgressBar) ProgressBar loadingProgressBar;

    /**
     * Reports discovered devices through onRokuConnected. getAll() backs both the spinner adapter
     * and the lookup of the serial by spinner position, so a spinner position indexes that array.
     */
    private AvailabilityListener mAvailabilityListener;
    /**
     * Acts as a stop flag despite its name: only onDestroy sets it, and once it is true
     * onTaskCompleted drops every reply.
     */
    private boolean mValidDate = false;
    /**
     * Seconds left before the shown registration code is replaced. It is set to 600 when a code
     * arrives and lowered by 3 on each NEW reply in renewCode.
     */
    private int mTimeLeft = 0;
    /**
     * Serial of the Roku being linked, which the polling runnable reads. It is set from the
     * spinner on click or from the reply to the info lookup.
     */
    private String serialNumber = Constants.EMPTY_STRING;

    /**
     * Runs the delayed validity polls. Every scheduling site removes callValidDateRunnable first,
     * so at most one poll is pending.
     */
    Handler callDateHandler = new Handler();

    /**
     * Spinner position read on click; getSelectedItemPosition gives a negative value when nothing
     * is selected.
     */
    int selectedEndpoint;
    /**
     * Holds the EXPIRED dialog while it is open, so repeated EXPIRED replies don't stack dialogs;
     * its left button clears it.
     */
    CustomDialog expiredMembership;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_roku);

        ButterKnife.bind(this);

        mAvailabilityListener = new AvailabilityListener(this);

        // Reads this device's Wi-Fi IPv4 address so the Roku address can be prefilled with the
        // same subnet prefix.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        int ip = wifiInfo.getIpAddress();
        final String ipString = Formatter.formatIpAddress(ip);

        rokuIPAddressEditText.setText(ipString.substring(0, ipString.lastIndexOf('.') + 1));

        addRokuBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any change to the prefilled prefix means an address was typed, so the serial is
                // fetched from that Roku. An untouched prefix falls back to the spinner choice.
                if(!rokuIPAddressEditText.getText().toString().equals(ipString.substring(0, ipString.lastIndexOf('.') + 1))) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    ApiCall apiCall = new ApiCall(AddRokuActivity.this);
                    apiCall.execute("getRokuInformation", rokuIPAddressEditText.getText().toString());
                } else {
                    selectedEndpoint = rokuAvailableListView.getSelectedItemPosition();
                    if(rokuAvailableListView == null || selectedEndpoint < 0) {
                        new CustomDialog(AddRokuActivity.this, true,
                                getString(R.string.no_roku_selected),
                                getString(R.string.select_roku_to_activate),
                                getString(R.string.ok), Constants.EMPTY_STRING, true);
                        return;
                    }

                    // The spinner adapter was built from getAll() in the same order, so the
                    // position indexes that array.
                    serialNumber = mAvailabilityListener.getAll()[selectedEndpoint];
                    getValidDate(serialNumber);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the polling: the pending check is dropped, and with mValidDate set onTaskCompleted
        // ignores answers still on their way, so none of them posts it again.
        callDateHandler.removeCallbacks(callValidDateRunnable);
        mValidDate = true;
        super.onDestroy();
    }

    /**
     * Every request shows the progress bar, and onTaskCompleted hides it again when a reply is
     * handled.
     */
    private void getValidDate(String serialNumber) {
        ApiCall apiCall = new ApiCall(AddRokuActivity.this);
        loadingProgressBar.setVisibility(View.VISIBLE);
        apiCall.execute("getValidDate", serialNumber);
    }

    /**
     * Rebuilds the spinner from the current getAll() array on each discovery. With exactly one
     * device it is preselected, so a click can use it without a manual pick.
     */
    private void updateDeviceList() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mAvailabilityListener.getAll());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rokuAvailableListView.setAdapter(spinnerArrayAdapter);

        if(mAvailabilityListener.getAll().length == 1) {
            rokuAvailableListView.setSelection(0);
        }
    }

    @Override
    public void onRokuConnected(String esn, Endpoint location) {
        if(esn != null) {
            updateDeviceList();
        }
    }

    /**
     * Left empty: this screen reacts only to the string form of replies.
     */
    @Override
    public void onTaskCompleted(JSONObject results) {

    }

    @Override
    public void onTaskCompleted(String function, String results) {
        if(mValidDate) {
            return;
        }

        // The bar is hidden before the switch, so every handled reply clears it; branches that
        // start a new request show it again.
        loadingProgressBar.setVisibility(View.GONE);

        switch (function) {
            case "getValidDate":
                setValidDate(results);
                break;

            case "getRegistrationCode":
                setRegistrationCode(results);
                break;

            case "link":
                // Only the exact reply ok counts as linked, and RESULT_OK is returned to the
                // caller before the screen closes.
                if("ok".equals(results)) {
                    this.setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomDialog(AddRokuActivity.this, true, Constants.EMPTY_STRING,
                            getString(R.string.cant_link), getString(R.string.ok), Constants.EMPTY_STRING, true);
                }
                break;

            case "getRokuInformation":
                // Empty or error replies end here with no message, and only the progress bar is
                // hidden.
                if(!results.equals(Constants.EMPTY_STRING) && !results.equals("error")) {
                    serialNumber = Utils.extractRokuSerialNumber(results);

                    // An empty extracted serial means the reply held no usable serial, so the user
                    // gets a dialog instead of a validity check.
                    if(serialNumber.equals(Constants.EMPTY_STRING)) {
                        new CustomDialog(this, true, getString(R.string.cannot_get_information), getString(R.string.cannot_get_roku_info_from_ip), getString(R.string.ok), Constants.EMPTY_STRING, true);
                    } else {
                        getValidDate(serialNumber);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Matches substrings of the validity reply in this order: OK, then NEW, then any other
     * non-empty reply that is not a hostname lookup failure. A hostname failure or an empty reply
     * falls to the final no-connection branch.
     */
    private void setValidDate(String results){
        if(results.contains("OK")) {
            // The branch is chosen by comparing the code text with the empty string. The first way
            // requests a registration code; the other links this device using its ANDROID_ID, the
            // shown code and the device name.
            if(codeTextView.getText().equals(Constants.EMPTY_STRING)) {
                ApiCall apiCall = new ApiCall(AddRokuActivity.this);
                loadingProgressBar.setVisibility(View.VISIBLE);
                String force = "1";
                apiCall.execute("getRegistrationCode", serialNumber, "ROKU", force);
            } else {
                ApiCall apiCall = new ApiCall(AddRokuActivity.this);
                loadingProgressBar.setVisibility(View.VISIBLE);
                String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                apiCall.execute("link", id, codeTextView.getText().toString(),
                        Utils.getDeviceName());
                // Polling stops here; the link reply then either finishes the screen or shows an
                // error.
                callDateHandler.removeCallbacks(callValidDateRunnable);
            }
        }
        else if (results.contains("NEW")) {
            renewCode();
        }
        else if (!results.contains("No address associated with hostname") && !results.equals(Constants.EMPTY_STRING)) {
            // EXPIRED keeps polling every 10 s. Any other reply in this branch ends polling,
            // because nothing reschedules the runnable.
            if(results.contains("EXPIRED")) {
                if(expiredMembership == null) {
                    expiredMembership = new CustomDialog(AddRokuActivity.this, true, getString(R.string.no_credits),
                            getString(R.string.no_credits), getString(R.string.ok), "", true);
                    expiredMembership.setOnLeftButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            expiredMembership = null;
                        }
                    });
                }
                callDateHandler.removeCallbacks(callValidDateRunnable);
                callDateHandler.postDelayed(callValidDateRunnable, 10000);
            }
        } else{
            // A new dialog is shown on every no-connection reply, and the poll is retried after 10
            // s.
            new CustomDialog(AddRokuActivity.this, true,
                    getString(R.string.no_connection),
                    getString(R.string.no_connection),
                    getString(R.string.ok), "", true);
            callDateHandler.removeCallbacks(callValidDateRunnable);
            callDateHandler.postDelayed(callValidDateRunnable, 10000);
        }
    }

    /**
     * Counts the current code's lifetime down in 3 s steps: each NEW reply subtracts 3 and polls
     * again 3 s later. Starting from 600, it takes 200 NEW replies to reach 0, and the 201st
     * requests a fresh code, about ten minutes plus request time.
     */
    private void renewCode(){
        if(mTimeLeft <= 0) {
            ApiCall apiCall = new ApiCall(AddRokuActivity.this);
            loadingProgressBar.setVisibility(View.VISIBLE);
            String force = "1";
            apiCall.execute("getRegistrationCode", serialNumber, "ROKU", force);
        } else {
            mTimeLeft = mTimeLeft - 3;
            callDateHandler.removeCallbacks(callValidDateRunnable);
            callDateHandler.postDelayed(callValidDateRunnable, 3 * 1000);
        }
    }

    /**
     * Shows the new code, restarts its 600 s lifetime and starts polling again after 3 s.
     */
    private void setRegistrationCode(String results){
        mTimeLeft = 10 * 60; // seconds before a new code is requested
        codeLinearLayout.setVisibility(View.VISIBLE);
        codeTextView.setText(results);
        callDateHandler.removeCallbacks(callValidDateRunnable);
        callDateHandler.postDelayed(callValidDateRunnable, 3 * 1000);
    }

    /**
     * One polling step: asks again for the validity of the current serialNumber. Its reply
     * re-enters setValidDate, which decides whether this runnable is posted again.
     */
    Runnable callValidDateRunnable = new Runnable() {
        @Override
        public void run() {
            ApiCall apiCall = new ApiCall(AddRokuActivity.this);
            loadingProgressBar.setVisibility(View.VISIBLE);
            apiCall.execute("getValidDate", serialNumber);
        }
    };
}
