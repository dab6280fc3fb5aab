/*
 * Checks the main menu pager that is built from the launch intent. Online, it shows the eight
 * content cards; offline, only downloads and configuration; a large screen adds a ninth
 * link-device card. Enter, D-pad center or a click opens the current card's screen, and the adult
 * cards first go through a PIN that the service checks. menu() launches the screen with storage
 * permission, the connection flag and an expiry date. titles() reads every card from the adapter,
 * and card() finds a laid-out card view.
 */
package com.syvivo.tuxchannel;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvivo.tuxchannel.CusomClasses.MenuCardPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestService.reset();
    }

    @Test
    public void onlineMenuShowsAllCardsAndEnterOpensTheCurrentOne() {
        MainActivity activity = menu(true);
        assertEquals(Arrays.asList("Películas", "Series", "En vivo", "Adultos 1", "Adultos 2", "Adultos 3",
                "Descargas", "Configuración"), titles(activity));
        assertEquals("Membresía válida hasta: 2027-01-31", ((TextView) activity.findViewById(R.id.expirationDateTextView)).getText().toString());
        // With no paging, Enter acts on item 0, Películas, which opens categories with type movie.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent categories = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("movie", categories.getStringExtra("type"));
    }

    @Test
    public void offlineMenuShowsDownloadsAndConfigurationAndAClickOpensTheCard() {
        MainActivity activity = menu(false);
        assertEquals(Arrays.asList("Descargas", "Configuración"), titles(activity));
        // A click needs the card's actual child view, hence card() rather than the adapter.
        card(activity, "Configuración").performClick();
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenAddsLinkDevice() {
        MainActivity activity = menu(true);
        List<String> titles = titles(activity);
        assertEquals(9, titles.size());
        assertEquals("Vincular dispositivo", titles.get(8));
        ((ViewPager) activity.findViewById(R.id.menuViewPager)).setCurrentItem(8, false);
        // After paging to index 8 without animation, Vincular dispositivo is current, and D-pad
        // center opens it just as Enter does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(LinkDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adultCardAsksThePinFirst() {
        // Only PIN 4321 gets ok from the service and anything else gets error, so one test covers
        // both branches.
        TestService.answer("validatePin", url -> "4321".equals(url.queryParameter("code")) ? "ok" : "error");
        MainActivity activity = menu(true);
        ((ViewPager) activity.findViewById(R.id.menuViewPager)).setCurrentItem(3, false);
        // Runs the posted page-change work so the adult card at index 3 is current before Enter is
        // sent.
        shadowOf(activity.getMainLooper()).idle();

        pin(activity, "1111");
        // The wrong PIN ends in a snackbar; waiting for its text view avoids racing the background
        // check.
        Idle.until(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.invalid_code), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // getNextStartedActivity also consumes the intent it returns, so null here shows that
        // nothing was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        pin(activity, "4321");
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent categories = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("adults", categories.getStringExtra("type"));
        // The PIN check carries this device's serial number.
        assertEquals(TestService.serial, TestService.last("validatePin").queryParameter("serialNumber"));
    }

    private static MainActivity menu(boolean online) {
        // Storage permission is granted before launch so the test does not hinge on a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("internet_connected", online).putExtra("expiration_date", "2027-01-31");
        // setup() runs create, start and resume, so the pager is populated when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static List<String> titles(MainActivity activity) {
        // Titles are read from the adapter rather than from views, so cards the pager has not laid
        // out are counted too.
        MenuCardPagerAdapter adapter = (MenuCardPagerAdapter) ((ViewPager) activity.findViewById(R.id.menuViewPager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItemAt(i).getTitle());
        }
        return titles;
    }

    /** The card view the pager shows with this title. */
    private static View card(MainActivity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.menuViewPager);
        // Only cards the pager has laid out are its children; a title not among them fails the
        // test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (((TextView) card.findViewById(R.id.cardTitleTextView)).getText().toString().equals(title)) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** Enter on the current (adult) card, then types the PIN and sends it. */
    private static void pin(MainActivity activity, String pin) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        InputDialogs.send(pin);
    }
}
