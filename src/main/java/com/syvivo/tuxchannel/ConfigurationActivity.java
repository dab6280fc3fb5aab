/*
 * Settings screen for playback preferences and linked Roku devices, built for D-pad input.
 * onCreate reads the stored resolution, audio language and subtitle choices from Utils and checks
 * the matching ToggleButtons. The listeners are attached first, so each restore runs
 * onCheckedChanged, which keeps each pair or group exclusive and writes the choice back through
 * Utils. dispatchKeyEvent moves a row/column cursor over a four-row grid of those buttons and
 * moves focus through selectCurrentButton, while Enter checks the button under the cursor. On
 * devices that are not large, the linked devices are fetched through ApiCall with the device id
 * and listed in onTaskCompleted, and fetched again after AddRokuActivity returns success.
 */
package com.syvivo.tuxchannel;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.ApiCall;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.Interfaces.OnTaskCompleted;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own check-change listener for all ten toggles and as the callback target handed to
 * ApiCall.
 */
public class ConfigurationActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, OnTaskCompleted
{
    @BindView(R.id.spanishAudioButton)           ToggleButton spanishAudioButton;
    @BindView(R.id.englishAudioButton)           ToggleButton englishAudioButton;
    @BindView(R.id.enableSubtitlesButton)        ToggleButton enableSubtitlesButton;
    @BindView(R.id.disableSubtitlesButton)       ToggleButton disableSubtitlesButton;
    @BindView(R.id.spanishSubtitlesButton)       ToggleButton spanishSubtitlesButton;
    @BindView(R.id.englishSubtitlesButton)       ToggleButton englishSubtitlesButton;
    @BindView(R.id.res480Button)                 ToggleButton res480Button;
    @BindView(R.id.res720Button)                 ToggleButton res720Button;
    @BindView(R.id.resHDButton)                  ToggleButton resHDButton;
    @BindView(R.id.resFHDButton)                 ToggleButton resFHDButton;
    @BindView(R.id.subtitlesLinearLayout)        LinearLayout subtitlesLinearLayout;
    @BindView(R.id.serialNumberTextView)         TextView serialNumberTextView;
    @BindView(R.id.rokuAvailableListView)        ListView rokuAvailableListView;
    /**
     * Request code for AddRokuActivity; onActivityResult refreshes the list only when this code
     * comes back with RESULT_OK.
     */
    private static final int ADD_ROKU_REQUEST = 1;
    /**
     * Device id from Settings.Secure.ANDROID_ID, set in onCreate before any getLinkedDevices call
     * and sent as that call's argument.
     */
    String serialNumber;
    /**
     * Time of the last accepted D-pad move; it is reset to 0 on any key release so the next press
     * moves at once.
     */
    private long mStartMoveTime;
    /**
     * Key code of the last accepted move; a press in a different direction bypasses the 300 ms
     * wait.
     */
    private int mLastDirection;
    /**
     * Cursor row: 0 audio language, 1 subtitles on/off, 2 subtitle language, 3 resolution.
     */
    private int mConfigRow = 0;
    /**
     * Cursor column; it runs 0 to 3 on the resolution row and is clamped to 1 by
     * selectCurrentButton on the other rows.
     */
    private int mConfigCol = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Listeners go on before the saved values are restored below, so each setChecked(true)
        // there runs onCheckedChanged, unchecks the partner buttons and stores the same value
        // again.
        spanishAudioButton.setOnCheckedChangeListener(this);
        englishAudioButton.setOnCheckedChangeListener(this);
        enableSubtitlesButton.setOnCheckedChangeListener(this);
        disableSubtitlesButton.setOnCheckedChangeListener(this);
        spanishSubtitlesButton.setOnCheckedChangeListener(this);
        englishSubtitlesButton.setOnCheckedChangeListener(this);
        res480Button.setOnCheckedChangeListener(this);
        res720Button.setOnCheckedChangeListener(this);
        resHDButton.setOnCheckedChangeListener(this);
        resFHDButton.setOnCheckedChangeListener(this);

        // A stored value matching none of the cases leaves every resolution button unchecked, and
        // the same holds for the two language switches below.
        String currentResolution = Utils.getCurrentResolution(this);
        switch (currentResolution)
        {
            case "480":
                res480Button.setChecked(true);
                break;
            case "720":
                res720Button.setChecked(true);
                break;
            case "hd":
                resHDButton.setChecked(true);
                break;
            case "fhd":
                resFHDButton.setChecked(true);
                break;
        }

