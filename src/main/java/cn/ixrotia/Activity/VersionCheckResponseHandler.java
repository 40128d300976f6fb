/*
 * Compares the server's version code with the installed one for AboutActivity. If the server's is
 * newer, it opens UpdateVersionActivity with the download link, version name and description as
 * extras; otherwise it shows a short floating notice, anchored to versionText, that no update is
 * available.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.widget.Toast;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.FloatToast;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckResponseHandler extends CommonUtil.ApiRequest
{
    final AboutActivity activity;
    
    VersionCheckResponseHandler(AboutActivity activity, String url, Exception e)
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
    public void handleResponse(JSONObject response)
    {
        try
        {
            // "version" arrives as a string and is parsed as an integer; a server value of 12
            // against an installed 11 opens the update screen, and equal values show the notice.
            if (Integer.valueOf(response.getString("version")) > CommonUtil.getVersionCode(activity))
            {
                Intent updateIntent = new Intent(activity, UpdateVersionActivity.class);
                // ApkDownloadThread later reads this "url" extra as the address of the file to
                // download.
                updateIntent.putExtra("url", response.getString("apk_link"));
                updateIntent.putExtra("service_version", response.getString("version_name"));
                updateIntent.putExtra("update_info", response.getString("version_desc"));
                
                activity.startActivity(updateIntent);
            }
            else
            {
                FloatToast.makeText(activity, activity.versionText, activity.getString(R.string.no_update), Toast.LENGTH_SHORT)
                          .show();
            }
        }
        catch (JSONException e)
        {
            // If a field is missing, the error is logged with the request URL, and neither the
            // update screen nor the notice is shown.
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
    
}
