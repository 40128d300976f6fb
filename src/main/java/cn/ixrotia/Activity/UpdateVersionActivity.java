/*
 * Update prompt shown over a translucent background. onCreate posts an empty message to
 * DownloadProgressHandler after 200 ms. showUpdateDialog builds or reshows the update popup and
 * prepares the progress popup, startDownload launches an ApkDownloadThread, and installApk hands
 * apkFile to the package installer and closes the screen. The fields are package-private, and the
 * handler, thread and popup listeners each receive this activity.
 */
package cn.ixrotia.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UpdateVersionActivity extends BaseActivity {

    // 弹出对话框
    PopupWindow    updatePopup;
    /**
     * Built in initPopupViews at four fifths of the screen width and one fifth of its height, but
     * not shown there.
     */
    PopupWindow    progressPopup;

    InputStream    inputStream;                    // 下载apk的二进制流
    SeekBar        progressBar;                    // 更新信息进度条
    FileOutputStream apkOutput;            // 写入apk的文件流
    File           apkFile;                        // apk存取位置
    int            totalSize;                        // apk总大小
    boolean        downloading;                    // 是否开始下载
    Thread         downloadThread;                 // 下载线程
    boolean        cancelled;
    static final int MSG_UPDATE = 1;
    static final int MSG_DONE = 2;
    /**
     * Created during field initialisation with this activity, before onCreate runs, so it exists
     * when onCreate posts to it.
     */
    Handler updateHandler = new DownloadProgressHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added to the window, so it
        // comes before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除title
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparency_black));
        // Disk reads, disk writes and network use on this thread are only logged, not turned into
        // crashes; the VM policy below likewise logs leaked SQLite and closable objects.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build();
        StrictMode.setVmPolicy(vmPolicy);
        // obtainMessage gives a message with what and arg1 both 0, delivered about 200 ms after
        // onCreate.
        updateHandler.sendMessageDelayed(updateHandler.obtainMessage(), 200);
    }

    final void startDownload() {
        // Does nothing while downloading is true; otherwise the new thread is kept in
        // downloadThread and started.
        if (!downloading) {
            showToast(this.getString(R.string.start_download));
            downloadThread = new ApkDownloadThread(this);
            downloadThread.start();
        }
    }

    // 显示提示是否更新对话框
    void showUpdateDialog() {
        // An existing hidden popup is simply shown again. When it is null or already showing,
        // initPopupViews builds fresh popups, and any exception there is logged instead of thrown.
        if (updatePopup != null && !updatePopup.isShowing()) {
            updatePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, dpToPx(this, 32));
        } else {
            try {
                initPopupViews();
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
    }

    int dpToPx(Context context, float num) {
        // Rounds to the nearest pixel: with density 2.0, 32 dp gives 64.5, which the cast
        // truncates to 64.
        return (int) (context.getResources().getDisplayMetrics().density * num + 0.5f);
    }

    // 初始化popwindow的布局
    void initPopupViews() {
        // 获得界面布局对象
        View popupLayout = getLayoutInflater().inflate(R.layout.download_view, null, false);
        // The progress layout is inflated here too, so its cancel button and seek bar are ready
        // before any download starts.
        View progressLayout = getLayoutInflater().inflate(R.layout.download_view1, null, false);
        TextView latestVersionText = (TextView) popupLayout.findViewById(R.id.update_name);
        TextView updateInfoText = (TextView) popupLayout.findViewById(R.id.update_info);
        TextView okText = (TextView) popupLayout.findViewById(R.id.tv_submit);
        TextView cancelText = (TextView) popupLayout.findViewById(R.id.tv_cancel);
        TextView cancelTwoText = (TextView) progressLayout.findViewById(R.id.tv_cancel1);
        progressBar = (SeekBar) progressLayout.findViewById(R.id.seek);
        // Disabled so the user cannot drag the download progress.
        progressBar.setEnabled(false);
        // append adds the version after whatever text the layout already gives update_name.
        latestVersionText.append(getIntent().getStringExtra("service_version"));
        updateInfoText.setText(getIntent().getStringExtra("update_info"));
        okText.setOnClickListener(new PopupShowClickListener(this));
        cancelText.setOnClickListener(new DownloadPopupCancelListener(this));
        cancelTwoText.setOnClickListener(new ProgressPopupCancelListener(this));
        // 设置popwindow的宽和高
        popupLayout.measure(0, 0);
        // 设置popwindow
        updatePopup = new PopupWindow(popupLayout);
        // measure(0, 0) passes UNSPECIFIED specs, so this is the layout's natural height.
        updatePopup.setHeight(popupLayout.getMeasuredHeight());
        // Integer division runs first: a 1080 px wide display gives 216 times 4, or 864 px.
        updatePopup.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 5 * 4);
        if (!updatePopup.isShowing()) {
            updatePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, dpToPx(this, 32));
        }

        // 下载界面
        // 设置popwindow
        progressPopup = new PopupWindow(progressLayout);
        // A 1920 px tall display gives 384 px.
        progressPopup.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 5);
        progressPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 5 * 4);

    }

    // 安装apk
    void installApk() {
        try {
            // Closes the prompt before the installer opens; a failure while dismissing is ignored.
            if (updatePopup.isShowing()) {
                updatePopup.dismiss();
            }
        } catch (Exception e) {

        }
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // apkFile must be set before this runs; its file URI together with the apk MIME type
        // targets the package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
        // downloading is cleared before the screen finishes.
        downloading = false;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A showing popup is dismissed so its window is not left attached to a destroyed activity.
        if (updatePopup != null && updatePopup.isShowing()) {
            updatePopup.dismiss();
            finish();
        }
    }

}
