package cn.ixrotia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixrotia.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * Starts the app as a phone would, with the server stand-in and Wi-Fi connected (the host's part),
 * and prints what the main screen shows. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(80);
        try {
            Context context = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);

            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(start).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("== " + ((TextView) main.findViewById(R.id.title)).getText());
            for (int id : new int[]{R.id.main_tab_my, R.id.main_tab_class, R.id.main_tab_note}) {
                RadioButton tab = (RadioButton) main.findViewById(id);
                System.out.println((tab.isChecked() ? "[*] " : "[ ] ") + tab.getText());
            }
            System.out.println("network bar shown: " + (main.findViewById(R.id.include_network_ll).getVisibility() == View.VISIBLE));
            for (int id : new int[]{R.id.class_induction, R.id.class_increase, R.id.class_impromptu, R.id.class_jazz}) {
                System.out.println("- " + firstText(main.findViewById(id)));
            }
        } finally {
            server.stop();
        }
    }

    private static String firstText(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null)
                    return text;
            }
        }
        return null;
    }
}
