package cn.ixrotia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.Util.SessionStore;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * The host's part for tests that talk to the server: starts the stand-in on port 80 (the hosts
 * file points the app's hosts here), gives the app the static state of a fresh start, and drives
 * the main looper while background replies arrive.
 */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() {
        server = StubServer.start(80);
        MainApplication.networkConnected = true;
        MainApplication.getActivities().clear();
        MainActivity.currentTab = -1;
        MyFragment.sCachedUsername = null;
        SessionStore.getInstance().setItems(null);
        SessionStore.getInstance().getKeys().clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            sleep(20);
        }
        fail("timed out");
    }

    /** Lets background threads and timers run for ms, idling the main looper meanwhile. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
