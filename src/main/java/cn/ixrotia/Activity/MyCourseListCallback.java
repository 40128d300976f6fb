/*
 * Request callback that loads the course list for MyActivity and shows the loading view while the
 * request runs. buildParams asks for page 1 with up to 100 entries and sends the activity's "id"
 * intent extra as both mid and uid. handleResponse puts the "msg" array into the column adapter,
 * refreshes the list and hides the empty view.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyCourseListCallback extends CommonUtil.ApiRequest {
    final MyActivity activity;

    MyCourseListCallback(MyActivity activity, String url, Exception exception) {
        super(url, exception);
        this.activity = activity;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("page", "1");
        params.put("maxsize", "100");
        params.put("mid", activity.getIntent().getStringExtra("id"));
        params.put("uid",activity.getIntent().getStringExtra("id"));
        params.put("classid", "0");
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
            JSONArray array = response.getJSONArray("msg");
            activity.columnAdapter.setData(array);
            activity.columnAdapter.notifyDataSetChanged();
            // The empty view is hidden whenever "msg" parses, whatever the array's length; if
            // parsing fails, its visibility stays as it was.
            activity.emptyView.setVisibility(View.GONE);
        } catch (JSONException e) {
            Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
}
