/*
 * Hosts the three main tabs (my, class, note) in a ViewPager with matching radio buttons, keeping
 * the title bar in step through PageChangeListener. onCreate builds the views, starts
 * ThumbnailLoadThread, attaches the page listener, runs UpdateCheckHandler, then registers the
 * activity and a connectivity receiver that refreshes the offline bar on every registered
 * activity. The back key first returns to the class tab and exits the process only on a second
 * press within one second, with ResetExitTask clearing the pending flag.
 */
package cn.ixrotia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrotia.Fragment.NoteFragment;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.adapter.MainPagerAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	public static final int TAB_MY = 0;
	public static final int TAB_CLASS = 1;
	public static final int TAB_NOTE = 2;

	private static final String UPDATE_URL = "/_version2/common/update.php";

	/**
	 * Static start tab read in initViews; -1 or any other unlisted value opens the class tab.
	 */
	public static int currentTab = -1;
	private ViewPager viewPager;
	RadioButton myTab, classTab, noteTab;
	TextView titleView;
	/**
	 * Set by the first back press on the class tab and cleared by ResetExitTask one second later.
	 */
	boolean doubleBackPending;
	private BroadcastReceiver networkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		startThumbnailLoad();
		initPageListener();
		checkForUpdate();

		// registered before the first network broadcast, not only once its fragments exist
		MainApplication.registerActivity(this);
		networkReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);
	}

	/**
	 * Shows or hides the include_network_ll bar on every registered activity; activities without
	 * that view are skipped.
	 */
	public static void updateNetworkBar(boolean connected)
	{
		for (Activity activity : MainApplication.getActivities())
		{
			View bar = activity.findViewById(R.id.include_network_ll);
			if (bar != null)
			{
				if (connected)
					bar.setVisibility(View.GONE);
				else
					bar.setVisibility(View.VISIBLE);
			}
		}
	}

	public void clickWork(View v)
	{
		startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		updateNetworkBar(MainApplication.networkConnected);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void startThumbnailLoad()
	{
		// Sets the class title directly because the page listener is attached only after initViews
		// has already picked the first page.
		titleView.setText(R.string.class_text);
		Thread thumbnailThread = new ThumbnailLoadThread(this);
		thumbnailThread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (viewPager.getCurrentItem() == TAB_CLASS)
			{
				if (doubleBackPending)
				{
					try
					{
						// Finishes every registered activity, then exits; if any of that throws,
						// the catch still exits the process.
						MainApplication.finishAllActivities();
						finish();
						System.exit(0);
					}
					catch (Exception e)
					{
						System.exit(0);
					}
					return true;
				}
				Toast.makeText(this, R.string.double_exit, Toast.LENGTH_SHORT).show();
				doubleBackPending = true;

				TimerTask task = new ResetExitTask(this);
				// A new Timer is made for each press: presses 0.6 s apart exit, while presses 1.2
				// s apart just show the toast again.
				new Timer().schedule(task, 1000);
			}
			else
			{
				viewPager.setCurrentItem(TAB_CLASS);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkForUpdate()
	{
		new UpdateCheckHandler(this, UPDATE_URL, new Exception());
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		myTab = (RadioButton) findViewById(R.id.main_tab_my);
		classTab = (RadioButton) findViewById(R.id.main_tab_class);
		noteTab = (RadioButton) findViewById(R.id.main_tab_note);
		myTab.setOnClickListener(this);
		classTab.setOnClickListener(this);
		noteTab.setOnClickListener(this);
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		// A limit of 2 keeps all three pages alive whichever one is current.
		viewPager.setOffscreenPageLimit(2);
		switch (currentTab)
		{
			case TAB_CLASS:
				viewPager.setCurrentItem(TAB_CLASS);
				classTab.setChecked(true);
				break;
			case TAB_NOTE:
				viewPager.setCurrentItem(TAB_NOTE);
				noteTab.setChecked(true);
				break;
			case TAB_MY:
				viewPager.setCurrentItem(TAB_MY);
				myTab.setChecked(true);
				break;
			default:
				viewPager.setCurrentItem(TAB_CLASS);
				classTab.setChecked(true);
				break;
		}
	}

	private void initPageListener()
	{
		PageChangeListener listener = new PageChangeListener(this);
		viewPager.setOnPageChangeListener(listener);

	}

	public void updateNoteTitle()
	{
		String noteFormat = getResources().getString(R.string.note);
		// Embeds NoteFragment's current favourite count, the same text PageChangeListener sets for
		// the note tab.
		String noteTitle = String.format(noteFormat, NoteFragment.getFavCount());
		titleView.setText(noteTitle);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.main_tab_my:
				viewPager.setCurrentItem(TAB_MY);
				break;
			case R.id.main_tab_class:
				viewPager.setCurrentItem(TAB_CLASS);
				break;
			case R.id.main_tab_note:
				viewPager.setCurrentItem(TAB_NOTE);
				break;
		}
	}

	public int getVersionCode()
	{
		// Falls back to 1 if the package lookup fails, which makes any server version above 1 look
		// newer to UpdateCheckHandler.
		int versionCode = 1;
		try
		{
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (Exception ex)
		{
			com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(ex));
		}
		return versionCode;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The null check covers an onCreate that failed before the receiver was created.
		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);
		finish();
	}
}
