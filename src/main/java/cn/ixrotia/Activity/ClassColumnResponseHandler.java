/*
 * Requests the document list for the selected category and hands the result to
 * ClassColumnActivity. The activity's loading indicator is shown when the request starts and
 * hidden when it finishes. The response's "msg" array becomes both the activity's items and the
 * adapter's data.
 */
package cn.ixrotia.Activity;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.SessionStore;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class ClassColumnResponseHandler extends CommonUtil.ApiRequest
{
    final ClassColumnActivity activity;
    
    ClassColumnResponseHandler(ClassColumnActivity activity, String url, Exception e)
    {
        super(url, e);
        this.activity = activity;
    }
    
    @Override
    public RequestParams buildParams(RequestParams params)
    {
        // Asks for page 1 with at most 100 entries, sorted by time in ascending order; any entries
        // past the first 100 are never requested.
        params.put("action", "v1");
        params.put("page", "1");
        params.put("maxsize", "100");
        // typeid is the session label that ClassItemClickListener stores when a category is
        // tapped, so that tap must happen before this request is built.
        params.put("typeid", SessionStore.getInstance().getLabel());
        params.put("sort", "time");
        params.put("istop", "");
        params.put("reverse", "asc");
        params.put("classid", "0");
        return params;
    }
    
    @Override
    public void onStart()
    {
        activity.showLoading();
    }
    
    @Override
    public void onFinish()
    {
        activity.hideLoading();
    }
    
    @Override
    public void handleResponse(JSONObject response)
    {
        try
        {
            // Once items is set, ClassColumnItemClickListener opens documents instead of
            // reloading.
            activity.items = response.getJSONArray("msg");
            activity.adapter.setData(activity.items);
            activity.columnNum.setHint(String.format(activity.getResources().getString(R.string.column_num),
                                                     activity.adapter.getCount()));
        }
        catch (JSONException e)
        {
            // If "msg" is missing or is not an array, items and the adapter keep their earlier
            // data, and the error is logged together with the request URL.
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
}
