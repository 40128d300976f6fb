/*
 * Performs the login request for the login dialog and stores its result. buildParams sends the
 * typed user name and password. handleResponse reads message.uid as the user token, marks the user
 * logged in, caches message.username for MyFragment and saves the credentials under autoLogin.
 * Server messages are shown as toasts.
 */
package cn.ixrotia.Activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class LoginRequestCallback extends CommonUtil.ApiRequest {

    final ClassColumnContentActivity activity;

    LoginRequestCallback(ClassColumnContentActivity activity, String url, Exception e) {
        super(url, e);
        this.activity = activity;
    }
    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("_a", "login_v1");
        params.put("_u", activity.userNameInput.getText().toString());
        params.put("_p", activity.passwordInput.getText().toString());
        return params;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        try {
            // A missing key or a non-object message throws into the catch below, which logs the
            // URL and the exception. Steps before the failing read stay done; for example, a
            // missing username leaves the token set but the credentials unsaved.
            JSONObject msg = jsonObject.getJSONObject("message");
            MainApplication.getInstance().setUserToken(msg.getString("uid"));
            MainApplication.getInstance().setLoggedIn(true);
            MyFragment.sCachedUsername = msg.getString("username");
            SharedPreferences sp = activity.getSharedPreferences("autoLogin",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The credentials are read from the input fields when the response arrives, not from
            // the sent parameters.
            editor.putString("user",
                    activity.userNameInput.getText().toString());
            editor.putString("pwd",
                    activity.passwordInput.getText().toString());
            // commit writes synchronously and returns only after the preferences are stored.
            editor.commit();
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }

    /**
     * Any message text from the server is shown to the user as a toast.
     */
    @Override
    public void onMessage(String message) {
        activity.showToast(message);
    }
}
