/*
 * Splash screen. It shows the start layout, keeps the index image and a StartHandler, and
 * schedules StartDelayTask at 1000 ms and StartJumpTask at 2000 ms.
 */
package cn.ixrotia.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import cn.ixrotia.R;

import java.util.Timer;

public class StartActivity extends ActionBarActivity {

    ImageView splashImage;

    Handler splashHandler = new StartHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        splashImage = (ImageView) findViewById(R.id.index);

        // Both tasks run on this Timer's single background thread, one second apart, not on the UI
        // thread.
        Timer timer = new Timer();
        timer.schedule(new StartDelayTask(this), 1000L);
        timer.schedule(new StartJumpTask(this), 2000L);
    }

}
