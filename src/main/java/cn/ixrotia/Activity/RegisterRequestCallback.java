/*
 * Request callback that sends RegisterActivity's username, password and email to register a user,
 * showing the loading view while the request runs. A response whose error field is "0010" shows a
 * success toast and closes the screen, and every text passed to onMessage is shown as a toast.
 */
package cn.ixrotia.Activity;

import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class RegisterRequestCallback extends CommonUtil.ApiRequest {
    final RegisterActivity activity;

    RegisterRequestCallback(RegisterActivity activity, String url, Exception exception) {
        super(url, exception);
        this.activity = activity;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("_a","v1");
        params.put("_u",activity.userEdit.getText().toString());
        params.put("_p", activity.pwdEdit.getText().toString());
        params.put("_e", activity.emailEdit.getText().toString());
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
        // Another error code than "0010" is a refusal, whose message onMessage shows.
        if (!"0010".equals(response.optString("error")))
            return;
        // optString yields an empty string when "error" is absent, so such a response returns
        // early like any other non-matching code.
        activity.showToast("注册成功");
        activity.finish();
    }

    @Override
    public void onMessage(String msg) {
        activity.showToast(msg);
    }
}
