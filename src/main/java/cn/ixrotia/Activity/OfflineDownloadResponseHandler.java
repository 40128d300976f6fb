/*
 * Fetches download details for the documents selected in ClassColumnActivity, queues one download
 * task for each returned entry, and then opens OfflineActivity. Results arrive through the JSON
 * array form of onSuccess, and the object handler is left empty.
 */
package cn.ixrotia.Activity;

import android.content.Intent;

import cz.msebera.android.httpclient.Header;

import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflineDownloadResponseHandler extends CommonUtil.ApiRequest
{
    final ClassColumnActivity activity;
    /**
     * Taken now: the request is sent later, after the click has cleared the selection.
     */
    final String ids;
    
    OfflineDownloadResponseHandler(ClassColumnActivity activity, String url, Exception e)
    {
        super(url, e);
        this.activity = activity;
        ids = activity.adapter.getSelectedIds();
    }
    
    @Override
    public RequestParams buildParams(RequestParams params)
    {
        params.put("action", "v1");
        params.put("id", ids);
        return params;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray responseBody) {
        try {
            // Each entry is queued with its title plus ".mp4" as the file name and its
            // "qiniu_name" as the source. If an entry lacks a field, the loop stops there: the
            // entries already queued stay queued, the rest are skipped, and the error is logged.
            for (int i = 0; i < responseBody.length(); i++) {
                JSONObject object = responseBody.getJSONObject(i);
                activity.addDownloadTask(object.getString("title") + ".mp4", object.getString("qiniu_name"));
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }

        // OfflineActivity opens even when the array is empty or parsing stopped part way through.
        Intent offlineIntent = new Intent(activity, OfflineActivity.class);
        activity.startActivity(offlineIntent);
    }

    @Override
    public void handleResponse(JSONObject response) {
    }
    
}
