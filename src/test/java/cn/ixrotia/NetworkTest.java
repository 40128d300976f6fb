/*
 * Robolectric tests for three pieces of behaviour: the Wi-Fi switch screen, the main screen's
 * offline bar, and the main screen's back-key handling. The helpers set the device state from
 * outside. wifiConnected rewrites the shadow ConnectivityManager and broadcasts the change.
 * openWifiScreen presets the WifiManager flag before building NetWorkActivity. tapSwitch advances
 * the main looper so the switch's animation can commit. Timed steps advance the clock through
 * ServerRule.idleFor, and the ServerRule field is applied around every test by JUnit.
 */
package cn.ixrotia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ixrotia.Activity.NetWorkActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi screen, the network bar and back on the main screen (job 7 of issue 5). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * JUnit applies this rule around each test method; the tests here also use ServerRule's static
     * helpers to move time forward.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Fetched through the application context on every call. Tests use it both to preset the Wi-Fi
     * flag and to check what the switch did to it.
     */
    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The device's part: Wi-Fi (dis)connects and the system broadcasts it (sticky, as devices do).
     * Without Wi-Fi the device is offline, or on mobile data.
     */
    static void wifiConnected(boolean connected, boolean mobileData) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi entry is registered whether it is connected or not, so code that queries
        // TYPE_WIFI directly also sees the new state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The active network decides online versus offline: Wi-Fi when it is connected, otherwise
        // a connected mobile entry if mobileData is set, otherwise null. For example,
        // wifiConnected(false, true) leaves Wi-Fi down while the device stays online.
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : mobileData ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        // Sticky, so a receiver registered after this call still gets the latest state; an
        // activity built later depends on this.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the pending broadcast delivery on the main looper before returning, so callers can
        // assert immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the flag before setup() runs the lifecycle, so the screen starts out in that state and
     * shows the matching icon.
     */
    static NetWorkActivity openWifiScreen(boolean wifiOn) {
        wifi().setWifiEnabled(wifiOn);
        return Robolectric.buildActivity(NetWorkActivity.class).setup().get();
    }

    /** Taps the switch; its thumb slides on the main looper's clock before the state commits. */
    static void tapSwitch(Activity screen) {
        screen.findViewById(R.id.wifi_switch).performClick();
        // Assertions made right after this helper expect the switch's new state to have committed,
        // which needs these 500 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the resource id that the icon's background drawable was created from, so it can be
     * compared with R.drawable constants.
     */
    static int icon(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.wifi_iv)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchOnEnablesWifiAndClosesAfterThreeSecondsOrOnConnectOffDisables() {
        NetWorkActivity screen = openWifiScreen(false);
        assertEquals(R.drawable.wuxian1, icon(screen));
        tapSwitch(screen);
        assertTrue(wifi().isWifiEnabled());
        assertEquals("正在打开WiFi网络...", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.wuxianlanse, icon(screen));
        assertFalse(screen.isFinishing());
        // Idles just past three seconds: the screen is still open before this point and finishing
        // after it.
        ServerRule.idleFor(3100);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        NetWorkActivity off = openWifiScreen(true);
        tapSwitch(off);
        assertFalse(wifi().isWifiEnabled());
        assertEquals("正在关闭WiFi网络...", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.wuxian1, icon(off));

        NetWorkActivity connecting = openWifiScreen(false);
        tapSwitch(connecting);
        // No idle follows this call: the connect broadcast alone finishes the screen, well before
        // the three-second close.
        wifiConnected(true, false);
        assertTrue(connecting.isFinishing());
    }

    @Test
    public void networkBarShowsWhileOfflineAndOpensWirelessSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.include_network_ll);
        // Fully offline, with neither Wi-Fi nor mobile data.
        wifiConnected(false, false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get(); // started while off
        assertEquals(View.VISIBLE, later.findViewById(R.id.include_network_ll).getVisibility());
        bar.performClick();
        // In Robolectric the tap only records the started intent; this reads that intent's action.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        wifiConnected(true, false);
        assertEquals(View.GONE, bar.getVisibility());
        wifiConnected(false, true); // mobile data only: online
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Sends a down and an up event, as a real key press does, so handlers that act on either phase
     * see it.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backReturnsToClassTabThenFirstBackOnClassAsksForASecond() {
        // Set before the build because the activity reads this static field during setup to choose
        // its starting tab.
        MainActivity.currentTab = MainActivity.TAB_NOTE;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On any tab other than the class tab, back switches to the class tab and does not arm the
        // exit.
        back(main);
        assertEquals(MainActivity.TAB_CLASS, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("课程", AccountTest.text(main, R.id.title));
        assertFalse(main.doubleBackPending);
        // other keys, such as volume, are left to the system
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // A second back within 1 s calls System.exit(0), which would end the test JVM: only the
        // first back and the reset after 1 s are played here.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(main.doubleBackPending);
        assertFalse(main.isFinishing());
        // 1100 ms passes the one-second window, after which the pending flag has reset.
        ServerRule.idleFor(1100);
        assertFalse(main.doubleBackPending);
    }
}
