/*
 * Shows a registration code that links this device to an account. The code is requested from the
 * server with the device's Android ID, its name and "1". Each new code starts a 600 s countdown,
 * shown in steps of 10 s by a chain of one-shot timer tasks. When the countdown reaches zero, a
 * new code is requested; the renew button requests one at any time. All ticks share mTimer, and
 * callUpdateTime cancels the pending tick, so only one chain runs.
 */
package com.syvivo.tuxchannel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.HttpHelper;
import com.syvivo.tuxchannel.CusomClasses.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LinkDeviceActivity extends AppCompatActivity {

    @BindView(R.id.linkYourDeviceTextView)
    TextView mLinkYourDeviceTextView;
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

    private String serialNumber;
    /**
     * Seconds left for the current code; set to 600 per code and lowered by 10 per tick.
     */
    private int mTimeLeft = 0;
    private boolean mValidDate = false;
    private boolean mShowInternetMessage = true;
    /**
     * Runs the countdown ticks. Cleared at destroy, after which nothing is scheduled.
     */
    private Timer mTimer = new Timer();
    private UpdateLeftTimeTask mUpdateLeftTimeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_device);
        ButterKnife.bind(this);

        serialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The first code is requested as soon as the screen opens.
        renewCode();

        mRenewCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                renewCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending tick; the null makes callUpdateTime schedule nothing
        // afterwards.
        mTimer.cancel();
        mTimer = null;
        super.onDestroy();
    }

    private void renewCode(){
        // Placeholder text while the request runs; the validity line stays empty until a code
        // arrives.
        mCodeTextView.setText(getString(R.string.receiving_code));
        mCodeValidTextView.setText("");

        GetNewRegistrationCode newRegistrationCode = new GetNewRegistrationCode();
        // The argument order matches strings[0], strings[1] and strings[2] in doInBackground.
        newRegistrationCode.execute( serialNumber, Utils.getDeviceName(), "1");
    }

    /**
     * This is a one-shot 10 s timer. Each tick schedules the next one, so the countdown is a chain
     * of single timers. A new code's countdown replaces the pending tick.
     */
    private void callUpdateTime() {
        if (mUpdateLeftTimeTask != null) mUpdateLeftTimeTask.cancel();
        mUpdateLeftTimeTask = new UpdateLeftTimeTask();
        if (mTimer != null) mTimer.schedule(mUpdateLeftTimeTask, 10000);
    }

    private void setRegistrationCode(String registrationCode) {
        // Example: starting at 600, each 10 s tick subtracts 10, so the 60th tick, about 600 s
        // later, reaches 0 and requests a new code.
        mTimeLeft = 600;
        mCodeTextView.setText(registrationCode);
        mCodeValidTextView.setText(getString(R.string.valid_time) + " " + mTimeLeft + " " + getString(R.string.seconds));
        callUpdateTime();
    }

    private class UpdateLeftTimeTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because it updates views and may start an AsyncTask.
                    mTimeLeft -= 10;
                    mCodeValidTextView.setText(getString(R.string.valid_time) + " " + String.valueOf(mTimeLeft) + " " + getString(R.string.seconds));
                    // The chain continues only while mValidDate is false.
                    if (!mValidDate) {
                        if (mTimeLeft > 0) {
                            callUpdateTime();
                        } else {
                            renewCode();
                        }
                    }
                }
            });
        }
    }

    private class GetNewRegistrationCode extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return HttpHelper.getRegistrationCode(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(String registrationCode) {
            // The returned text is shown as the code, whatever it is, and restarts the countdown.
            setRegistrationCode(registrationCode);
            mProgressBar.setVisibility(View.GONE);

        }
    }
}
