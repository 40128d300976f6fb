package cn.ixrotia;

import static cn.ixrotia.ServerRule.idleFor;
import static cn.ixrotia.ServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixrotia.Activity.UpdateVersionActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check at start and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule public ServerRule rule = new ServerRule();

    static final String UPDATE = "/_version2/common/update.php";

    /** The popup the update screen shows 200 ms after it opens, or after a click. */
    static View popup() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    @Test
    public void updateOpensOnlyForNewerVersionThenDownloadsAndInstalls() throws Exception {
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> rule.server.hits(UPDATE) == 1);
        idleFor(300);
        assertNull(shadowOf(same).getNextStartedActivity());

        rule.server.setLatestVersion(12, "2.2", "新的播放器");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateVersionActivity.class.getName(), intent.getComponent().getClassName());

        UpdateVersionActivity later = Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup().get();
        View ask = popup();
        assertEquals("最新版本：2.2", ((TextView) ask.findViewById(R.id.update_name)).getText().toString());
        assertEquals("新的播放器", ((TextView) ask.findViewById(R.id.update_info)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertTrue(later.isFinishing());

        UpdateVersionActivity update = Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup().get();
        popup().findViewById(R.id.tv_submit).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        SeekBar seek = popup().findViewById(R.id.seek);
        waitUntil(update::isFinishing);
        assertEquals(100, seek.getProgress());
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals(8192, apk.length);
        assertTrue(new String(apk, 0, 40, "UTF-8").contains("ixrotia 2.2 (12)"));
    }

    @Test
    public void failedApkDownloadAsksAgainOpensNoInstallerAndCancelCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateVersionActivity.class)
                .putExtra("url", "http://app.service.example/apk/ixrotia-11.apk").putExtra("service_version", "2.1");
        UpdateVersionActivity update = Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup().get();
        rule.server.stop();
        View ask = popup();
        ask.findViewById(R.id.tv_submit).performClick();
        View progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() == ask);
        assertFalse(update.isFinishing());
        assertNull(shadowOf(update).getNextStartedActivity());
        ShadowToast.reset();
        ask.findViewById(R.id.tv_submit).performClick(); // a new try
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        progress.findViewById(R.id.tv_cancel1).performClick();
        assertTrue(update.isFinishing());
    }
}
