/*
 * Reacts to NetWorkActivity's Wi-Fi switch. Either direction sets the Wi-Fi state, swaps the icon
 * and shows a toast. Only switching on schedules a WifiEnableTask, on a new Timer each time, to
 * finish the activity after 3000 ms.
 */
package cn.ixrotia.Activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import cn.ixrotia.R;

import java.util.Timer;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NetWorkActivity activity;

    WifiSwitchListener(NetWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.setWifiState(true);
            activity.wifiIv.setBackgroundResource(R.drawable.wuxianlanse);
            Toast.makeText(activity, "正在打开WiFi网络...", Toast.LENGTH_SHORT).show();
            // The activity finishes after the delay whether or not Wi-Fi has connected by then;
            // NetworkChangeReceiver can end it sooner once Wi-Fi connects.
            new Timer().schedule(new WifiEnableTask(this), 3000);
        } else {
            activity.setWifiState(false);
            activity.wifiIv.setBackgroundResource(R.drawable.wuxian1);
            Toast.makeText(activity, "正在关闭WiFi网络...", Toast.LENGTH_SHORT).show();
        }
    }
}
