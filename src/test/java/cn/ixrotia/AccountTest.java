/*
 * Robolectric tests that drive the account screens through real clicks against the fake backend in
 * ServerRule. Helpers open MainActivity on the my tab, fill and confirm the login dialog, follow
 * the intent a click started into a freshly built activity, and read toasts, field errors and
 * visibility. Server replies arrive asynchronously, so each assertion that needs one polls with
 * ServerRule.waitUntil. A check that nothing was sent first idles with ServerRule.idleFor, then
 * reads the server's stored passwords, avatars or viewed lessons.
 */
package cn.ixrotia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.*;

import cn.ixrotia.Activity.*;
import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.impl.client.AbstractHttpClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 我的: login, register, avatar, history and my comments, settings (jobs 1-5 of issue 5). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own ServerRule;
     * rule.server is the fake backend whose state the tests read and change.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads a TextView's text as a String so assertEquals can compare it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String error(EditText edit) {
        // getError is null when no error is set; null is returned unchanged so assertNull can show
        // that a field has no error.
        return edit.getError() == null ? null : edit.getError().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The main screen opened on 我的. */
    static MainActivity openMy() {
        // currentTab is static and must be set before setup(), which runs onCreate and so decides
        // which tab opens first.
        MainActivity.currentTab = MainActivity.TAB_MY;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks 我的's login button, types into the dialog and confirms. */
    static AlertDialog login(Activity main, String user, String pwd) {
        main.findViewById(R.id.my_login).performClick();
        // The latest dialog Robolectric saw shown is the one the login click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_user_et)).setText(user);
        ((EditText) dialog.findViewById(R.id.my_pwd_et)).setText(pwd);
        // The positive click runs the app's own validation and request; the dialog is returned so
        // callers can inspect field errors and whether it is still showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    static MainActivity loggedIn() {
        MainActivity main = openMy();
        login(main, "test", "123456");
        // The token appears only after the server's reply, so this waits for it instead of
        // asserting at once.
        ServerRule.waitUntil(() -> MainApplication.getInstance().hasUserToken());
        return main;
    }

    /** Clicks the view and starts the activity that the click started. */
    static <T extends Activity> T follow(Activity from, int clickId, Class<T> type) {
        // A clickId of 0 skips the click, for when the activity was already started, as after a
        // password change or exit.
        if (clickId != 0)
            from.findViewById(clickId).performClick();
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target is built from the captured intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static int bitmapWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void loginFromMyThenNextStartLogsInByItself() {
        MainActivity main = openMy();
        // Empty name and password: only the first failing field gets an error, and the dialog
        // stays open.
        AlertDialog dialog = login(main, "", "");
        EditText user = (EditText) dialog.findViewById(R.id.my_user_et), pwd = (EditText) dialog.findViewById(R.id.my_pwd_et);
        assertEquals("用户名不能为空!", error(user));
        assertNull(error(pwd));
        assertTrue(dialog.isShowing());
        login(main, "test", "");
        assertEquals("密码不能为空!", error(pwd));

        login(main, "test", "wrong");
        // A wrong password gives the server's message as a toast and stores no token.
        ServerRule.waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertFalse(MainApplication.getInstance().hasUserToken());

        login(main, "test", "123456");
        ImageView avatar = main.findViewById(R.id.user_img);
        // Waits for both the user name and the avatar bitmap at its expected 48 px width, since
        // each arrives on its own reply.
        ServerRule.waitUntil(() -> text(main, R.id.my_user_tv).equals("test") && bitmapWidth(avatar) == 48);
        assertEquals(View.VISIBLE, visibility(main, R.id.my_user_tv));
        assertEquals(View.GONE, visibility(main, R.id.my_user_bt));
        // A successful login stores user token 1 and saves the name and password in the autoLogin
        // preferences.
        assertEquals("1", MainApplication.getInstance().getUserToken());
        SharedPreferences saved = main.getSharedPreferences("autoLogin", 0);
        assertEquals("test", saved.getString("user", ""));
        assertEquals("123456", saved.getString("pwd", ""));

        // the next start: a new process has no token, the saved login stays
        MainApplication.getInstance().setUserToken("");
        MainActivity next = openMy();
        // The new MainActivity logs in from the saved preferences without the dialog and gets the
        // same token back.
        ServerRule.waitUntil(() -> text(next, R.id.my_user_tv).equals("test"));
        assertEquals("1", MainApplication.getInstance().getUserToken());
    }

    static AbstractHttpClient client() {
        // Reads CommonUtil's private static httpClient by reflection to reach the underlying HTTP
        // client, where request interceptors can be added.
        AsyncHttpClient client = ReflectionHelpers.getStaticField(CommonUtil.class, "httpClient");
        return (AbstractHttpClient) client.getHttpClient();
    }

    /**
     * A start sends the update check, the notes list and the auto-login at once, on one client.
     * A short random pause before each request goes out lets one finish while another waits, as
     * a busy device does; every request must still get its reply.
     */
    @Test
    public void requestsSentTogetherEachGetTheirReply() {
        // One-element arrays serve as counters the anonymous classes can change, since captured
        // locals must be effectively final.
        int[] replies = {0}, failures = {0};
        Random random = new Random();
        // Sleeps 0 to 7 ms before each request goes out; InterruptedException is wrapped because
        // the interceptor's process method cannot throw it.
        HttpRequestInterceptor pause = (request, context) -> {
            try {
                Thread.sleep(random.nextInt(8));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        // Each round sends two requests and waits until both have ended; sent counts every round
        // so far, so round 0 expects 2 outcomes and round 99 expects 200.
        for (int round = 0; round < 100; round++) {
            for (int i = 0; i < 2; i++)
                new CommonUtil.ApiRequest("/_version2/common/update.php", new Exception()) {
                    @Override
                    public RequestParams buildParams(RequestParams params) {
                        return params;
                    }

                    @Override
                    public void handleResponse(JSONObject response) {
                        replies[0]++;
                    }

                    @Override
                    public void onFailure() {
                        failures[0]++;
                    }
                };
            // The pause is added once, after round 0's two requests are created, at index 0 so it
            // runs before the client's other interceptors.
            if (round == 0)
                client().addRequestInterceptor(pause, 0);
            int sent = 2 * (round + 1);
            ServerRule.waitUntil(() -> replies[0] + failures[0] == sent);
        }
        // The client is static and shared with the other tests, so the interceptor is removed
        // again.
        client().removeRequestInterceptorByClass(pause.getClass());
        // Every request must have ended in handleResponse; none may reach onFailure.
        assertEquals(0, failures[0]);
    }

    @Test
    public void registerChecksInOrderThenCreatesTheUser() {
        RegisterActivity reg = follow(openMy(), R.id.my_register, RegisterActivity.class);
        EditText user = reg.findViewById(R.id.my_user_et), pwd = reg.findViewById(R.id.my_pwd_et),
                repwd = reg.findViewById(R.id.my_repwd_et), email = reg.findViewById(R.id.my_email_et);
        View submit = reg.findViewById(R.id.my_register_bt);
        // Each click reports only the first failing check, in the order name, password, length,
        // repeat, email.
        submit.performClick();
        assertEquals("用户名不能为空!", error(user));
        assertNull(error(pwd));
        user.setText("newbie");
        submit.performClick();
        assertEquals("密码不能为空!", error(pwd));
        // Five characters fail the minimum length of six.
        pwd.setText("12345");
        submit.performClick();
        assertEquals("密码长度小于6!", error(pwd));
        pwd.setText("123456");
        repwd.setText("123465");
        submit.performClick();
        assertEquals("两次密码不匹配!", error(repwd));
        repwd.setText("123456");
        submit.performClick();
        assertEquals("邮箱不能为空!", error(email));

        email.setText("newbie@example.com");
        user.setText("test"); // a taken name: only the server's message, the screen stays open
        submit.performClick();
        ServerRule.waitUntil(() -> "用户名已存在".equals(toast()));
        assertFalse(ShadowToast.showedToast("注册成功"));
        assertFalse(reg.isFinishing());
        // The existing user's password on the server is untouched by the failed registration.
        assertEquals("123456", rule.server.password("test"));

        user.setText("newbie");
        submit.performClick();
        // Success finishes the screen with a toast and stores the new user's password on the
        // server.
        ServerRule.waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("123456", rule.server.password("newbie"));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedShownAndServed() throws Exception {
        MainActivity main = openMy();
        ImageView avatar = main.findViewById(R.id.user_img);
        avatar.performClick();
        // Before login, the avatar click only shows a toast and opens no popup.
        assertEquals("请先登录以后再设置头像", toast());
        assertNull(shadowOf(main.getApplication()).getLatestPopupWindow());

        login(main, "test", "123456");
        ServerRule.waitUntil(() -> MainApplication.getInstance().hasUserToken());
        avatar.performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // BU_PO picks from the gallery: the popup closes and an ACTION_PICK is started for a
        // result.
        popup.getContentView().findViewById(R.id.BU_PO).performClick();
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery's part: a picked photo; then the crop app's: the square written where asked
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Feeds the picked photo back as the gallery's result, and the app answers by starting a
        // crop of that URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // The crop output must be face_200.jpg in the app directory; the test writes a 200 px JPEG
        // there, doing the crop app's part.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(MainApplication.getAppDirectory(), "face_200.jpg"), out);
        byte[] face = jpeg(200);
        Files.write(out.toPath(), face);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The avatar shows the 200 px bitmap after the upload. progress 100 keeps the upload
        // overlay from being drawn, and the server holds exactly the written bytes for user 1.
        ServerRule.waitUntil(() -> bitmapWidth(avatar) == 200);
        assertEquals(100, (int) ReflectionHelpers.getField(avatar, "progress"));
        assertArrayEquals(face, rule.server.face("1"));
    }

    @Test
    public void avatarPopupCancelsOrTakesAPhotoForTheCrop() throws Exception {
        MainActivity main = loggedIn();
        View avatar = main.findViewById(R.id.user_img);
        avatar.performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // Cancel closes the popup and starts nothing.
        popup.getContentView().findViewById(R.id.BU_CANCEL).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        avatar.performClick();
        assertTrue(popup.isShowing());
        // BU_CAP starts the camera with an output URI; after the camera returns, the crop reads
        // and writes that same URI.
        popup.getContentView().findViewById(R.id.BU_CAP).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        assertEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera wrote the photo; backing out of the crop uploads nothing
        Files.write(new File(photo.getPath()).toPath(), jpeg(200));
        // A cancelled crop with no data uploads nothing; the idle gives any request time to arrive
        // before the server is checked.
        shadowOf(main).receiveResult(crop, Activity.RESULT_CANCELED, null);
        ServerRule.idleFor(500);
        assertNull(rule.server.face("1"));
    }

    static byte[] jpeg(int size) throws Exception {
        // A black size by size RGB image with one red pixel in the middle, encoded as JPEG bytes.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(size / 2, size / 2, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static List<String> titles(ListView list) throws Exception {
        // Collects the title of each row in adapter order; getString throws if a row has no title.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((JSONObject) list.getAdapter().getItem(i)).getString("title"));
        return titles;
    }

    @Test
    public void myCommentsAndHistoryListTheUsersLessonsAndOpenThem() throws Exception {
        MainActivity main = loggedIn();
        MyActivity comments = follow(main, R.id.my_comment, MyActivity.class);
        assertEquals("我的评论", text(comments, R.id.include_title));
        ListView list = comments.findViewById(R.id.my_course_lv);
        // Waits for the reply to fill the adapter; the two commented lessons arrive in the
        // server's order.
        ServerRule.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("七和弦 Seventh Chords", "第一课 音阶"), titles(list));
        assertEquals(View.GONE, visibility(comments, R.id.not_info));

        // Clicking the first row starts the lesson screen with that lesson's id as an extra.
        list.performItemClick(null, 0, 0);
        Intent lesson = shadowOf(comments).getNextStartedActivity();
        assertEquals(ClassColumnContentActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("7", lesson.getStringExtra("id"));
        // Registers a 60 s video at the lesson's URL so Robolectric's MediaPlayer shadow can
        // prepare it when the lesson screen plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rule.server.videoUrl("7")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildActivity(ClassColumnContentActivity.class, lesson).setup();
        // Opening the lesson records a view for user 1 on the server, which the history list below
        // then shows as its only row.
        ServerRule.waitUntil(() -> rule.server.viewed("1").equals(List.of("7")));

        MyActivity history = follow(main, R.id.my_history, MyActivity.class);
        assertEquals("观看历史", text(history, R.id.include_title));
        ListView viewed = history.findViewById(R.id.my_course_lv);
        ServerRule.waitUntil(() -> viewed.getAdapter().getCount() == 1);
        assertEquals(List.of("七和弦 Seventh Chords"), titles(viewed));
    }

    /**
     * Fills the old, new and repeated password fields, then submits.
     */
    static void type(Activity activity, String old, String pwd, String repwd) {
        ((EditText) activity.findViewById(R.id.my_oldpwd_et)).setText(old);
        ((EditText) activity.findViewById(R.id.my_pwd_et)).setText(pwd);
        ((EditText) activity.findViewById(R.id.my_repwd_et)).setText(repwd);
        activity.findViewById(R.id.my_update_bt).performClick();
    }

    @Test
    public void changePasswordSignsOutAndReturnsToMy() {
        MainActivity main = loggedIn();
        SettingActivity settings = follow(main, R.id.my_setting, SettingActivity.class);
        UpdatePwdActivity update = follow(settings, R.id.change_pwd, UpdatePwdActivity.class);
        type(update, "123456", "abcdef", "abcdef");
        // Success finishes the update screen, signs the user out and changes the password on the
        // server.
        ServerRule.waitUntil(update::isFinishing);
        assertEquals("修改成功,请重新登录", toast());
        assertEquals("abcdef", rule.server.password("test"));
        assertFalse(MainApplication.getInstance().hasUserToken());
        // The update screen started MainActivity itself, so it is followed without a click; that
        // activity opens on the my tab with the login button shown.
        MainActivity back = follow(update, 0, MainActivity.class);
        assertEquals(MainActivity.TAB_MY, ((ViewPager) back.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, visibility(back, R.id.my_user_bt));

        // signed out: 修改密码 right after asks to log in and sends nothing
        UpdatePwdActivity again = follow(follow(back, R.id.my_setting, SettingActivity.class), R.id.change_pwd, UpdatePwdActivity.class);
        type(again, "abcdef", "123456", "123456");
        assertEquals("抱歉，您还未登录请登录后再试", toast());
        // Signed out, the submit only toasts; after idling, the server still has the password set
        // above.
        ServerRule.idleFor(500);
        assertEquals("abcdef", rule.server.password("test"));
    }

    @Test
    public void changePasswordNeedsLoginAndStopsAtTheFirstFailedCheck() {
        // Opened directly without login, the submit toasts, closes the screen and starts
        // MainActivity set to the my tab.
        UpdatePwdActivity guest = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(guest, "123456", "abcdef", "abcdef");
        assertEquals("抱歉，您还未登录请登录后再试", toast());
        assertTrue(guest.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.TAB_MY, MainActivity.currentTab);

        SettingActivity settings = follow(loggedIn(), R.id.my_setting, SettingActivity.class);
        UpdatePwdActivity update = follow(settings, R.id.change_pwd, UpdatePwdActivity.class);
        EditText old = update.findViewById(R.id.my_oldpwd_et), pwd = update.findViewById(R.id.my_pwd_et);
        // Checks stop at the first failure: empty old, then short old, then mismatch; the
        // new-password field gets no error while the old one fails.
        type(update, "", "", "");
        assertEquals("密码不能为空!", error(old));
        assertNull(error(pwd));
        type(update, "12345", "abc", "abc");
        assertEquals("密码长度小于6!", error(old));
        assertNull(error(pwd));
        type(update, "123456", "abcdef", "abcdeg"); // would change the password if it were sent
        assertEquals("两次密码不匹配!", error(pwd));
        // a wrong old password: the server refuses, the screen stays
        type(update, "654321", "abcdef", "abcdef");
        // The idle lets the refused request finish; the password and the open screen both stay as
        // they were.
        ServerRule.idleFor(500);
        assertEquals("123456", rule.server.password("test"));
        assertFalse(update.isFinishing());
    }

    @Test
    public void aboutShowsVersionChecksForUpdatesAndOpensFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AboutActivity about = follow(settings, R.id.about, AboutActivity.class);
        assertEquals("版本号：2.1", text(about, R.id.about_version));

        about.findViewById(R.id.examine_update).performClick();
        // With no newer version on the server, a toast says so at LEFT|TOP under the version text.
        // The test then waits until no thread named FloatTextToast is alive and checks that no
        // activity was started.
        ServerRule.waitUntil(() -> ShadowToast.getLatestToast() != null
                && "已是最新版本".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertEquals(Gravity.LEFT | Gravity.TOP, ShadowToast.getLatestToast().getGravity()); // below the version
        ServerRule.waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("FloatTextToast")));
        assertNull(shadowOf(about).getNextStartedActivity());

        // Once the server advertises version code 12 named 2.2, the check opens
        // UpdateVersionActivity with the new version name and its download URL.
        rule.server.setLatestVersion(12, "2.2", "新功能");
        about.findViewById(R.id.examine_update).performClick();
        ServerRule.waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent update = shadowOf(about).getNextStartedActivity();
        assertEquals(UpdateVersionActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("2.2", update.getStringExtra("service_version"));
        assertEquals("http://app.service.example/apk/ixrotia-12.apk", update.getStringExtra("url"));

        // The feedback entry opens a chooser around an ACTION_SEND carrying the feedback subject.
        about.findViewById(R.id.include_other_tv).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent feedback = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("意见反馈", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void exitSignsOutAndMyShowsLoginAndRegisterAgain() {
        MainActivity main = loggedIn();
        SettingActivity settings = follow(main, R.id.my_setting, SettingActivity.class);
        // Exit finishes both screens, removes the saved user, clears the token and clears the
        // cached user name.
        settings.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(main.getSharedPreferences("autoLogin", 0).contains("user"));
        assertFalse(MainApplication.getInstance().hasUserToken());
        assertNull(MyFragment.sCachedUsername);

        // Settings started a new MainActivity on exit, which shows login and register again and
        // hides the name.
        MainActivity again = follow(settings, 0, MainActivity.class);
        assertEquals(View.VISIBLE, visibility(again, R.id.my_user_bt));
        assertEquals(View.GONE, visibility(again, R.id.my_user_tv));
    }
}
