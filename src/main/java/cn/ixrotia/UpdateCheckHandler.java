/*
 * Asks the server for the latest version and, when it is newer than the installed versionCode,
 * opens UpdateVersionActivity with the APK link, version name and description.
 */
package cn.ixrotia;

import android.content.Intent;

import cn.ixrotia.Activity.UpdateVersionActivity;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler extends CommonUtil.ApiRequest
{
	final MainActivity activity;

	UpdateCheckHandler(MainActivity activity, String url, Exception e)
	{
		super(url, e);
		this.activity = activity;
	}

	@Override
	public RequestParams buildParams(RequestParams params)
	{
		params.put("_a", "android_ke");
		return params;
	}

	@Override
	public void handleResponse(JSONObject json)
	{
		try
		{
			// "version" must parse as an integer: 12 against an installed 11 opens the update
			// screen, while 11 or lower does nothing. A missing key is logged with the request
			// URL.
			if (Integer.parseInt(json.getString("version")) > activity.getVersionCode()) {
				Intent intent = new Intent(activity, UpdateVersionActivity.class);
				intent.putExtra("url", json.getString("apk_link")); //apk 地址
				intent.putExtra("service_version", json.getString("version_name")); // 版本名称
				intent.putExtra("update_info", json.getString("version_desc"));  //版本描述
				activity.startActivity(intent);
			}
		}
		catch (JSONException e)
		{
			com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
		}
	}
}
