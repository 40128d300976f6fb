/*
 * Base for the app's fragments, giving them toasts, a loading dialog with a timeout, and
 * asynchronous image loading through the ImageLoader singleton. showLoading and dismissLoading
 * share the dismissTask field, and onDestroy closes the dialog and tears down the shared image
 * caches.
 */
package cn.ixrotia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.LoadingDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment {

    /**
     * Package-private so that DismissDialogTask can check and close it when the timer fires.
     */
    LoadingDialog dialog;
    private Timer timer;
    private Context context;
    private TimerTask dismissTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(getActivity(), R.style.myDialogTheme);
        timer = new Timer();
        context = getActivity();
        MainApplication.registerActivity((Activity) context);
    }

    public void showShortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void showLoading() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // the loading dialog closes itself after 8 seconds at the latest
            dismissTask = new DismissDialogTask(this);
            // Only one timeout is pending for each showing, because the guard above skips this
            // block while the dialog is up.
            timer.schedule(dismissTask, 8000);
        }
    }

    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Cancelling keeps an old timeout from closing a later showing early: without it,
                // a show at 0 s, a dismiss at 2 s and a new show at 5 s would be closed at 8 s.
                if (dismissTask != null)
                    dismissTask.cancel();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }

    /**
     * Starts an asynchronous load and returns whatever bitmap the view holds at call time, or
     * null. The loaded bitmap reaches the view later through the listener.
     */
    public Bitmap loadImage(int emptyImageId, String source, ImageView imageView) {
        final com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(emptyImageId)
                .showImageForEmptyUri(emptyImageId)
                .showImageOnFail(emptyImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        if (source.contains("http")) {
            ImageLoader.getInstance().loadImage(source, options, new NetworkBitmapListener(this, imageView));
        } else {
            ImageLoader.getInstance().loadImage("file://" + source, options, new LocalBitmapListener(this, imageView));
        }
        return imageView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        // These calls act on the process-wide ImageLoader, so every other user of it also loses
        // its cached images and pending loads.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }
}
