/*
 * Sends the favourite add or cancel request for the current item. buildParams picks the action
 * from activity.collected and adds the item id from the intent and the user token. handleResponse
 * sets the application's logged-in flag.
 */
package cn.ixrotia.Activity;

import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class FavoriteRequestCallback extends CommonUtil.ApiRequest {

    final ClassColumnContentActivity activity;

    FavoriteRequestCallback(ClassColumnContentActivity activity, String url, Exception e) {
        super(url, e);
        this.activity = activity;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        // collected is read as the state to apply: true sends the add action and false sends the
        // cancel action. The caller must update it before creating this request.
        if (activity.collected) {
            params.put("_a", "add_v1");
        } else {
            params.put("_a", "cancel_v1");
        }
        params.put("_t", "fav");
        params.put("_c", 0);
        params.put("_id", activity.getIntent().getStringExtra("id"));
        params.put("_s", "app_ke");
        params.put("_u", MainApplication.getInstance().getUserToken());
        return params;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        MainApplication.getInstance().setLoggedIn(true);
    }
}
