/*
 * Startup screen that asks the server whether this device may use the app. If the answer contains
 * OK it forwards to MainActivity, otherwise it shows a registration code with a countdown. Each
 * server call goes through ApiCall, which reports back through onTaskCompleted(command, result).
 * Replies to getValidDate go to setValidDate and replies to getRegistrationCode go to
 * setRegistrationCode, and both are dropped once mValidDate is true. One Timer drives two chains
 * of one-shot tasks: a 10 s countdown tick that polls validity, and a 4 s retry while the server
 * is unreachable. When offline with automatic time enabled, a stored last valid date in the future
 * lets the user in with the offline menu.
 */
package com.syvivo.tuxchannel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.ApiCall;
import com.syvivo.tuxchannel.CusomClasses.Constants;
import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CusomClasses.HttpHelper;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.CustomDialog;
import com.syvivo.tuxchannel.CustomControls.InputDialog;
import com.syvivo.tuxchannel.Interfaces.OnTaskCompleted;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements OnTaskCompleted {

    @BindView(R.id.logoImage)
    ImageView mLogoImage;
    @BindView(R.id.topRect)
    View mTopRect;
    @BindView(R.id.textsLinearLayout)
    LinearLayout mTextsLinearLayout;
    @BindView(R.id.codeValidTextView)
    TextView mCodeValidTextView;
    @BindView(R.id.buttonsLinerLayout)
    LinearLayout mButtonsLinerLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.timeLeftTextView)
    TextView mTimeLeftTextView;
    @BindView(R.id.codeTextView)
    TextView mCodeTextView;
    @BindView(R.id.renewCodeButton)
    Button mRenewCodeButton;
    @BindView(R.id.serialNumberTextView)
    TextView serialNumberTextView;

    /**
     * Holds the ANDROID_ID and is sent with every call. onCreate shows only its last six
     * characters behind six asterisks, which requires the id to be at least six characters long.
     */
    private String serialNumber;

    /**
     * Seconds left on the current code. It is set to 600 for each new code and lowered by 10 per
     * tick. It starts at 0, so the first NEW reply (which checks for 10 or less) requests a code.
     */
    private int mTimeLeft = 0;
    /**
     * Becomes true once access is granted. After that, onTaskCompleted ignores every reply and
     * ticks stop polling.
     */
    private boolean mValidDate = false;
    /**
     * Lets the no-connection snackbar and the offline fallback run only for the first unreachable
     * reply. Later ones only reschedule the retry.
     */
    private boolean mShowInternetMessage = true;
    /**
     * Empty until renewCode sets it to 1. From then on, EXPIRED replies no longer show the
     * no-credits text.
     */
    private String mForce = "";
    /**
     * Cleared when entering offline mode, so any tick still pending does nothing and schedules
     * nothing.
     */
    private boolean mRetryInternetConnection = true;
    /**
     * Runs the countdown ticks and the offline retries. A new tick or retry replaces the pending
     * one of its kind. Cleared at destroy, after which nothing is scheduled.
     */
    private Timer mTimer = new Timer();
    private UpdateLeftTimeTask mUpdateLeftTimeTask;
    private GetValidTimeTimeTask mGetValidTimeTimeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        // The content stays hidden, with only the progress bar showing, until a reply decides what
        // to show.
        changeVisibility(View.GONE);
        serialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        getValidDate();
        serialNumberTextView.setText(String.format("******%s", serialNumber.substring(serialNumber.length() - 6)));

        mRenewCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renewCode();
            }
        });

        // Looked up by hand and null-checked because the button may be absent from the inflated
        // layout.
        Button linkToRokuButton = (Button)findViewById(R.id.linkToRokuButton);
        if(linkToRokuButton != null){
            linkToRokuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InputDialog inputDialog = new InputDialog(StartActivity.this, true, getString(R.string.enter_code), "", getString(R.string.link_to_roku), true, InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    inputDialog.setOnLeftButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LinkDeviceTask linkDeviceTask = new LinkDeviceTask();
                            // Sends the serial number, the entered code and the device name. On
                            // success the validity check is repeated so the linked device can
                            // proceed.
                            linkDeviceTask.execute(serialNumber, inputDialog.getInput(), Utils.getDeviceName());
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling discards every scheduled tick and retry. Setting the timer to null makes
     * callUpdateTime and the retry scheduling skip any later request.
     */
    @Override
    protected void onDestroy() {
        mTimer.cancel();
        mTimer = null;
        super.onDestroy();
    }

    /**
     * Only these five views toggle. The progress bar is hidden separately by the branches that
     * reveal the content.
     */
    private void changeVisibility(int visibility){
        mLogoImage.setVisibility(visibility);
        mTopRect.setVisibility(visibility);
        mTextsLinearLayout.setVisibility(visibility);
        mCodeValidTextView.setVisibility(visibility);
        mButtonsLinerLayout.setVisibility(visibility);
    }

    private class LinkDeviceTask extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result = false;
            // Without exactly three parameters the task returns false and makes no network call.
            if(params.length == 3)
                result = HttpHelper.linkDevice(params[0], params[1], params[2]);

            return result;
        }
        @Override
        protected void onPostExecute(Boolean linked){
            setDeviceLinked(linked);
        }
    }

    /**
     * Shows a waiting text, clears the validity line and asks for a code with the force flag set
     * to 1. The answer arrives in setRegistrationCode.
     */
    private void renewCode(){
        mCodeTextView.setText(getString(R.string.receiving_code));
        mCodeValidTextView.setText("");
        ApiCall apiCall = new ApiCall(StartActivity.this);
        mForce = "1";
        apiCall.execute("getRegistrationCode", serialNumber, Utils.getDeviceName(), mForce);
    }

    /**
     * Reads Settings.Global on API 17 and later and Settings.System before that. A missing setting
     * counts as 0, which means not automatic.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    /**
     * A successful link only re-runs the validity check, and the server's answer decides what
     * happens next.
     */
    private void setDeviceLinked(Boolean linked){
        if(linked){
            getValidDate();
        }
        else{
            Snackbar.make(mButtonsLinerLayout, getString(R.string.cant_link), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Fires once, 10 s after scheduling. Each tick schedules the next through callUpdateTime, so
     * the countdown is a chain of one-shot tasks, and a new code's countdown replaces it. The 10
     * subtracted matches the 10000 ms delay. While the code is valid each tick polls the server;
     * at 0 it requests a new code.
     */
    private class UpdateLeftTimeTask extends TimerTask {
        @Override
        public void run() {
            //Count down the code's remaining validity and poll the server
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: starting from 600, ticks 1 to 59 leave 590 down to 10, and each of
                    // those polls and reschedules. Tick 60 reaches 0 and renews the code instead,
                    // after 600 s in all.
                    if(mRetryInternetConnection) {
                        mTimeLeft -= 10;
                        mCodeValidTextView.setText(getString(R.string.valid_time) + " " + String.valueOf(mTimeLeft) + " " + getString(R.string.seconds));
                        if (!mValidDate) {
                            if (mTimeLeft > 0) {
                                getValidDate();
                                callUpdateTime();
                            } else renewCode();
                        }
                    }
                }
            });
        }
    }

    /**
     * A one-shot retry of the validity check on the UI thread. The next one is scheduled by
     * setValidDate only if the reply is again unreachable.
     */
    private class GetValidTimeTimeTask extends TimerTask {
        @Override
        public void run() {
            //Check if the internet is connected
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getValidDate();
                }
            });
        }
    }

    /**
     * Cancels the pending tick before scheduling a new one, so only one countdown chain runs even
     * when a new code arrives mid-count.
     */
    private void callUpdateTime(){
        if(mUpdateLeftTimeTask != null) mUpdateLeftTimeTask.cancel();
        mUpdateLeftTimeTask = new UpdateLeftTimeTask();
        if(mTimer != null) mTimer.schedule(mUpdateLeftTimeTask, 10000);
    }

    /**
     * The reply comes back to onTaskCompleted under the command getValidDate.
     */
    private void getValidDate(){
        ApiCall apiCall = new ApiCall(StartActivity.this);
        apiCall.execute("getValidDate", this.serialNumber);
    }

    /**
     * Each new code resets the countdown to 600 s and restarts the tick chain from 10 s out.
     */
    private void setRegistrationCode(String s){
        mTimeLeft = 600;
        mCodeTextView.setText(s);
        mCodeValidTextView.setText(getString(R.string.valid_time) + " " + mTimeLeft + " " + getString(R.string.seconds));
        callUpdateTime();
    }

    @Override
    public void onTaskCompleted(JSONObject result) {

    }

    @Override
    public void onTaskCompleted(String command, String result) {
        // Once access is granted, late replies such as a new code or a repeated check change
        // nothing.
        if(!mValidDate) {
            switch (command) {
                case "getValidDate":
                    setValidDate(result);
                    break;

                case "getRegistrationCode":
                    setRegistrationCode(result);
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Tests the reply by substring in this order: OK, NEW, unreachable or empty, EXPIRED before
     * any renewal, then anything without EXPIRED. An EXPIRED reply after renewCode matches no
     * branch and is ignored.
     */
    private void setValidDate(String s){
        if(s.contains("OK")) {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("internet_connected", true);
            // The expiry shown is the 10 characters starting at the first 2 in the reply. The
            // reply must contain a 2 followed by at least nine more characters, or substring
            // throws.
            int index = s.indexOf("2");
            intent.putExtra("expiration_date", s.substring(index, index + 10));
            startActivity(intent);
            overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
            // The stored value starts at the same 2 and ends before the character just ahead of
            // the last ], since the end index is exclusive. It is what the offline fallback later
            // compares with today.
            DatabaseHelper.UpdateLastValidDate(StartActivity.this, s.substring(s.indexOf("2"), s.lastIndexOf("]") - 1));
            mValidDate = true;
        }
        else if(s.contains("NEW")) {
            mProgressBar.setVisibility(View.GONE);
            changeVisibility(View.VISIBLE);
            if(mTimeLeft <= 10)
            {
                renewCode();
            }
        }
        else if(s.contains("No address associated with hostname") || s.equals(Constants.EMPTY_STRING))
        {
            if(mShowInternetMessage) {
                Snackbar.make(mButtonsLinerLayout, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
                mShowInternetMessage = false;
                // Without automatic time a dialog asks the user to enable it, and the stored date
                // is not consulted.
                if(!isTimeAutomatic(StartActivity.this)) {
                    final CustomDialog dialog = new CustomDialog(StartActivity.this, true, getString(R.string.no_auto_time), getString(R.string.enable_auto_time), getString(R.string.ok), "", true);
                }
                else {
                    DateTime lastDate = DatabaseHelper.GetLastValidDate(StartActivity.this);
                    // With no stored date, nothing changes on screen and only the 4 s retries
                    // continue.
                    if (lastDate != null) {
                        DateTime today = new DateTime();
                        // A stored date later than now opens MainActivity without internet and
                        // without an expiry, sets both flags so replies and ticks stop, and
                        // finishes this screen.
                        if (lastDate.isAfter(today)) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("internet_connected", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
                            mValidDate = true;
                            mRetryInternetConnection = false;
                            finish();
                        } else {
                            // A past date shows the registration view, requesting a code only when
                            // 10 s or less remain, just as for NEW.
                            mProgressBar.setVisibility(View.GONE);
                            changeVisibility(View.VISIBLE);
                            if (mTimeLeft <= 10) {
                                renewCode();
                            }
                        }
                    }
                }
            }
            // Retries every 4 s while offline, replacing a pending retry. After the fallback,
            // mValidDate makes any further answers ignored.
            if(mGetValidTimeTimeTask != null) mGetValidTimeTimeTask.cancel();
            mGetValidTimeTimeTask = new GetValidTimeTimeTask();
            if(mTimer != null) mTimer.schedule(mGetValidTimeTimeTask, 4000);
        }
        else if(s.contains("EXPIRED") && mForce.isEmpty()){
            mProgressBar.setVisibility(View.GONE);
            changeVisibility(View.VISIBLE);
            mCodeTextView.setText(getString(R.string.no_credits));
        }
        else if(!s.contains("EXPIRED")) {
            // Any reply matching none of the above and not containing EXPIRED gets a generic error
            // snackbar.
            Snackbar.make(mButtonsLinerLayout, getString(R.string.unknow_error), Snackbar.LENGTH_LONG).show();
        }
    }
}
