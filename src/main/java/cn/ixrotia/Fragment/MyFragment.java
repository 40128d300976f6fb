/*
 * Runs the profile tab: it shows the login and register buttons or the logged-in username and
 * avatar, logs in from a dialog or from saved credentials, and lets a logged-in user replace the
 * avatar. The avatar flow goes from the popup to the camera or gallery, crops into imageFile,
 * makes two smaller copies and then uploads them through UploadResponseHandler, with
 * onActivityResult steering each step by request code. imageFile, loginDialog and the input fields
 * are package-private because the listener and handler classes in this package read them directly.
 */
package cn.ixrotia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CircleImageView;
import cn.ixrotia.Util.CommonUtil;

import java.io.File;
import java.io.InputStream;

public class MyFragment extends BaseFragment {

    /**
     * Passed to LoginResponseHandler as its request path.
     */
    public static final String ACCOUNT_PATH = "/_version2/user/account.php";
    public static final String FACE_UPLOAD_URL = "http://www.app-host.example/app/face_android.php";
    /**
     * Request codes shared with AvatarPickListener; onActivityResult branches on them.
     */
    static final int REQUEST_PICK_IMAGE = 100;
    static final int REQUEST_CAPTURE = 101;
    /**
     * Only startCrop uses this code, so it stays private.
     */
    private static final int REQUEST_CROP = 102;

    /**
     * Makes auto login run at most once per fragment instance, even when onCreateView runs again.
     */
    private boolean autoLoginPending = true;
    SharedPreferences loginPrefs;
    TextView usernameView;
    private LinearLayout offlineLayout;
    private LinearLayout historyLayout;
    private LinearLayout commentLayout;
    private Button loginButton;
    private Button registerButton;
    LinearLayout userInfoLayout;
    CircleImageView avatarView;
    private ImageView settingButton;

