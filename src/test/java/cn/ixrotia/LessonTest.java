/*
 * Robolectric tests of the lesson screen against ServerRule's stub server. They cover playback and
 * its controls, comments, login, favourites and the 笔记 tab, sharing, download to the offline list,
 * and rejected replies. A ShadowMediaPlayer create listener records every MediaPlayer the app
 * makes in players, and player() reads the newest one, so tests check play state and position
 * directly. Tests open the screen with open or openPlaying, which register the media the shadow
 * player finds at the video's source. advance then moves the device clock that the player and the
 * screen's timers run on. setUp logs the user out before each test, so tests that need a session
 * set a token themselves.
 */
package cn.ixrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixrotia.Activity.ClassColumnContentActivity;
import cn.ixrotia.Activity.OfflineActivity;
import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.SessionStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The lesson screen (video, detail, comments, favourite, share, download) and the 笔记 tab. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    /**
     * Supplies the stub server; tests compare its view counts, comment counts, favourites and
     * video bytes with what the screen shows.
     */
    @Rule public ServerRule rule = new ServerRule();

    /**
     * Filled in creation order by the listener set in setUp. The download test clears it before
     * reopening the screen, so that player() sees only the new screen's players.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Kept so a test can drive the screen's lifecycle with pause and resume.
     */
    ActivityController<ClassColumnContentActivity> controller;
    ClassColumnContentActivity a;

    @Before
    public void setUp() {
        // Registered before any screen is built, so the player the screen makes when it opens is
        // recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // An empty token and a false login flag start each test logged out.
        MainApplication.getInstance().setUserToken("");
        MainApplication.getInstance().setLoggedIn(false);
    }

    /** Opens the lesson screen; the device can play the video at source (durationMs long). */
    ClassColumnContentActivity open(String id, String title, String source, int durationMs) {
        // Without a MediaInfo for the source the shadow player cannot prepare it; the 0 means
        // preparing takes no device time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassColumnContentActivity.class)
                .putExtra("id", id).putExtra("title", title);
        // setup takes the screen through create, start and resume, so its detail request and first
        // player begin here.
        controller = Robolectric.buildActivity(ClassColumnContentActivity.class, intent).setup();
        a = controller.get();
        return a;
    }

    ClassColumnContentActivity openPlaying(String id, String title) {
        // 125900 ms is 2 min 5.9 s, which the total-time label shows truncated as 02:05.
        open(id, title, rule.server.videoUrl(id), 125900);
        // the prepare thread starts the player before it posts the duration to the screen
        ServerRule.waitUntil(() -> player().isPlaying() && text(R.id.total_time_tv).equals("02:05"));
        return a;
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    View view(int id) {
        return a.findViewById(id);
    }

    MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    boolean shows(int viewId, int mipmap) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(viewId)).getDrawable()).getBitmap();
        // Compares pixels, not bitmap instances, against the decoded mipmap.
        return shown.sameAs(CommonUtil.decodeResourceBitmap(a, mipmap));
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The player's position, within one UI frame (15 ms on the device clock): a redraw that the
     * progress timer's thread asks for may hold the player's seek back by one frame.
     */
    void assertPosition(int expected) {
        int actual = player().getCurrentPosition();
        // With 15 ms allowed, an expected 5000 accepts anything from 4985 to 5015.
        assertTrue(expected + " expected, was " + actual, Math.abs(actual - expected) <= 15);
    }

    /** Moves the device clock (the player's time) on and runs what falls due. */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void clickItem(AdapterView<?> list, int position) {
        // Builds the row through the adapter with no recycled view, so no laid-out child is
        // needed, as with a grid inside a popup.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    AlertDialog loginDialog() {
        // The login prompt is taken to be the newest dialog, so tests call this right after the
        // action that shows it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Job 1: detail, autoplay, play/pause, progress and seeking, completion.
    @Test
    public void lessonPlaysFollowsProgressAndCompletes() {
        openPlaying("1", "音阶");
        // The intent said 音阶 but the header shows 第一课 音阶: the detail reply replaces the title.
        assertEquals("第一课 音阶", text(R.id.back_title));
        assertEquals("认识大调音阶的全音与半音排列。", text(R.id.play_content).trim());
        // play_number shows the view count the stub server keeps for lesson 1.
        assertEquals(String.valueOf(rule.server.viewCount("1")), text(R.id.play_number));
        assertEquals("08:15", text(R.id.play_time));
        assertEquals("收藏", text(R.id.collect_tv));
        assertEquals("02:05", text(R.id.total_time_tv));

        // A tap on the video shows the controls, which must be visible before the small pause
        // button is clicked.
        view(R.id.video_surface).performClick();
        view(R.id.small_play_iv).performClick();
        assertFalse(player().isPlaying());
        assertTrue(shows(R.id.small_play_iv, R.mipmap.play_small) && shows(R.id.play_iv, R.mipmap.play_big));
        view(R.id.play_iv).performClick();
        assertTrue(player().isPlaying());
        assertTrue(shows(R.id.small_play_iv, R.mipmap.pause_small));

        SeekBar progress = (SeekBar) view(R.id.progress_seek);
        // Three seconds of device time move the player. The progress timer posts the new position
        // from its own thread, so the bar and label are awaited.
        advance(3000);
        ServerRule.waitUntil(() -> progress.getProgress() >= 3000 && text(R.id.current_time_tv).equals("00:03"));

        // The middle of the track between the bar's paddings; for a 125900 ms video a tap there
        // seeks near 62950 ms.
        float middle = progress.getPaddingLeft() + (progress.getWidth() - progress.getPaddingLeft() - progress.getPaddingRight()) / 2f;
        touch(progress, MotionEvent.ACTION_DOWN, middle, 5);
        touch(progress, MotionEvent.ACTION_UP, middle, 5);
        // Runs the seek the touch posted before the player's position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertPosition(progress.getProgress());
        assertTrue(Math.abs(progress.getProgress() - 62950) < 2000);
        int seekedTo = progress.getProgress();
        advance(2000);
        // About 62.95 s plus 2 s is near 65 s, so the label reads 01:0x.
        ServerRule.waitUntil(() -> progress.getProgress() >= seekedTo + 2000 && text(R.id.current_time_tv).startsWith("01:0"));

        // Running past the end completes the video. Position and label return to zero, the total
        // label shows the lesson length 08:15 from the detail, and the controls stay up with play
        // icons.
        advance(125900);
        ServerRule.waitUntil(() -> text(R.id.current_time_tv).equals("00:00"));
        assertEquals("08:15", text(R.id.total_time_tv));
        assertEquals(0, progress.getProgress());
        assertTrue(shows(R.id.play_iv, R.mipmap.play_big) && shows(R.id.small_play_iv, R.mipmap.play_small));
        assertEquals(View.VISIBLE, view(R.id.operation_layout).getVisibility());
    }

    // Job 1: leaving the screen pauses the video; back on it, play goes on from there.
    @Test
    public void leavingPausesAndPlayGoesOnFromThere() {
        openPlaying("3", "第三课 和弦");
        advance(4000);
        // Pausing the activity must stop the player at once and switch both buttons to their play
        // icons.
        controller.pause();
        int left = player().getCurrentPosition();
        assertTrue(left >= 4000);
        assertFalse(player().isPlaying());
        assertTrue(shows(R.id.play_iv, R.mipmap.play_big) && shows(R.id.small_play_iv, R.mipmap.play_small));
        // Three more seconds pass while the screen is paused; the position must not move.
        advance(3000);
        assertEquals(left, player().getCurrentPosition());

        controller.resume();
        view(R.id.video_surface).performClick();
        view(R.id.play_iv).performClick();
        assertTrue(player().isPlaying());
        advance(1000);
        // After resume the controls are shown and play is clicked; one more second lands at left
        // plus 1000, within one frame.
        assertPosition(left + 1000);
    }

    // Job 1: a video that fails to load leaves play free to try again.
    @Test
    public void failedLoadLetsPlayTryAgain() {
        String source = rule.server.videoUrl("2");
        // Every setDataSource with this URL throws IOException, so each load of video 2 fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(source), new IOException("unreachable"));
        open("2", "第二课 音程", source, 98000);
        // the screen makes a player when it opens, autoplay a second one
        ServerRule.waitUntil(() -> players.size() > 1 && view(R.id.loading_bar).getVisibility() == View.GONE);
        assertTrue(shows(R.id.play_iv, R.mipmap.play_big) && view(R.id.play_iv).getVisibility() == View.VISIBLE);
        int tries = players.size();
        view(R.id.play_iv).performClick();
        // Play after a failed load makes a new player at once rather than reusing the failed one.
        assertEquals(tries + 1, players.size());
        ServerRule.waitUntil(() -> view(R.id.loading_bar).getVisibility() == View.GONE);
    }

    // Job 1: controls hide and show, volume box, fullscreen, back title.
    @Test
    public void controlsVolumeFullscreenAndBack() {
        openPlaying("2", "第二课 音程");
        View controls = view(R.id.operation_layout);
        // While the video plays the controls start hidden. A tap shows them, and they hide again
        // after a delay, taking the title with them.
        assertEquals(View.GONE, controls.getVisibility());
        view(R.id.video_surface).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.play_iv).getVisibility());
        ServerRule.waitUntil(() -> controls.getVisibility() == View.GONE);
        assertEquals(View.GONE, view(R.id.back_title).getVisibility());

        view(R.id.video_surface).performClick();
        view(R.id.volume_bt).performClick();
        assertEquals(View.VISIBLE, view(R.id.volume_layout).getVisibility());
        advance(50);
        SeekBar volume = (SeekBar) view(R.id.volume_seek);
        // A tap a quarter of the way down a vertical bar whose top is loudest: with a max of 15,
        // 15 − (int) 3.75 = 12.
        touch(volume, MotionEvent.ACTION_DOWN, 5, volume.getHeight() * 0.25f);
        touch(volume, MotionEvent.ACTION_UP, 5, volume.getHeight() * 0.25f);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max - (int) (max * 0.25f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The bar's progress follows the stream volume the tap set.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), volume.getProgress());

        // Fullscreen turns the screen landscape, hides the detail scroll and sets the window's
        // fullscreen flag.
        view(R.id.fullscreen_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, view(R.id.content_scroll).getVisibility());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // In fullscreen the back title only leaves fullscreen; the next click finishes the screen.
        view(R.id.back_title).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.content_scroll).getVisibility());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertFalse(a.isFinishing());
        view(R.id.back_title).performClick();
        assertTrue(a.isFinishing());
    }

    // Job 2: the comment list, posting and an empty text.
    @Test
    public void commentsListNewestFirstAndPostingReloads() {
        // Token 2 is a logged-in user to the stub server; the comment posted below is credited to
        // music.
        MainApplication.getInstance().setUserToken("2");
        openPlaying("1", "第一课 音阶");
        GridView grid = (GridView) view(R.id.comment_grid);
        ServerRule.waitUntil(() -> grid.getChildCount() == 2);
        View first = grid.getChildAt(0);
        assertEquals("test", ((TextView) first.findViewById(R.id.class_comment_author)).getText().toString());
        assertEquals("音阶终于弄懂了", ((TextView) first.findViewById(R.id.class_comment_body)).getText().toString());
        // The time is formatted in the local zone, so the expected text is built the same way
        // rather than fixed.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1425376800000L)),
                ((TextView) first.findViewById(R.id.class_comment_time)).getText().toString());
        ImageView avatar = (ImageView) first.findViewById(R.id.class_comment_image);
        Bitmap placeholder = CommonUtil.decodeResourceBitmap(a, R.mipmap.my_user);
        // The avatar starts as the my_user placeholder and is replaced once its image loads.
        ServerRule.waitUntil(() -> !((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(placeholder));

        EditText input = (EditText) view(R.id.comment_input);
        input.requestFocus();
        // Focusing the input reveals the comment box.
        assertEquals(View.VISIBLE, view(R.id.comment_container).getVisibility());
        view(R.id.comment_submit).performClick();
        // An empty text is refused with an error on the field; the server count of 3 at the end
        // shows it added nothing.
        assertEquals(a.getString(R.string.comment_cannot), input.getError().toString());

        input.setText("节奏讲得真好");
        view(R.id.comment_submit).performClick();
        // Posting reloads the list newest first: the new comment is child 0, and the input is
        // cleared.
        ServerRule.waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("节奏讲得真好", ((TextView) grid.getChildAt(0).findViewById(R.id.class_comment_body)).getText().toString());
        assertEquals("music", ((TextView) grid.getChildAt(0).findViewById(R.id.class_comment_author)).getText().toString());
        assertEquals("", input.getText().toString());
        assertEquals(3, rule.server.commentCount("1"));
    }

    // Job 2: not logged in, the login dialog checks its fields and signs in.
    @Test
    public void notLoggedInCommentAsksToLogInAndDialogSignsIn() {
        openPlaying("1", "第一课 音阶");
        ((EditText) view(R.id.comment_input)).setText("好");
        view(R.id.comment_submit).performClick();
        // When logged out, submit only shows a toast and the login dialog.
        assertEquals("您还未登录，请登录后再试", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = loginDialog();
        assertTrue(dialog.isShowing());
        EditText user = (EditText) dialog.findViewById(R.id.my_user_et);
        EditText pwd = (EditText) dialog.findViewById(R.id.my_pwd_et);
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        // OK checks the user name first and then the password, and keeps the dialog open on either
        // error.
        assertEquals("用户名不能为空!", user.getError().toString());
        user.setText("test");
        ok.performClick();
        assertEquals("密码不能为空!", pwd.getError().toString());
        assertTrue(dialog.isShowing());

        pwd.setText("123456");
        ok.performClick();
        // A valid pair closes the dialog before the reply comes; the token, cached name and saved
        // credentials arrive with the reply.
        assertFalse(dialog.isShowing());
        ServerRule.waitUntil(() -> MainApplication.getInstance().hasUserToken());
        assertEquals("1", MainApplication.getInstance().getUserToken());
        assertEquals("test", MyFragment.sCachedUsername);
        SharedPreferences prefs = a.getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
        assertEquals("test", prefs.getString("user", null));
        assertEquals("123456", prefs.getString("pwd", null));
    }

    // Job 3: favourite toggling, and the 笔记 tab listing the favourites.
    @Test
    public void favouriteTogglesOnServerAndNoteTabListsIt() {
        openPlaying("7", "七和弦 Seventh Chords");
        view(R.id.collect_tv).performClick();
        // Favouriting while logged out takes the same login path as commenting.
        assertEquals("您还未登录，请登录后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(loginDialog().isShowing());
        loginDialog().dismiss();

        // Only the token is set, not the logged-in flag; the flag must be on by the time the
        // server records the favourite.
        MainApplication.getInstance().setUserToken("1");
        view(R.id.collect_tv).performClick();
        ServerRule.waitUntil(() -> rule.server.hasFavorite("1", "7") && MainApplication.getInstance().isLoggedIn());
        assertEquals("已收藏", text(R.id.collect_tv));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView notes = (ListView) main.findViewById(R.id.note_lv);
        // The empty-state view is a sibling of the list, found through its parent.
        View empty = ((View) notes.getParent()).findViewById(R.id.not_info);
        TextView title = (TextView) main.findViewById(R.id.title);
        main.findViewById(R.id.main_tab_note).performClick();
        // The 笔记 tab loads the user's favourites, and its title carries their count.
        ServerRule.waitUntil(() -> notes.getAdapter().getCount() == 1 && title.getText().toString().equals("笔记(1)"));
        assertEquals(View.GONE, empty.getVisibility());
        clickItem(notes, 0);
        Intent lesson = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassColumnContentActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("7", lesson.getStringExtra("id"));
        assertEquals("七和弦 Seventh Chords", lesson.getStringExtra("title"));
        // A second lesson screen for the favourite reads its state from the server and shows 已收藏.
        ClassColumnContentActivity favourite = Robolectric.buildActivity(ClassColumnContentActivity.class, lesson).setup().get();
        TextView favouriteState = (TextView) favourite.findViewById(R.id.collect_tv);
        ServerRule.waitUntil(() -> favouriteState.getText().toString().equals("已收藏"));

        // view() still reads the first lesson screen a, so this click removes the favourite from
        // there.
        view(R.id.collect_tv).performClick();
        ServerRule.waitUntil(() -> !rule.server.hasFavorite("1", "7") && MainApplication.getInstance().isLoggedIn());
        assertEquals("收藏", text(R.id.collect_tv));
        // Switching away and back reloads the tab: the empty view shows and the count drops to 0.
        main.findViewById(R.id.main_tab_class).performClick();
        ServerRule.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.main_tab_note).performClick();
        assertEquals("笔记(0)", title.getText().toString());
        assertEquals(0, notes.getAdapter().getCount());
    }

    // Job 4: the share grid, a platform's reply, copy link and cancel.
    @Test
    public void shareGridPostsCopiesAndCancels() {
        openPlaying("1", "第一课 音阶");
        String link = rule.server.videoUrl("1");
        view(R.id.share_tv).performClick();
        // The same popup and grid references are checked on every round below, so the screen
        // reuses one PopupWindow for each opening.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_grid);
        // Six entries: items 0 and 3 start a share, and item 5 copies the link.
        assertEquals(6, grid.getAdapter().getCount());
        clickItem(grid, 0);
        // Item 0 wraps a send intent in a chooser whose text ends with the lesson's video URL.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals(a.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the share
        view(R.id.share_tv).performClick();
        clickItem(grid, 3);
        // When the start is refused the screen shows share_fail.
        assertEquals(a.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());

        view(R.id.share_tv).performClick();
        clickItem(grid, 5);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the video URL on the clipboard and closes the popup.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.copy_link), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        view(R.id.share_tv).performClick();
        assertTrue(popup.isShowing());
        // Cancel closes the popup without any action.
        popup.getContentView().findViewById(R.id.share_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    // Job 5: download from the lesson, then the lesson plays the local file.
    @Test
    public void downloadAddsTaskAndDownloadedLessonPlaysLocalFile() {
        openPlaying("4", "左手指法入门");
        view(R.id.download_iv).performClick();
        Intent offline = shadowOf(a).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
        // The task is queued in SessionStore with a file name taken from the lesson title before
        // the offline screen opens.
        assertEquals("左手指法入门.mp4", SessionStore.getInstance().getItems().get(0).get("filename"));
        // Building the offline screen runs the queued download.
        Robolectric.buildActivity(OfflineActivity.class, offline).setup();
        // count is the task's percentage as a string, and 100 means done.
        ServerRule.waitUntil(() -> "100".equals(SessionStore.getInstance().getItems().get(0).get("count")));
        File file = new File(MainApplication.getPublicDirectory(), "左手指法入门.mp4");
        assertEquals(rule.server.video("4").length, file.length());
        // The file name joins SessionStore's keys once it is downloaded; reopening the lesson then
        // plays from the local path.
        assertTrue(SessionStore.getInstance().getKeys().contains("左手指法入门.mp4"));

        // Cleared so that player() and the data-source check see only the reopened screen's
        // players.
        players.clear();
        open("4", "左手指法入门", file.getPath(), 5000);
        ServerRule.waitUntil(() -> player().isPlaying());
        // The player's source is the downloaded file, not the server URL.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player()).getDataSource());
    }

    // Error paths: a detail reply without its message (unknown lesson), a wrong password.
    @Test
    public void rejectedRepliesLeaveTheScreenAsItWas() {
        // Lesson 99 has no detail on the stub server. The screen keeps the intent's title and an
        // empty view count, and does not autoplay.
        open("99", "不存在的课", rule.server.videoUrl("1"), 1000);
        ServerRule.idleFor(1000);
        assertEquals("不存在的课", text(R.id.back_title));
        assertEquals("", text(R.id.play_number));
        // Only the player the screen makes on opening exists; no autoplay player was created.
        assertEquals(1, players.size());
        assertFalse(player().isPlaying());
        view(R.id.download_iv).performClick();
        // With no detail there is no video link, so download shows 链接不存在 and starts nothing.
        assertEquals("链接不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        view(R.id.collect_tv).performClick();
        ((EditText) loginDialog().findViewById(R.id.my_user_et)).setText("test");
        ((EditText) loginDialog().findViewById(R.id.my_pwd_et)).setText("000000");
        loginDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password brings the server's error toast and stores neither a token nor
        // credentials.
        ServerRule.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MainApplication.getInstance().hasUserToken());
        assertNull(a.getSharedPreferences("autoLogin", Context.MODE_PRIVATE).getString("user", null));
    }
}
