/*
 * Loads the categories under the id passed in ClassActivity's intent. The loading indicator is
 * shown for as long as the request runs. The response's "msg" array fills the adapter, and the
 * adapter's count fills the category count label.
 */
package cn.ixrotia.Activity;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClassListResponseHandler extends CommonUtil.ApiRequest {
    final ClassActivity activity;
    
    ClassListResponseHandler(ClassActivity activity, String url, Exception e) {
        super(url, e);
        this.activity = activity;
    }
    
    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("id", activity.getIntent().getStringExtra("id"));
        params.put("action", "v1");
        params.put("istop", "yes");
        return params;
    }
    
    @Override
    public void onStart() {
        activity.showLoading();
    }
    
    @Override
    public void onFinish() {
        activity.hideLoading();
    }
    
    @Override
    public void handleResponse(JSONObject response) {
        try {
            JSONArray items = response.getJSONArray("msg");
            // The adapter is notified right after setData so the list redraws; the count label is
            // then formatted with the adapter's new count.
            activity.adapter.setData(items);
            activity.adapter.notifyDataSetChanged();
            activity.classifyNum.setText(String.format(activity.getResources().getString(R.string.classify),
                                                       activity.adapter.getCount()));
        } catch (JSONException e) {
            // On a missing or malformed "msg", the previous list stays as it was and the error is
            // logged with the request URL.
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
}