    private PopupWindow popupWindow;
    private PopupButtons popupButtons;
    private View loginDialogView;
    EditText usernameInput;
    EditText passwordInput;
    /**
     * Set by AvatarPickListener to face_200.jpg. The camera, the crop and the upload all read or
     * write this one file.
     */
    File imageFile;
    AlertDialog loginDialog;
    /**
     * Set by LoginResponseHandler to the logged-in username. It is static, so it outlives this
     * fragment instance.
     */
    public static String sCachedUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Inflated before bindViews, which takes the two inputs from this view.
        loginDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login, null);
        loginPrefs = getActivity().getSharedPreferences("autoLogin", Context.MODE_PRIVATE);

        bindViews(view);
        // Needs bindViews to have run, because it writes the saved credentials into the inputs.
        autoLogin();
        buildLoginDialog();
        bindClickListeners();
        return view;
    }

    private void autoLogin() {
        // Skipped when the app already has a user token. The flag is cleared even when nothing is
        // saved, so no retry follows.
        if (!MainApplication.getInstance().hasUserToken() && autoLoginPending) {
            autoLoginPending = false;
            // An empty saved username means nothing is stored, so no request is sent.
            if (!loginPrefs.getString("user", "").isEmpty()) {
                usernameInput.setText(loginPrefs.getString("user", ""));
                passwordInput.setText(loginPrefs.getString("pwd", ""));
                doLogin();
            }
        }
    }

    private void buildLoginDialog() {
        // The positive button gets no listener here; MyMenuClickListener attaches
        // LoginConfirmListener after it shows the dialog.
        loginDialog = new AlertDialog.Builder(getActivity())
                .setTitle("登录")
                .setView(loginDialogView)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogCancelListener(this))
                .create();
    }

    final void doLogin() {
        // LoginResponseHandler reads the inputs and, on success, updates this fragment; no
        // reference to it is kept.
        new LoginResponseHandler(this, ACCOUNT_PATH, new Exception());
    }

    /**
     * These are field initializers, so the listeners exist before onCreateView binds them.
     */
    View.OnClickListener menuClickListener = new ProfileClickListener(this);
    View.OnClickListener actionClickListener = new MyMenuClickListener(this);
    View.OnClickListener pickClickListener = new AvatarPickListener(this);

    private void bindClickListeners() {
        offlineLayout.setOnClickListener(menuClickListener);
        historyLayout.setOnClickListener(menuClickListener);
        commentLayout.setOnClickListener(menuClickListener);
        // The avatar shares the menu listener, which opens the photo popup only for a logged-in
        // user.
        avatarView.setOnClickListener(menuClickListener);

        settingButton.setOnClickListener(actionClickListener);
        loginButton.setOnClickListener(actionClickListener);
        registerButton.setOnClickListener(actionClickListener);
    }

    private void bindViews(View view) {
        offlineLayout = (LinearLayout) view.findViewById(R.id.my_offline);
        historyLayout = (LinearLayout) view.findViewById(R.id.my_history);
        commentLayout = (LinearLayout) view.findViewById(R.id.my_comment);
        usernameView = (TextView) view.findViewById(R.id.my_user_tv);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.my_user_bt);
        avatarView = (CircleImageView) view.findViewById(R.id.user_img);
        loginButton = (Button) view.findViewById(R.id.my_login);
        registerButton = (Button) view.findViewById(R.id.my_register);
        settingButton = (ImageView) view.findViewById(R.id.my_setting);

        usernameInput = (EditText) loginDialogView.findViewById(R.id.my_user_et);
        passwordInput = (EditText) loginDialogView.findViewById(R.id.my_pwd_et);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view, since the keyboard is hidden through that view's window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * The first call builds and shows the popup; later calls only show it again if it is hidden.
     */
    void showPopup() {
        if (popupWindow == null) {
            createPopup();
        } else if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    void createPopup() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.img_pop_menu, null, false);
        popupButtons = new PopupButtons();
        popupButtons.capButton = (Button) view.findViewById(R.id.BU_CAP);
        popupButtons.pickButton = (Button) view.findViewById(R.id.BU_PO);
        popupButtons.cancelButton = (Button) view.findViewById(R.id.BU_CANCEL);

        popupButtons.capButton.setOnClickListener(pickClickListener);
        popupButtons.pickButton.setOnClickListener(pickClickListener);
        popupButtons.cancelButton.setOnClickListener(pickClickListener);
        // Measured with UNSPECIFIED so the popup's height is the layout's natural height, while
        // its width is the full display width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(view);
        popupWindow.setHeight(view.getMeasuredHeight());
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Picked images are cropped straight from the gallery URI; either way the crop writes
            // into imageFile.
            if (requestCode == REQUEST_PICK_IMAGE) {
                // A null intent, as when the picker is cancelled, ends the flow here.
                if (intent != null) {
                    startCrop(intent.getData(), 200);
                }
            } else if (requestCode == REQUEST_CAPTURE) {
                if (intent != null) {
                    // The photo is read from imageFile, where the camera was told to write it, not
                    // from the intent.
                    Uri uri = Uri.fromFile(imageFile);
                    startCrop(uri, 200);
                }
            } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
                // Only the crop branch checks RESULT_OK; the other two only test for a non-null
                // intent. Two smaller copies are made from the cropped file, each with an argument
                // that matches its file name. Together with face_200.jpg they are the three sizes
                // that get uploaded.
                InputStream midStream = CommonUtil.compressImage(imageFile, 120);
                File middleImage = new File(MainApplication.getInstance().getAppDirectory() + "/face_120.jpg");
                CommonUtil.copyStreamToFile(midStream, middleImage);

                InputStream smallStream = CommonUtil.compressImage(imageFile, 50);
                File smallImage = new File(MainApplication.getInstance().getAppDirectory() + "/face_50.jpg");
                CommonUtil.copyStreamToFile(smallStream, smallImage);

                // The handler takes imageFile plus these two files as its three upload parts.
                new UploadResponseHandler(this, FACE_UPLOAD_URL, new Exception(), middleImage, smallImage);
            }
        } catch (Exception e) {
            // Any failure in these branches, including one while starting the crop, shows the
            // upload-failed toast.
            showShortToast("上传失败");
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }

    }

    /**
     * Holds the popup's three buttons, all wired to pickClickListener.
     */
    class PopupButtons {
        public Button capButton;
        public Button pickButton;
        public Button cancelButton;
    }

    /**
     * Asks for a square crop of size by size pixels, so 200 gives 200x200, with the output written
     * to imageFile.
     */
    private void startCrop(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, REQUEST_CROP);
    }
}
