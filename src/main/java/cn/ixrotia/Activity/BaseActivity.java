/*
 * Common base for the app's screens: onCreate builds the loading dialog and its timeout timer,
 * publishes the activity as the shared context and registers it with MainApplication. Subclasses
 * call a setupHeader variant after setContentView, since each looks up the shared header views by
 * id. Swipes, the back key, showLoading and hideLoading all coordinate through the dialog, its
 * timeout task and the swipe flag.
 */
package cn.ixrotia.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.LoadingDialog;
import cn.ixrotia.Util.SessionStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity
{
	private float downX;
	private float downY;
	private float upX;
	private float upY;

	LoadingDialog loadingDialog;
	private Timer timer;
	/**
	 * Static and overwritten by every BaseActivity onCreate, so showToast and setupHeaderWithImage
	 * use the most recently created activity's context, not necessarily the caller's.
	 */
	static Context currentContext;
	private BroadcastReceiver receiver;
	private AsyncHttpClient httpClient;
	/**
	 * Pending auto-dismiss for the current loading dialog; showLoading makes a new one each time
	 * because a TimerTask can be scheduled only once.
	 */
	private TimerTask dismissTask;
	/**
	 * Cleared by disableSwipeBack to skip one swipe-back; dispatchTouchEvent sets it back to true
	 * after each qualifying swipe.
	 */
	private boolean swipeBackEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this, R.style.myDialogTheme);
		timer = new Timer();
		currentContext = this;
		MainApplication.registerActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Header with an optional back button; when showSearch is false the right image button becomes
	 * INVISIBLE and keeps its space, and when true it keeps its layout visibility and gets a
	 * SearchNavigationListener.
	 */
	public void setupHeader(String title, boolean showBack, boolean showSearch)
	{
		ImageView backButton = (ImageView) findViewById(R.id.include_back);
		TextView titleView = (TextView) findViewById(R.id.include_title);
		ImageView otherButton = (ImageView) findViewById(R.id.include_other_iv);
		titleView.setText(title);
		if (showBack)
		{
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new BackClickListener(this));
		}
		else
			backButton.setVisibility(View.INVISIBLE);
		if (showSearch)
		{
			otherButton.setOnClickListener(new SearchNavigationListener(this));
		}
		else
		{
			otherButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setupHeaderWithImage(String title, boolean showBack, int imageResId, View.OnClickListener listener)
	{
		ImageView backButton = (ImageView) findViewById(R.id.include_back);
		TextView titleView = (TextView) findViewById(R.id.include_title);
		ImageView otherButton = (ImageView) findViewById(R.id.include_other_iv);
		titleView.setText(title);
		if (showBack)
		{
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new BackClickListener(this));
		}
		else
		{
			backButton.setVisibility(View.INVISIBLE);
		}
		otherButton.setVisibility(View.VISIBLE);
		otherButton.setImageBitmap(CommonUtil.decodeResourceBitmap(currentContext, imageResId));
		otherButton.setOnClickListener(listener);
	}

	/**
	 * Hides the right image button with GONE, so it takes no space, and shows the right text
	 * button with the given text and listener instead.
	 */
	public void setupHeaderWithText(String title, boolean showBack, String text, View.OnClickListener listener)
	{
		ImageView backButton = (ImageView) findViewById(R.id.include_back);
		TextView titleView = (TextView) findViewById(R.id.include_title);
		View ivButton = findViewById(R.id.include_other_iv);
		ivButton.setVisibility(View.GONE);
		TextView textButton = (TextView) findViewById(R.id.include_other_tv);
		titleView.setText(title);
		textButton.setVisibility(View.VISIBLE);
		if (showBack)
		{
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new BackClickListener(this));
		}
		else
		{
			backButton.setVisibility(View.INVISIBLE);
		}
		textButton.setText(text);
		textButton.setOnClickListener(listener);
	}

	public void disableSwipeBack()
	{
		swipeBackEnabled = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				upY = event.getY();
				// Needs more than 200 px rightward travel with under 30 px vertical drift either
				// way: down (50,400) to up (300,420) gives dx 250 and dy 20 and fires, while up
				// (300,440) gives dy 40 and does not.
				if (upX - downX > 200 && (upY - downY < 30 && upY - downY > -30))
				{
					if (this.swipeBackEnabled)
						goBack();
					this.swipeBackEnabled = true;
				}
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void goBack()
	{
		onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back while the loading dialog shows only closes it and cancels its timeout, consuming
		// the key so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			if (dismissTask != null)
				dismissTask.cancel();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}


	/**
	 * lessonName is the dedupe key: a name already present in SessionStore is ignored silently,
	 * even with a new URL.
	 */
	public synchronized void addDownloadTask(String lessonName, String downloadUrl)
	{
		if (!SessionStore.getInstance().getKeys().contains(lessonName))
		{
			if (downloadUrl == null || downloadUrl.equals(""))
			{
				showToast(lessonName + "链接获取失败");
			}
			else
			{
				// New entries start with count and total as the string "0" and wantDownload true;
				// a null or empty URL only shows a failure toast.
				HashMap<String, Object> item = new HashMap();
				item.put("filename", lessonName);
				item.put("count", "0");
				item.put("total", "0");
				item.put("url", downloadUrl);
				item.put("wantDownload", true);
				SessionStore.getInstance().addItem(item);
			}

		}
	}

	public void showToast(String text)
	{
		Toast.makeText(currentContext, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text)
	{
		Toast.makeText(currentContext, text, Toast.LENGTH_LONG).show();
	}

	public void showLoading()
	{
		// Does nothing while offline (networkConnected stays false until NetworkChangeReceiver
		// first reports) or while the dialog is already up, so only one timeout task is pending at
		// a time.
		if (MainApplication.networkConnected && loadingDialog != null && !loadingDialog.isShowing())
		{
			loadingDialog.show();
			dismissTask = new PopupDismissTask(this);
			// The timeout runs on the timer's thread after 8000 ms (8 s) unless hideLoading or the
			// back key cancels it first.
			timer.schedule(dismissTask, 8000);
		}
	}

	public void hideLoading()
	{
		try
		{
			if (loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
				if (dismissTask != null)
					dismissTask.cancel();
			}
		}
		catch (Exception e)
		{
			com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
		}
	}

	public static Bitmap loadImage(int drawableId, String url, ImageView imageView)
	{
		com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(drawableId).showImageForEmptyUri(drawableId).showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		if (url.contains("http"))
		{
			ImageLoader.getInstance().loadImage(url, options, new CoverImageLoadListener(imageView));
		}
		else
		{
			ImageLoader.getInstance().loadImage("file://" + url, options, new ThumbnailImageLoadListener(imageView));
		}

		// Loading is asynchronous, so this returns whatever bitmap the view holds at this moment,
		// or null when its drawable is not a BitmapDrawable.
		Drawable d = imageView.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Override
	public void onDestroy()
	{
		// Closes any loading dialog before the window goes away; the ImageLoader caches cleared
		// next are global, so every other screen loses its cached images too.
		hideLoading();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().stop();
		super.onDestroy();
	}
}
