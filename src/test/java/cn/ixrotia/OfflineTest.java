/*
 * Robolectric tests for OfflineActivity's download list, with real downloads served by the
 * ServerRule server. Tasks are added through addDownloadTask, and a newly opened screen lists them
 * newest first and starts them. While a test holds rule.server's monitor the server sends no
 * answers, so pause, queueing and delete can be exercised mid-download. Results appear in three
 * places: the list rows, the downloadInfo preferences, and SessionStore's item list and key set,
 * which later screens and the main screen read. The row helpers index the ListView's laid-out
 * children, so they see only rows that are on screen.
 */
package cn.ixrotia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import cn.ixrotia.Activity.OfflineActivity;
import cn.ixrotia.Util.SessionStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The offline list (job 6 of issue 5). */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Supplies the server behind videoUrl, video and hits, which the tests use as expected content
     * and request counts.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    static OfflineActivity open() {
        return Robolectric.buildActivity(OfflineActivity.class).setup().get();
    }

    /**
     * getChildAt counts only child views that have been laid out, so index i is the i-th visible
     * row, not an adapter position.
     */
    static View row(OfflineActivity offline, int i) {
        return ((ListView) offline.findViewById(R.id.offline_lv)).getChildAt(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the progress text of the i-th visible row, for example the waiting text or the
     * completed "100%" text.
     */
    static String progress(OfflineActivity offline, int i) {
        return text(row(offline, i), R.id.item_offline_progress_tx);
    }

    /**
     * Downloads are saved in the app's public directory under their task name, spaces included.
     */
    static File file(String name) {
        return new File(MainApplication.getPublicDirectory(), name);
    }

    @Test
    public void downloadsShowProgressPauseResumeOpenAndDelete() throws Exception {
        // A screen with no tasks shows the not_info placeholder; the tasks added next are checked
        // on a newly opened screen.
        OfflineActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.not_info).getVisibility());
        empty.addDownloadTask("第一课 音阶.mp4", rule.server.videoUrl("1"));
        empty.addDownloadTask("第二课 音程.mp4", rule.server.videoUrl("2"));

        OfflineActivity offline;
        synchronized (rule.server) { // the stand-in answers nothing meanwhile: both downloads stay in flight
            offline = open();
            // 100 ms lets the list lay out and start both downloads; neither can finish while the
            // lock is held.
            ServerRule.idleFor(100);
            assertEquals(View.GONE, offline.findViewById(R.id.not_info).getVisibility());
            assertEquals("第二课 音程.mp4", text(row(offline, 0), R.id.item_offline_title));
            View first = row(offline, 0).findViewById(R.id.offline_content);
            // Row 0 is the newest task, the second lesson. A tap on a running download pauses it,
            // and a second tap resumes it.
            first.performClick(); // pause
            ServerRule.waitUntil(() -> progress(offline, 0).equals("等待下载"));
            first.performClick(); // resume
        }
        // Once the lock is released, both downloads finish, including the one that was paused and
        // resumed.
        ServerRule.waitUntil(() -> progress(offline, 0).equals("下载进度:100%") && progress(offline, 1).equals("下载进度:100%"));
        assertEquals("大小:0.03M", text(row(offline, 0), R.id.item_offline_size_tx));
        assertEquals("大小:0.02M", text(row(offline, 1), R.id.item_offline_size_tx));
        // A byte-for-byte comparison checks that the resumed download produced exactly the served
        // video, with nothing lost or doubled.
        assertArrayEquals(rule.server.video("2"), Files.readAllBytes(file("第二课 音程.mp4").toPath()));
        assertArrayEquals(rule.server.video("1"), Files.readAllBytes(file("第一课 音阶.mp4").toPath()));

        // Tapping a finished row opens it instead of pausing it: an ACTION_VIEW intent carrying
        // the file's Uri and the video/mp4 type.
        row(offline, 1).findViewById(R.id.offline_content).performClick();
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(file("第一课 音阶.mp4")), play.getData());

        // Deleting row 0 removes its file, its SessionStore key and item, and its row; the
        // remaining task moves up to row 0.
        row(offline, 0).findViewById(R.id.offline_delete).performClick();
        ServerRule.idleFor(100);
        assertFalse(file("第二课 音程.mp4").exists());
        assertFalse(SessionStore.getInstance().getKeys().contains("第二课 音程.mp4"));
        assertEquals(1, SessionStore.getInstance().getItems().size());
        assertEquals("第一课 音阶.mp4", text(row(offline, 0), R.id.item_offline_title));
    }

    /**
     * Toggles the checkbox of a row that is currently visible.
     */
    static void check(OfflineActivity offline, int row) {
        ((CheckBox) row(offline, row).findViewById(R.id.item_offline_checkbox)).performClick();
    }

    @Test
    public void finishedListedAgainAfterRestartThenMultiSelectDeletes() {
        OfflineActivity first = open();
        List<String> ids = List.of("4", "5", "6");
        ids.forEach(id -> first.addDownloadTask("lesson" + id + ".mp4", rule.server.videoUrl(id)));
        // This second screen is opened only so that the queued tasks start; its reference is not
        // kept.
        open();
        SharedPreferences info = first.getSharedPreferences("downloadInfo", 0);
        // Each task's preference value takes the form percent==>bytes==>url, keyed by file name,
        // and a leading 100==> marks completion. For example, lesson4 reads 100==>20480==>its URL.
        ServerRule.waitUntil(() -> ids.stream().allMatch(id -> info.getString("lesson" + id + ".mp4", "").startsWith("100==>")));
        assertEquals("100==>20480==>" + rule.server.videoUrl("4"), info.getString("lesson4.mp4", ""));

        // a restart: the session is empty, the main screen lists what the disk and the prefs hold
        SessionStore.getInstance().setItems(null);
        SessionStore.getInstance().getKeys().clear();
        MainActivity main = AccountTest.openMy();
        // Opening the My tab triggers the rebuild; polling waits until the session items are
        // non-null again.
        ServerRule.waitUntil(() -> SessionStore.getInstance().getItems() != null);
        OfflineActivity offline = AccountTest.follow(main, R.id.my_offline, OfflineActivity.class);
        ServerRule.idleFor(100);
        ListView list = offline.findViewById(R.id.offline_lv);
        // All three tasks come back as finished rows, with nothing downloading again.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            assertEquals("下载进度:100%", progress(offline, i));

        TextView toggle = offline.findViewById(R.id.include_other_tv);
        TextView all = offline.findViewById(R.id.multi_select_all);
        // The toggle enters multi-select: its label changes to the cancel text, and both the
        // action bar and the row checkboxes appear.
        toggle.performClick();
        ServerRule.idleFor(100);
        assertEquals("取消", toggle.getText().toString());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.multi_select_ll).getVisibility());
        assertEquals(View.VISIBLE, row(offline, 0).findViewById(R.id.item_offline_checkbox).getVisibility());
        // Invert, with nothing ticked, ticks all three rows.
        offline.findViewById(R.id.multi_select_invert).performClick(); // all ticked
        ServerRule.idleFor(100);
        // Unticking row 1 spares it. Its title is read before the delete because the rows shift
        // afterwards.
        check(offline, 1); // unticked: it stays
        String kept = text(row(offline, 1), R.id.item_offline_title);
        offline.findViewById(R.id.multi_select_delete).performClick();
        ServerRule.idleFor(100);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(file(kept).exists());
        assertEquals(kept, text(row(offline, 0), R.id.item_offline_title));
        // After a batch delete the screen leaves multi-select mode by itself and restores the
        // toggle's label.
        assertEquals("批量删除", toggle.getText().toString());
        assertEquals(View.GONE, offline.findViewById(R.id.multi_select_ll).getVisibility());

        // No idling here: select-all, its label change and the delete must all take effect at
        // once, emptying both the list and the disk.
        toggle.performClick();
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        offline.findViewById(R.id.multi_select_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        ids.forEach(id -> assertFalse(file("lesson" + id + ".mp4").exists()));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.not_info).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp") // rows start downloading once shown: all five rows fit
    public void emptyLinkQueueAndFailedDownload() throws Exception {
        OfflineActivity empty = open();
        // An empty link is rejected straight away with a toast, and no session item is created.
        empty.addDownloadTask("lesson9.mp4", "");
        assertEquals("lesson9.mp4链接获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SessionStore.getInstance().getItems().size());
        // the newest first: rows lesson3, lesson7, missing, lesson8, lesson9; at most three at once
        for (String id : new String[]{"9", "8", "99", "7", "3"})
            empty.addDownloadTask(id.equals("99") ? "missing.mp4" : "lesson" + id + ".mp4",
                    "http://app.service.example/video/" + id + ".mp4");
        SharedPreferences info = empty.getSharedPreferences("downloadInfo", 0);
        OfflineActivity offline;
        // Five tasks are queued, and three at a time can download: three rows start, and lesson8
        // and lesson9 wait their turn.
        synchronized (rule.server) { // the stand-in answers nothing meanwhile
            offline = open();
            ServerRule.idleFor(100);
            // Row 3 is lesson8, the fourth task, which stays queued behind the three running
            // downloads.
            assertEquals("等待下载", progress(offline, 3));
            // Tapping queued row 4 (lesson9) does not push it past the limit; a toast reports the
            // three-task cap instead.
            row(offline, 4).findViewById(R.id.offline_content).performClick(); // queued: it waits its turn
            assertEquals("当前最多3个任务同时下载", ShadowToast.getTextOfLatestToast());
            // Deleting a queued task drops it before any request is made, which the later hit
            // count of zero for video 8 confirms.
            row(offline, 3).findViewById(R.id.offline_delete).performClick(); // queued lesson8 is dropped
            ServerRule.idleFor(100);
        }
        // The task for id 99 fails: the test waits for its failure toast and later checks that no
        // file is left behind.
        ServerRule.waitUntil(() -> ShadowToast.showedToast("missing.mp4下载失败"));
        ServerRule.waitUntil(() -> info.getString("lesson9.mp4", "").startsWith("100==>")
                && info.getString("lesson7.mp4", "").startsWith("100==>"));
        // An extra 300 ms lets any late request arrive, so the hit counts below are final.
        ServerRule.idleFor(300);
        // lesson9 was fetched exactly once, so the earlier tap on its queued row did not start an
        // additional request.
        assertEquals(1, rule.server.hits("/video/9.mp4"));
        assertEquals(0, rule.server.hits("/video/8.mp4"));
        assertFalse(file("lesson8.mp4").exists());
        // Three items remain, lesson3, lesson7 and lesson9; the deleted task and the failed task
        // are both gone from the session.
        assertEquals(3, SessionStore.getInstance().getItems().size());
        assertFalse(file("missing.mp4").exists());
        assertArrayEquals(rule.server.video("9"), Files.readAllBytes(file("lesson9.mp4").toPath()));
    }
}
