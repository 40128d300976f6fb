/*
 * Robolectric tests that walk the course screens against the stub server held by ServerRule. They
 * cover the course home and its four class entries, a class's categories, a category's lesson
 * list, a lesson's detail, search, and batch download into the offline list. Each screen is
 * reached by clicking in the previous one and then following the intent it started, so the helpers
 * open, row and openLessons carry state from screen to screen. Server replies arrive on other
 * threads, so each check on loaded data first waits with waitUntil. Rows are read only after the
 * main looper has idled long enough to lay them out.
 */
package cn.ixrotia;

import static cn.ixrotia.ServerRule.idleFor;
import static cn.ixrotia.ServerRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrotia.Activity.ClassActivity;
import cn.ixrotia.Activity.ClassColumnActivity;
import cn.ixrotia.Activity.ClassColumnContentActivity;
import cn.ixrotia.Activity.OfflineActivity;
import cn.ixrotia.Activity.SearchActivity;
import cn.ixrotia.Util.SessionStore;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Course browsing: course home, a class, its lesson lists, search and batch download. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Holds the stub server the screens talk to. Tests read its hit counts, videos and favourites,
     * and one test stops it and puts a new one in its server field.
     */
    @Rule public ServerRule rule = new ServerRule();

    /** Follows the activity that from started last. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so a test that wants to inspect
        // the intent must peek before calling this, as courseHomeSlidesAndOpensEachClass does.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the new screen with the very intent the old one started, so its extras such as
        // id, title and image reach it as they would in the app.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the list lay out its rows after a data change. */
    static View row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts from the first visible row: adapter position 3 with first visible 0 is
        // child 3, and a position scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Clicks one of the four class entries on the course home, given by view id, and returns the
     * ClassActivity it started.
     */
    static ClassActivity openClass(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return open(main, ClassActivity.class);
    }

    /** The lessons of 基础入门's first category, 乐理基础 (lessons 1-3), once loaded. */
    static ClassColumnActivity openLessons() {
        ClassActivity c = openClass(R.id.class_induction);
        GridView grid = c.findViewById(R.id.class_grid);
        waitUntil(() -> grid.getCount() > 0);
        grid.performItemClick(row(grid, 0), 0, 0);
        ClassColumnActivity col = open(c, ClassColumnActivity.class);
        ListView list = col.findViewById(R.id.class_column_lv);
        // Lessons sit at positions 1 to 3 (row 3 is 第三课, and a click on row 2 opens 第二课), so a
        // count of 4 means the three lessons plus the row at position 0 have arrived.
        waitUntil(() -> list.getCount() == 4);
        return col;
    }

    @Test
    public void courseHomeSlidesAndOpensEachClass() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slide)).getChildAt(0);
        assertEquals(0, slides.getCurrentItem());
        // The slide pager starts on the first slide and moves on by itself; waiting for item 1
        // checks that it advances without a touch.
        waitUntil(() -> slides.getCurrentItem() == 1);

        int[] entries = {R.id.class_induction, R.id.class_increase, R.id.class_impromptu, R.id.class_jazz};
        String[] titles = {"基础入门", "提高深造", "即兴演奏", "爵士理论"};
        int[] images = {R.mipmap.classroom1, R.mipmap.classroom2, R.mipmap.classroom3, R.mipmap.classroom4};
        int[] hints = {R.string.introduce_induction, R.string.introduce_increase, R.string.introduce_impromptu,
                R.string.introduce_jazz};
        String[] firstCategory = {"乐理基础", "和弦进阶", "布鲁斯即兴", "爵士和声"};
        for (int i = 0; i < 4; i++) {
            main.findViewById(entries[i]).performClick();
            // Peeked rather than taken, so the intent is still queued for open on the next line.
            assertEquals(images[i], shadowOf(main).peekNextStartedActivity().getIntExtra("image", 0));
            ClassActivity c = open(main, ClassActivity.class);
            assertEquals(titles[i], text(c, R.id.include_title));
            assertEquals(c.getString(hints[i]), ((TextView) c.findViewById(R.id.class_hint_text)).getHint().toString());
            GridView grid = c.findViewById(R.id.class_grid);
            waitUntil(() -> grid.getCount() > 0);
            // Each entry's grid loads its own catalog, and the first category name differs per
            // entry, which shows each entry passes a different class to ClassActivity.
            assertEquals(firstCategory[i], ((JSONObject) grid.getItemAtPosition(0)).getString("typename"));
        }
    }

    @Test
    public void classShowsCategoriesIntroSearchAndLessonList() {
        ClassActivity c = openClass(R.id.class_induction);
        GridView grid = c.findViewById(R.id.class_grid);
        waitUntil(() -> grid.getCount() == 3);
        // The count line is built from the loaded catalog: three categories give 共3个分类.
        assertEquals("共3个分类", text(c, R.id.classify_num));
        assertEquals("指法练习", ((TextView) row(grid, 1).findViewById(R.id.text_grid)).getText().toString());

        View hint = c.findViewById(R.id.class_hint_text);
        // The intro text toggles the hint: the first click shows it and the second hides it again.
        c.findViewById(R.id.class_intro_text).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        c.findViewById(R.id.class_intro_text).performClick();
        assertEquals(View.GONE, hint.getVisibility());

        c.findViewById(R.id.include_other_iv).performClick();
        // The search icon in the title bar starts SearchActivity; open fails the test if any other
        // screen was started.
        open(c, SearchActivity.class);

        // The category clicked sets the lesson list's title, here 指法练习 from grid position 1.
        grid.performItemClick(row(grid, 1), 1, 0);
        ClassColumnActivity col = open(c, ClassColumnActivity.class);
        assertEquals("指法练习", text(col, R.id.include_title));
        ListView list = col.findViewById(R.id.class_column_lv);
        waitUntil(() -> list.getCount() == 3);
        assertEquals("左手指法入门", ((TextView) row(list, 1).findViewById(R.id.class_column_content_title)).getText().toString());
    }

    @Test
    public void lessonListOpensLessonWithItsDetail() {
        ClassColumnActivity col = openLessons();
        ListView list = col.findViewById(R.id.class_column_lv);
        assertEquals("共3节课", ((TextView) col.findViewById(R.id.class_column_num)).getHint().toString());
        assertEquals("第三课 调式", ((TextView) row(list, 3).findViewById(R.id.class_column_content_title)).getText().toString());

        // The shadow player must know video 2's URL before the lesson screen sets it as a source;
        // here it is 60 s long and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rule.server.videoUrl("2")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        list.performItemClick(row(list, 2), 2, 0);
        Intent intent = shadowOf(col).peekNextStartedActivity();
        assertEquals("第二课 音程", intent.getStringExtra("title"));
        assertEquals("2", intent.getStringExtra("id"));
        ClassColumnContentActivity lesson = open(col, ClassColumnContentActivity.class);
        // The view count comes from the lesson detail reply, which is loaded off the main thread,
        // so the test waits for it.
        waitUntil(() -> "99".equals(text(lesson, R.id.play_number)));
        assertEquals("纯音程、大小音程与增减音程。", text(lesson, R.id.play_content).trim());
    }

    @Test
    public void searchDebouncesHighlightsOpensAndClears() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = s.findViewById(R.id.search_edit);
        ListView list = s.findViewById(R.id.search_lv);
        TextView empty = s.findViewById(R.id.not_data);
        // searchPath is the request path the stub server counts, used below to check debouncing.
        String path = SearchActivity.searchPath;

        edit.append("和");
        edit.append("弦");
        // Two keystrokes in a row send a single request: after the results are in and 300 ms more
        // have passed, the server has still been hit only once.
        waitUntil(() -> list.getCount() == 2);
        idleFor(300);
        assertEquals(1, rule.server.hits(path));
        Spanned first = (Spanned) list.getItemAtPosition(0);
        assertEquals("七和弦 Seventh Chords", first.toString());
        ForegroundColorSpan span = first.getSpans(0, first.length(), ForegroundColorSpan.class)[0];
        // The keyword is painted red in each result: in 七和弦 Seventh Chords, 和弦 spans characters 1
        // to 3, end exclusive.
        assertArrayEquals(new int[] {1, 3, Color.RED}, new int[] {first.getSpanStart(span), first.getSpanEnd(span), span.getForegroundColor()});

        list.performItemClick(row(list, 1), 1, 0);
        // Clicking a result starts the lesson screen with that result's title and id.
        Intent lesson = shadowOf(s).getNextStartedActivity();
        assertEquals("和弦转位", lesson.getStringExtra("title"));
        assertEquals("8", lesson.getStringExtra("id"));

        long typed = System.currentTimeMillis();
        edit.setText("BLUES");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> list.getCount() == 1);
        // The send action searches at once; the list must fill in under a second from the edit.
        assertTrue(System.currentTimeMillis() - typed < 1000);
        Spanned blues = (Spanned) list.getItemAtPosition(0);
        // A match at the title's start is highlighted from character 0.
        assertEquals(0, blues.getSpanStart(blues.getSpans(0, blues.length(), ForegroundColorSpan.class)[0]));
        edit.setText(" 和弦"); // the server drops the space: titles without " 和弦" are listed plain
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> list.getCount() == 2);

        edit.setText("zzz");
        // Typing without send goes through the delayed search. An empty reply leaves the list at
        // zero and shows the not-found text.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().equals("没有搜索到相应结果"));
        assertEquals(0, list.getCount());
        // An ACTION_UP at x = width − 1 lands on the clear icon drawn as the right compound
        // drawable. It empties the box, removes the icon and shows the no-keyword text.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getWidth() - 1, 1, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
        assertEquals("未输入关键字搜索", empty.getText().toString());

        edit.append("和弦");
        // Back with text in the box only clears it; a second back with an empty box finishes the
        // screen.
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", edit.getText().toString());
        assertFalse(s.isFinishing());
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
    }

    @Test
    public void batchDownloadFromLessonListCompletesInOffline() throws Exception {
        ClassColumnActivity col = openLessons();
        ListView list = col.findViewById(R.id.class_column_lv);
        // The title-bar text opens the multi-select bar over the lesson list.
        col.findViewById(R.id.include_other_tv).performClick();
        assertEquals(View.VISIBLE, col.findViewById(R.id.multi_select_ll).getVisibility());
        // Select all marks the three lessons and renames the button 取消全选. Unchecking row 1 then
        // leaves lessons 2 and 3, and invert leaves only lesson 1, so one download is expected
        // below.
        col.findViewById(R.id.multi_select_all).performClick();
        assertEquals("取消全选", text(col, R.id.multi_select_all));
        row(list, 1).findViewById(R.id.item_column_checkbox).performClick();
        col.findViewById(R.id.multi_select_invert).performClick();
        // The confirm button queues the selected lessons and closes the bar.
        col.findViewById(R.id.multi_select_delete).performClick();
        assertEquals(View.GONE, col.findViewById(R.id.multi_select_ll).getVisibility());

        // The offline screen is started once queuing finishes off the main thread, so the test
        // waits for the intent.
        waitUntil(() -> shadowOf(col).peekNextStartedActivity() != null);
        OfflineActivity off = open(col, OfflineActivity.class);
        ListView offList = off.findViewById(R.id.offline_lv);
        assertEquals(1, offList.getCount());
        TextView progress = row(offList, 0).findViewById(R.id.item_offline_progress_tx);
        waitUntil(() -> progress.getText().toString().endsWith("100%"));
        File file = new File(MainApplication.getPublicDirectory(), "第一课 音阶.mp4");
        // The saved file is named after the lesson title and must hold the stub server's bytes for
        // video 1.
        assertArrayEquals(rule.server.video("1"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void rejectedOrFailedRequestsEndTheLoadingDialog() {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ClassActivity.class).putExtra("id", "88");
        // Id 88 has no catalog on the stub server; its reply must still close the loading dialog
        // and leave a zero count.
        ClassActivity c = Robolectric.buildActivity(ClassActivity.class, unknown).setup().get();
        waitUntil(() -> rule.server.hits(ClassActivity.CATALOG_URL) == 1);
        // Gives the reply 300 ms of device time to be handled on the main thread before the dialog
        // is checked.
        idleFor(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("共0个分类", text(c, R.id.classify_num));

        rule.server.stop();
        SessionStore.getInstance().setLabel("101");
        long start = System.currentTimeMillis();
        // With the server stopped, the lesson list for label 101 cannot load. The activity is
        // built without an intent, so it takes its category from SessionStore's label set just
        // above.
        ClassColumnActivity col = Robolectric.buildActivity(ClassColumnActivity.class).setup().get();
        // Two dialogs in all, the class screen's and the lesson list's; the latest must be closed
        // by the failed request.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(System.currentTimeMillis() - start < 8000); // ended by the request, not by its 8 s timer
        ListView list = col.findViewById(R.id.class_column_lv);
        // After the failure the list still holds one row, the one at position 0, which the click
        // below uses.
        assertEquals(1, list.getCount());
        // the server is back: a click on the empty list loads it again
        rule.server = StubServer.start(80);
        list.performItemClick(row(list, 0), 0, 0);
        waitUntil(() -> list.getCount() == 4);
    }
}
