/*
 * Request callback that loads the comment list for the item whose id is in the activity's "id"
 * intent extra, asking for the first page of at most 10 entries. handleResponse hands the "msg"
 * array to the activity's comment adapter. It shows the comment input only when the adapter then
 * reports at least one entry, refreshes the list and scrolls the content view back to its top.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassColumnListCallback extends CommonUtil.ApiRequest {
    final ClassColumnContentActivity activity;

    ClassColumnListCallback(ClassColumnContentActivity activity, String url, Exception exception) {
        super(url, exception);
        this.activity = activity;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("action","v1");
        params.put("aid",activity.getIntent().getStringExtra("id"));
        params.put("uid",MainApplication.getInstance().getUserToken());
        params.put("page","1");
        params.put("maxsize","10");
        params.put("class","5");
        params.put("classid","0");
        return params;
    }


    @Override
    public void handleResponse(JSONObject response) {
        try {
            // If "msg" is missing or is not an array, the adapter and the input's visibility keep
            // their previous state and only a log entry is written.
            JSONArray array = response.getJSONArray("msg");
            activity.commentAdapter.setData(array);
            if (activity.commentAdapter.getCount() > 0){
                activity.commentInputLayout.setVisibility(View.VISIBLE);
            }else {
                activity.commentInputLayout.setVisibility(View.GONE);
            }
            activity.commentAdapter.notifyDataSetChanged();
            activity.contentScroll.smoothScrollTo(0,0);
        } catch (Exception e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
