/*
 * Request callback that changes the password from UpdatePwdActivity and shows the loading view
 * while the request runs. buildParams sends the resetpwd action with MyFragment's cached username
 * and the old and new passwords from the form. When status is "success", it shows a toast, empties
 * the stored user token and the cached username, opens MainActivity with currentTab set to TAB_MY,
 * and finishes. Any other status does nothing here, and a response without status is only logged
 * with its URL.
 */
package cn.ixrotia.Activity;

import android.content.Intent;

import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.MainActivity;
import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePwdCallback extends CommonUtil.ApiRequest {
    final UpdatePwdActivity activity;

    UpdatePwdCallback(UpdatePwdActivity activity, String url, Exception exception) {
        super(url, exception);
        this.activity = activity;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("action","resetpwd");
        // The username comes from MyFragment.sCachedUsername, not from a field on this screen.
        params.put("username",MyFragment.sCachedUsername);
        params.put("oldpwd",activity.oldPwdEdit.getText().toString());
        params.put("newpwd",activity.pwdEdit.getText().toString());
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
            String status = response.getString("status");
            switch(status){
                case "success":
                    activity.showToast("修改成功,请重新登录");
                    // Emptying the token and the cached username is what makes the user sign in
                    // again, as the toast asks.
                    MainApplication.getInstance().setUserToken("");
                    MyFragment.sCachedUsername = null;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    MainActivity.currentTab = MainActivity.TAB_MY;
                    activity.finish();
                    break;
            }
        } catch (JSONException e) {
            Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }


}
