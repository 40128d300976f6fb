/*
 * Scans the public directory for downloaded videos off the UI thread and replaces the items in
 * SessionStore, the store addDownloadTask also uses.
 */
package cn.ixrotia;

import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.SessionStore;

import java.util.HashMap;
import java.util.Vector;

class ThumbnailLoadThread extends Thread
{
	final MainActivity activity;

	ThumbnailLoadThread(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		Vector<HashMap<String, Object>> items = CommonUtil.listDownloadedVideos(MainApplication.getPublicDirectory(), 96, 72);
		SessionStore.getInstance().setItems(items);
	}
}
