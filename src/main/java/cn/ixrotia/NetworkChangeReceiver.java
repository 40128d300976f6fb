/*
 * Keeps MainApplication.networkConnected current on each connectivity broadcast and redraws the
 * offline bar on every registered activity.
 */
package cn.ixrotia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	NetworkChangeReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network counts as disconnected, so the flag is false when getActiveNetworkInfo
		// returns null.
		MainApplication.networkConnected = networkInfo != null && networkInfo.isConnected();
		MainActivity.updateNetworkBar(MainApplication.networkConnected);
	}
}
