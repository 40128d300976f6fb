/*
 * Handles the splash screen's two timed steps. what 0 shows the second splash image on a fixed
 * background colour. what 1 opens MainActivity and finishes StartActivity unless StartActivity is
 * already finishing. If showing the image throws, the handler goes straight to MainActivity, so a
 * failed decode does not leave the user on the splash screen.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.ixrotia.MainActivity;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

class StartHandler extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==0)
        {
            try {
                activity.splashImage.setBackgroundColor(Color.parseColor("#FDFDFE"));
                activity.splashImage.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.index2));
            }catch (Exception e)
            {
                Logger.e(CommonUtil.getExceptionDetail(e));
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }else if(msg.what == 1 && !activity.isFinishing())
        {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
