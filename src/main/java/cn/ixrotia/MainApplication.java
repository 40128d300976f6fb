/*
 * Holds process-wide state: the application singleton, the login flag and token, the
 * networkConnected flag written by NetworkChangeReceiver, and a static list of registered
 * activities used for network-bar updates and for finishing everything on exit. onCreate
 * initializes the image loader, Fresco and the logger before any activity runs. The storage
 * helpers create the hidden and public external directories on demand.
 */
package cn.ixrotia;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.util.Log;

import cn.ixrotia.Util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MainApplication extends Application
{
	private static MainApplication instance;
	public static boolean networkConnected;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(instance);
		com.orhanobut.logger.Logger.init("log_info");
	}


	private static List<Activity> activityStack = new LinkedList<Activity>();

	public static final String HIDDEN_DIR = Environment.getExternalStorageDirectory() + "/.imus";
	public static final String PUBLIC_DIR = Environment.getExternalStorageDirectory() + "/imus";

	public static boolean isExiting = false;

	public static String getAppDirectory()
	{
		File hiddenDir = new File(HIDDEN_DIR);

		// The .nomedia file keeps the media scanner out of the hidden directory; it is created
		// only together with the directory, so an existing directory without it is left as is.
		if (!hiddenDir.exists())
		{
			hiddenDir.mkdirs();
			File noMediaFile = new File(HIDDEN_DIR + "/.nomedia");
			try
			{
				noMediaFile.createNewFile();
			}
			catch (IOException e)
			{
				com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
			}
		}
		return hiddenDir.getPath();
	}

	public static String getPublicDirectory()
	{
		File publicDir = new File(PUBLIC_DIR);
		if (!publicDir.exists())
		{
			publicDir.mkdirs();
		}
		return publicDir.getPath();
	}

	private boolean loggedIn;

	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}

	private String userToken = "";

	public String getUserToken()
	{
		return userToken;
	}

	/**
	 * A null token would make this throw, so setUserToken must not be given null.
	 */
	public boolean hasUserToken()
	{
		return !getUserToken().equals("");
	}

	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}

	public static MainApplication getInstance()
	{
		// Every call resets isExiting to false, including calls made after finishAllActivities set
		// it.
		isExiting = false;
		return instance;
	}

	public static void registerActivity(Activity activity)
	{
		// Re-registering an instance first removes it, so one object appears once; other instances
		// of the same class are kept.
		if (MainApplication.isActivityOpen(activity.getComponentName().getClassName()))
			MainApplication.unregisterActivity(activity);
		activityStack.add(activity);
	}

	// 向Activity堆栈中添加一个Activity对象

	public static boolean isActivityOpen(String activityClassName)
	{

		boolean isFind = false;

		for (int i = 0; i < activityStack.size(); i++)
		{

			// Matching uses contains, so a name that is a substring of a registered class name
			// also counts as open.
			if (activityStack.get(i).getComponentName().getClassName().contains(activityClassName))
			{

				isFind = true;
			}
		}

		return isFind;
	}

	public static List<Activity> getActivities()
	{
		return activityStack;
	}

	public static void unregisterActivity(Activity activity)
	{
		if (MainApplication.isActivityOpen(activity.getComponentName().getClassName()))
			activityStack.remove(activity);
	}

	// 向Activity堆栈中移除一个Activity对象

	public static void finishAllActivities()
	{
		try
		{
			isExiting = true;
			// Each entry is finished but stays in the list; exceptions are logged instead of
			// thrown.
			for (Activity activity : activityStack)
			{
				if (activity != null)
				{
					Log.e("退出activity===>", activity.getClass().getName());
					activity.finish();
				}
			}
		}
		catch (Exception e)
		{
			com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
		}
	}
}
