/*
 * Wi-Fi settings screen with a switch and an icon, both seeded once from the current Wi-Fi state.
 * Toggling the switch goes to WifiSwitchListener, and connectivity broadcasts go to
 * NetworkChangeReceiver for as long as the screen exists. setWifiState and finishWithResult are
 * the package-level hooks that change the radio and end the screen.
 */
package cn.ixrotia.Activity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ImageView;

import cn.ixrotia.R;
import cn.ixrotia.Util.UISwitchButton;

/**
 * Wi-Fi switch screen; it closes itself once Wi-Fi connects or 3 s after switching it on.
 */
public class NetWorkActivity extends BaseActivity
{
	ImageView wifiIv;
	private UISwitchButton wifiSwitch;
	private WifiManager wifiManager;
	private NetworkChangeReceiver networkReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network);
		setupHeader("网络设置", true, false);
		wifiIv = (ImageView) findViewById(R.id.wifi_iv);
		wifiSwitch = (UISwitchButton) findViewById(R.id.wifi_switch);
		// Taken from the application context, so the manager holds no reference to this activity.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		boolean enabled = wifiManager.isWifiEnabled();
		wifiSwitch.setChecked(enabled);
		// The icon is chosen only here, from the starting state; nothing in this class updates it
		// afterwards.
		wifiIv.setBackgroundResource(enabled ? R.drawable.wuxianlanse : R.drawable.wuxian1);
		wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));

		networkReceiver = new NetworkChangeReceiver(this);
		// Registered here and unregistered in onDestroy; the two must stay paired, because
		// unregistering a receiver that is not registered throws.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	void setWifiState(boolean enabled)
	{
		wifiManager.setWifiEnabled(enabled);
	}

	void finishWithResult()
	{
		// The result is set before finish so the starting activity's onActivityResult receives
		// RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}
}
