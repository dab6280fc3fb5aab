/*
 * Shows the main menu as a swipeable pager of cards and sends each chosen card to another screen.
 * onCreate asks for external storage write permission if it is missing, shows the membership
 * expiry passed in the launching intent, then initUI builds the cards. Each card carries a numeric
 * id that setOption maps either to an activity or to a content type stored in mType. A card is
 * chosen either through the adapter's click listener or by a DPAD-center or Enter key on the
 * current page. Restricted types first ask for a code, which ValidatePinCodeTask checks off the UI
 * thread before CategoriesActivity opens with mType.
 */
package com.syvivo.tuxchannel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.HttpHelper;
import com.syvivo.tuxchannel.CusomClasses.MenuCardPagerAdapter;
import com.syvivo.tuxchannel.CusomClasses.MenuItem;
import com.syvivo.tuxchannel.CusomClasses.ShadowTransformer;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.InputDialog;
import com.syvivo.tuxchannel.Interfaces.ItemClickListener;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.menuViewPager)
    ViewPager mMenuPager;
    private MenuCardPagerAdapter mMenuCardAdapter;
    private ShadowTransformer mMenuCardShadowTransformer;
    /**
     * Content type picked by the last setOption call. It is read when categories start, which for
     * restricted types happens only after the asynchronous code check returns, so a later
     * selection in between would replace it.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        // The permission request does not block, so the rest of onCreate runs and the menu is
        // built while the prompt may still be showing.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            //Request write external storage permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Utils.REQUEST_WRITE_PERMISSION);

        }

        // A missing internet_connected extra defaults to false, which gives the offline menu.
        // StartActivity's offline path sends no expiration_date, so the label then shows the
        // unknown string.
        boolean internet = intent.getBooleanExtra("internet_connected", false);
        String expirationDate = intent.getStringExtra("expiration_date");
        TextView expirationTextView = (TextView)findViewById(R.id.expirationDateTextView);
        if(expirationDate != null && !expirationDate.isEmpty()) {
            expirationTextView.setText(String.format("%s %s", getString(R.string.membership_validness), expirationDate));
        }
        else{
            expirationTextView.setText(String.format("%s %s", getString(R.string.membership_validness), getString(R.string.unknown)));
        }

        initUI(internet);
    }

    private void initUI(boolean internet) {
        //Init pager adapter
        mMenuCardAdapter = new MenuCardPagerAdapter(getApplicationContext());
        // Streaming and restricted cards appear only when online, while Downloads and
        // Configuration always appear. For example, online on a large device gives 9 cards, online
        // on another device 8, and offline 2.
        if(internet) {
            mMenuCardAdapter.addCardItem(new MenuItem(1, getString(R.string.movies), R.drawable.movieshd, getString(R.string.movies_description))); //Movies
            mMenuCardAdapter.addCardItem(new MenuItem(2, getString(R.string.series), R.drawable.serieshd, getString(R.string.series_description))); //Series
            mMenuCardAdapter.addCardItem(new MenuItem(3, getString(R.string.live_stream), R.drawable.tvnetwork, getString(R.string.live_description))); //Live
            mMenuCardAdapter.addCardItem(new MenuItem(7, getString(R.string.adults_1), R.drawable.adults, getString(R.string.adults_1))); //Adults 1
            mMenuCardAdapter.addCardItem(new MenuItem(8, getString(R.string.adults_2), R.drawable.adults, getString(R.string.adults_2))); //Adults 2
            mMenuCardAdapter.addCardItem(new MenuItem(12, getString(R.string.adults_3), R.drawable.adults, getString(R.string.adults_3)));//Adults 3
        }
        mMenuCardAdapter.addCardItem(new MenuItem(0, getString(R.string.downloads), R.drawable.downloads, getString(R.string.downloads_description)));//Downloads
        mMenuCardAdapter.addCardItem(new MenuItem(10, getString(R.string.configuration), R.drawable.settings, getString(R.string.configuration_description)));//Configuration
        // Link device needs both a large device and a connection.
        if(Utils.isLargeDevice(this) && internet) {
            mMenuCardAdapter.addCardItem(new MenuItem(11, getString(R.string.link_device), R.drawable.link_device, getString(R.string.link_device_2)));//Link device
        }

        mMenuCardShadowTransformer = new ShadowTransformer(mMenuPager, mMenuCardAdapter);
        mMenuCardShadowTransformer.enableScaling(true);
        mMenuPager.setAdapter(mMenuCardAdapter);
        mMenuPager.setPageTransformer(false, mMenuCardShadowTransformer);
        // Keeps up to three pages built on each side of the current one, so with at most 9 cards
        // most stay alive while swiping.
        mMenuPager.setOffscreenPageLimit(3);

        // The listener receives the MenuItem id rather than the pager position, and setOption
        // switches on that id.
        mMenuCardAdapter.setOnItemSelected(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int id) {
                setOption(id);
            }
        });
    }

    /**
     * Ids 0, 10 and 11 open their own activities and return before any type check. Ids 1, 2 and 3
     * set a type and go straight to categories. Ids 7, 8 and 12 set a restricted type that needs a
     * code first. An id not listed falls to default, leaving mType as the previous selection left
     * it.
     */
    private void setOption(int id) {
        if(id == 0) {
            //Start downloads activity
            Intent intent = new Intent(MainActivity.this, DownloadedActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
        }
        else{
            switch (id){
                case 1: //Movies
                    mType = "movie";
                    break;

                case 2: //Series
                    mType = "series";
                    break;

                case 3: //Live
                    mType = "live";
                    break;

                case 7: //Adult content 1
                    mType = "adults";
                    break;

                case 8: //Adult content 2
                    mType = "adults2";
                    break;

                case 12: //Adult content 3
                    mType = "gay";
                    break;

                case 10: //Configuration
                    Intent intent = new Intent(MainActivity.this, ConfigurationActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
                    return;

                case 11: //Link device
                    Intent intentLinkDevice = new Intent(MainActivity.this, LinkDeviceActivity.class);
                    startActivity(intentLinkDevice);
                    overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
                    return;

                default:
                    break;
            }
            // For restricted types the dialog's left button sends the device ANDROID_ID and the
            // entered code to ValidatePinCodeTask. Categories open only if the task reports true.
            if(mType == "adults" || mType == "adults2" || mType == "gay") {
                final InputDialog codeDialog = new InputDialog(MainActivity.this, true, getString(R.string.restricted_content), "", getString(R.string.send_code), true, InputType.TYPE_CLASS_PHONE);
                codeDialog.setOnLeftButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ANDROID_ID is used as the serial number, the same value StartActivity
                        // sends for its own calls.
                        String serialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        ValidatePinCodeTask validatePinCodeTask = new ValidatePinCodeTask();
                        validatePinCodeTask.execute(serialNumber, codeDialog.getInput());
                    }
                });
            }
            else {
                startCategoriesActivity();
            }
        }
    }

    /**
     * StartActivity opens this screen with FLAG_ACTIVITY_CLEAR_TASK, so finishing it leaves no
     * earlier screen of the task to return to.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles the key-down of DPAD-center or Enter before any focused view sees it and acts on the
     * card at the pager's current position. Returning true consumes the event. When no item is
     * found, the event goes on to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN){
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                MenuItem item = mMenuCardAdapter.getItemAt(mMenuPager.getCurrentItem());
                if(item != null) {
                    setOption(item.getId());
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reached only for events that dispatchKeyEvent passed on to super. Other keys return false
     * rather than calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            MenuItem item = mMenuCardAdapter.getItemAt(mMenuPager.getCurrentItem());
            if(item != null) {
                setOption(item.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * params[0] is the serial number and params[1] the entered code. The network check runs in the
     * background, and onPostExecute delivers the answer on the UI thread.
     */
    private class ValidatePinCodeTask extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params) {
            return HttpHelper.validatePinCode(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Boolean validPinCode){
            setValidPinCode(validPinCode);
        }
    }

    /**
     * On true, categories open with the current mType. On false, a long snackbar anchored to the
     * pager reports the invalid code and the menu stays as it is.
     */
    private void setValidPinCode(boolean validPinCode)
    {
        if(validPinCode){
            startCategoriesActivity();
        }
        else{
            Snackbar.make(mMenuPager, getString(R.string.invalid_code), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Passes mType as the type extra, so it must already hold the type of the card that was
     * chosen.
     */
    private void startCategoriesActivity(){
        Intent intent = new Intent(MainActivity.this, CategoriesActivity.class);
        intent.putExtra("type", mType);
        startActivity(intent);
        overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
    }
}
