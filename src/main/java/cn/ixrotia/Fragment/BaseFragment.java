package cn.ixrotia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ad;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.LoadingDialog;

import com.b.a.b.d_2;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends ad {

    LoadingDialog dialog;
    private Timer timer;
    private Context context;
    private TimerTask dismissTask;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        dialog = new LoadingDialog(r(), R.style.myDialogTheme);
        timer = new Timer();
        context = r();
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
            timer.schedule(dismissTask, 8000);
        }
    }

    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (dismissTask != null)
                    dismissTask.cancel();
            }
        } catch (Exception e) {
            com.c.a.c_2.b(CommonUtil.getExceptionDetail(e), new Object[0]);
        }
    }

    public Bitmap loadImage(int emptyImageId, String source, ImageView imageView) {
        final com.b.a.b.c_2 options = new com.b.a.b.c_2.a_2()
                .b(emptyImageId)
                .c(emptyImageId)
                .d(emptyImageId)
                .b(true)
                .d(true)
                .e(true)
                .a(new com.b.a.b.c.e())
                .d();
        if (source.contains("http")) {
            d_2.a().a(source, options, new NetworkBitmapListener(this, imageView));
        } else {
            d_2.a().a("file://" + source, options, new LocalBitmapListener(this, imageView));
        }
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Override
    public void M() {
        dismissLoading();
        d_2.a().d();
        d_2.a().h();
        d_2.a().k();
        super.M();
    }
}