        String currentAudioLanguage = Utils.getCurrentAudioLanguage();
        switch (currentAudioLanguage)
        {
            case "spa":
                spanishAudioButton.setChecked(true);
                break;
            case "eng":
                englishAudioButton.setChecked(true);
                break;
        }

        // Both buttons are set explicitly so whichever side ends up checked runs its listener,
        // which also shows or hides the two subtitle language buttons; for example, a stored false
        // checks disableSubtitlesButton and hides them.
        Boolean enableSubtitles = Utils.getSubtitlesEnabled();
        enableSubtitlesButton.setChecked(enableSubtitles);
        disableSubtitlesButton.setChecked(!enableSubtitles);

        String currentSubtitlesLanguage = Utils.getCurrentSubtitlesLanguage();
        switch (currentSubtitlesLanguage) {
            case "spa":
                spanishSubtitlesButton.setChecked(true);
                break;
            case "eng":
                englishSubtitlesButton.setChecked(true);
                break;
        }

        // The same id identifies this device to the server in getLinkedDevices.
        serialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the last four characters of the id are shown
        serialNumberTextView.setText(String.format("******%s", serialNumber.substring(serialNumber.length() - 4)));

        // Only devices that Utils does not class as large fetch linked Rokus and get the add
        // button made visible; otherwise the list is never filled.
        boolean largeDevice = Utils.isLargeDevice(this);
        if (  !largeDevice )
        {
            getLinkedDevices();
            Button addRokuDeviceButton = (Button) findViewById(R.id.addRokuDeviceButton);
            addRokuDeviceButton.setVisibility(View.VISIBLE);
            addRokuDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outcome returns through onActivityResult under ADD_ROKU_REQUEST.
                    startActivityForResult(new Intent(ConfigurationActivity.this, AddRokuActivity.class), ADD_ROKU_REQUEST);
                }
            });
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Roku linked in AddRokuActivity shows up in the list of linked devices.
        if ( requestCode == ADD_ROKU_REQUEST && resultCode == RESULT_OK )
            getLinkedDevices();
    }

    /**
     * The answer arrives in onTaskCompleted under "getLinkedDevices".
     */
    private void getLinkedDevices()
    {
        // The first argument names the call and is the key onTaskCompleted switches on; the second
        // is the device id, so this must run after serialNumber is set in onCreate.
        new ApiCall(this).execute("getLinkedDevices", serialNumber);
    }

    /**
     * Moves focus to the button at the cursor position; it does not check it, that is left to
     * Enter in dispatchKeyEvent.
     */
    private void selectCurrentButton()
    {
        switch (mConfigRow)
        {
            case 0:
                // Rows 0 to 2 have two buttons, so a column of 2 or 3, left over from the
                // resolution row or from extra right presses, is pulled back to 1 and stored.
                // Example: cursor on FHD (row 3, col 3), press up with subtitles on: row becomes
                // 2, col becomes 1, and focus goes to englishSubtitlesButton.
                if(mConfigCol > 1)
                    mConfigCol = 1;
                switch (mConfigCol) {
                    case 0:
                        spanishAudioButton.requestFocus();
                        break;
                    case 1:
                        englishAudioButton.requestFocus();
                        break;
                }
                break;
            case 1:
                if(mConfigCol > 1)
                    mConfigCol = 1;
                switch (mConfigCol) {
                    case 0:
                        enableSubtitlesButton.requestFocus();
                        break;
                    case 1:
                        disableSubtitlesButton.requestFocus();
                        break;
                }
                break;
            case 2:
                if(mConfigCol > 1)
                    mConfigCol = 1;
                switch (mConfigCol) {
                    case 0:
                        spanishSubtitlesButton.requestFocus();
                        break;
                    case 1:
                        englishSubtitlesButton.requestFocus();
                        break;
                }
                break;
            case 3:
                // No clamp is needed here because right presses stop at column 3.
                switch (mConfigCol) {
                    case 0:
                        res480Button.requestFocus();
                        break;
                    case 1:
                        res720Button.requestFocus();
                        break;
                    case 2:
                        resHDButton.requestFocus();
                        break;
                    case 3:
                        resFHDButton.requestFocus();
                        break;
                }
                break;
        }

    }

    /**
     * Maps the cursor to its button without clamping or moving focus, returning null when the
     * row/column pair names no button.
     */
    private ToggleButton getCurrentButton()
    {
        switch (mConfigRow)
        {
            case 0:
                switch (mConfigCol) {
                    case 0:
                        return spanishAudioButton;
                    case 1:
                        return englishAudioButton;
                }
                return null;
            case 1:
                switch (mConfigCol) {
                    case 0:
                        return enableSubtitlesButton;
                    case 1:
                        return disableSubtitlesButton;
                }
                return null;
            case 2:
                switch (mConfigCol) {
                    case 0:
                        return spanishSubtitlesButton;
                    case 1:
                        return englishSubtitlesButton;
                }
                return null;
            case 3:
                switch (mConfigCol) {
                    case 0:
                        return res480Button;
                    case 1:
                        return res720Button;
                    case 2:
                        return resHDButton;
                    case 3:
                        return resFHDButton;
                }
                return null;
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        // Only key-down presses are handled here; D-pad and Enter presses are consumed with true,
        // so the platform's own focus search never runs and the cursor fields stay in step with
        // focus.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Throttle for held keys: repeated presses in the same direction move at most
                    // once per 300 ms, so a move at 1000 ms ignores repeats until after 1300 ms; a
                    // new direction, or a release that zeroes mStartMoveTime, moves at once.
                    if (System.currentTimeMillis() - mStartMoveTime > 300
                            || mLastDirection != KeyEvent.KEYCODE_DPAD_UP) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_UP;
                        // On the top row nothing moves, but the press is still consumed.
                        if (mConfigRow > 0) {
                            // Skip the subtitle language row when subtitles are disabled
                            if ( mConfigRow == 3 )
                            {
                                if ( enableSubtitlesButton.isChecked() )
                                    --mConfigRow;
                                else
                                    mConfigRow -= 2;
                            } else
                                --mConfigRow;
                            selectCurrentButton();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (System.currentTimeMillis() - mStartMoveTime > 300
                            || mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;
                        if (mConfigRow < 3) {
                            // Mirror of the up case: from row 1 with subtitles disabled the cursor
                            // jumps to row 3, since the row 2 buttons are hidden.
                            if ( mConfigRow == 1 )
                            {
                                if ( enableSubtitlesButton.isChecked() )
                                    ++mConfigRow;
                                else
                                    mConfigRow += 2;
                            } else
                                ++mConfigRow;
                            selectCurrentButton();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (System.currentTimeMillis() - mStartMoveTime > 300
                            || mLastDirection != KeyEvent.KEYCODE_DPAD_LEFT) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_LEFT;
                        if (mConfigCol > 0)
                        {
                            --mConfigCol;
                            selectCurrentButton();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (System.currentTimeMillis() - mStartMoveTime > 300
                            || mLastDirection != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
                        // The column may reach 3 on any row; selectCurrentButton then clamps it on
                        // the two-button rows.
                        if (mConfigCol < 3)
                        {
                            ++mConfigCol;
                            selectCurrentButton();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Enter only ever checks. Unchecking happens through the pair or group logic
                    // in onCheckedChanged, and Enter on a button that is already checked fires no
                    // callback and changes nothing.
                    ToggleButton currentButton = getCurrentButton();
                    if ( currentButton != null )
                        currentButton.setChecked(true);
                    return true;
            }
        }
        if (action == KeyEvent.ACTION_UP) {
            // Releasing any key clears the throttle so the next press is taken immediately.
            mStartMoveTime = 0;
        }
        // Key-up events and all other keys go on to normal handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * All four resolution cases store through here, using the same strings that onCreate matches
     * when restoring.
     */
    private void setNewResolution( String newResolution )
    {
        Utils.setCurrentResolution(newResolution);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Setting a partner's state from here re-enters this method for that partner; the
        // recursion ends because setChecked notifies only when the state actually changes.
        // Example: checking spanishAudioButton unchecks englishAudioButton, whose callback calls
        // spanishAudioButton.setChecked(true), which is already true and so fires nothing.
        switch (buttonView.getId())
        {
            case R.id.spanishAudioButton:
                // Only the checked side writes, so unchecking one button stores its partner's
                // language.
                englishAudioButton.setChecked(!isChecked);
                if ( isChecked )
                    Utils.setCurrentAudioLanguage("spa");
                break;
            case R.id.englishAudioButton:
                spanishAudioButton.setChecked(!isChecked);
                if ( isChecked )
                    Utils.setCurrentAudioLanguage("eng");
                break;
            case R.id.enableSubtitlesButton:
                disableSubtitlesButton.setChecked(!isChecked);
                // Only the checked side shows or hides the language buttons and stores the flag,
                // so one tap on either button produces a single store.
                if ( isChecked )
                {
                    spanishSubtitlesButton.setVisibility(View.VISIBLE);
                    englishSubtitlesButton.setVisibility(View.VISIBLE);
                    Utils.setEnableSubtitles(true);
                }
                break;
            case R.id.disableSubtitlesButton:
                enableSubtitlesButton.setChecked(!isChecked);
                if ( isChecked )
                {
                    spanishSubtitlesButton.setVisibility(View.GONE);
                    englishSubtitlesButton.setVisibility(View.GONE);
                    Utils.setEnableSubtitles(false);
                }
                break;
            case R.id.spanishSubtitlesButton:
                englishSubtitlesButton.setChecked(!isChecked);
                if ( isChecked )
                    Utils.setCurrentSubtitlesLanguage("spa");
                break;
            case R.id.englishSubtitlesButton:
                spanishSubtitlesButton.setChecked(!isChecked);
                if ( isChecked )
                    Utils.setCurrentSubtitlesLanguage("eng");
                break;
            case R.id.res480Button:
                if ( isChecked )
                {
                    // The other three are cleared while this one is already checked, so their else
                    // branches see a checked button and do not re-check themselves.
                    res720Button.setChecked(false);
                    resHDButton.setChecked(false);
                    resFHDButton.setChecked(false);
                    setNewResolution("480");
                } else
                {
                    // Keep one resolution selected at all times
                    if ( !res720Button.isChecked() && !resHDButton.isChecked() && !resFHDButton.isChecked() )
                    {
                        // Re-checking runs this callback again with isChecked true, which stores
                        // 480 once more.
                        res480Button.setChecked(true);
                    }
                }
                break;
            case R.id.res720Button:
                if ( isChecked )
                {
                    res480Button.setChecked(false);
                    resHDButton.setChecked(false);
                    resFHDButton.setChecked(false);
                    setNewResolution("720");
                } else
                {
                    if ( !res480Button.isChecked() && !resHDButton.isChecked() && !resFHDButton.isChecked() )
                    {
                        res720Button.setChecked(true);
                    }
                }
                break;
            case R.id.resHDButton:
                if ( isChecked )
                {
                    res480Button.setChecked(false);
                    res720Button.setChecked(false);
                    resFHDButton.setChecked(false);
                    setNewResolution("hd");
                } else
                {
                    if ( !res480Button.isChecked() && !res720Button.isChecked() && !resFHDButton.isChecked() )
                    {
                        resHDButton.setChecked(true);
                    }
                }
                break;
            case R.id.resFHDButton:
                if ( isChecked )
                {
                    res480Button.setChecked(false);
                    res720Button.setChecked(false);
                    resHDButton.setChecked(false);
                    setNewResolution("fhd");
                } else
                {
                    if ( !res480Button.isChecked() && !res720Button.isChecked() && !resHDButton.isChecked() )
                    {
                        resFHDButton.setChecked(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onTaskCompleted(JSONObject result)
    {
    }


    @Override
    public void onTaskCompleted(String functionCalled, String result) {
        // Dispatches on the call name passed back with the result; only getLinkedDevices is
        // handled, and other names are ignored.
        switch (functionCalled)
        {
            case "getLinkedDevices":
                try
                {
                    // Expects a JSON array of objects, each with a SerialNumber field. A parse
                    // error or a missing field throws JSONException, which is only logged, and the
                    // list already on screen stays as it was.
                    JSONArray contentJSON = new JSONArray(result);
                    final ArrayList serialNumbers = new ArrayList<>();
                    for (int i = 0; i < contentJSON.length(); i++)
                    {
                        JSONObject element = contentJSON.getJSONObject(i);
                        serialNumbers.add(element.get("SerialNumber"));
                    }
                    // Each value is shown through its toString in the platform spinner item
                    // layout; the new adapter replaces any earlier one, so a refresh after adding
                    // a Roku redraws the whole list.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_item, serialNumbers);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    rokuAvailableListView.setAdapter(spinnerArrayAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
