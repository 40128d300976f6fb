/*
 * Android service that starts a download for each start intent carrying a url extra, building a
 * DownloadTask and running it on its own DownloadThread. It exposes the running instance
 * statically, takes its task list from DownloadManager, and listens for pause, resume and cancel
 * broadcasts while alive. onDestroy unregisters that listener and empties tasks and urlMap.
 */
package cn.ixrotia.Util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import cn.ixrotia.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class DownloadService extends Service {
	
	/**
	 * Set in onCreate and never reset, so getInstance returns null until the service is first
	 * created.
	 */
	private static DownloadService instance = null;
	public static Vector tasks;
	public static HashMap urlMap;
	Intent intent = new Intent();
	HashMap pendingMap;
	int downloadCount = 0;
	ArrayList activeList;
	private ActionReceiver receiver;
	
	
	public static DownloadService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		instance = this;
		super.onCreate();
		
		// Static and shared, so callers see it only after onCreate; onDestroy clears it.
		tasks = DownloadManager.getInstance().getTasks();
		
		pendingMap = new HashMap();
		urlMap = new HashMap();
		activeList = new ArrayList();
		
		this.receiver = new ActionReceiver(this);
		
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("pause");
        filter.addAction("resume");
        filter.addAction("cancel");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy(){
		unregisterReceiver(receiver);
		tasks.clear();
		urlMap.clear();
		downloadCount = 0;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId){
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){	
		String url = intent.getStringExtra("url");
		// A null intent or a null or empty url shows the same short toast and starts nothing.
		if(url != null && !url.isEmpty()){
			// Only url is checked, so path and filename may be null here.
			String path = intent.getStringExtra("path");
			String filename = intent.getStringExtra("filename");
			DownloadManager.getInstance().track(filename);
			DownloadTask downloadTask = new DownloadTask(this, url,path,filename);
			new DownloadThread(this,downloadTask).start();	
		}else{
			Toast.makeText(MainApplication.getContext(), "\u94fe\u63a5\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		}else{
			Toast.makeText(MainApplication.getContext(), "\u94fe\u63a5\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		// Restart behaviour is left to Service's default result.
		return super.onStartCommand(intent, flags, startId);
	}

}
