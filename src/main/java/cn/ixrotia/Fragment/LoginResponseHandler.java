/*
 * Login request for MyFragment: it sends the typed credentials. On success it swaps the login
 * buttons for the username, loads the avatar, marks the app logged in and saves the credentials
 * for auto login.
 */
package cn.ixrotia.Fragment;

import android.content.SharedPreferences;
import android.view.View;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.json.JSONObject;

class LoginResponseHandler extends CommonUtil.ApiRequest {

    final MyFragment fragment;

    LoginResponseHandler(MyFragment myFragment, String path, Exception e) {
        super(path, e);
        fragment = myFragment;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        // _a names the action, and _u and _p are read from the dialog inputs at the moment the
        // params are built.
        params.put("_a", "login_v1");
        params.put("_u", fragment.usernameInput.getText().toString());
        params.put("_p", fragment.passwordInput.getText().toString());
        return params;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        try {
            jsonObject = jsonObject.getJSONObject("message");
            fragment.userInfoLayout.setVisibility(View.GONE);
            fragment.usernameView.setVisibility(View.VISIBLE);
            fragment.usernameView.setText(jsonObject.getString("username"));
            // The suffix adds a number from 0 to 999, for example &random=417, so the avatar URL
            // changes on each login and a copy cached under the old URL is not reused.
            fragment.loadImage(R.mipmap.my_user, jsonObject.getString("face") + "&random=" +
                    new Random().nextInt(1000), fragment.avatarView);

            MainApplication.getInstance().setUserToken(jsonObject.getString("uid"));
            // NoteFragment reads this flag to reload favorites once and then clears it.
            MainApplication.getInstance().setLoggedIn(true);
            MyFragment.sCachedUsername = jsonObject.getString("username");

            SharedPreferences.Editor editor = fragment.loginPrefs.edit();
            // These keys are what MyFragment.autoLogin reads back from the autoLogin preferences.
            editor.putString("user", fragment.usernameInput.getText().toString());
            editor.putString("pwd", fragment.passwordInput.getText().toString());
            editor.commit();
        } catch (Exception e) {
            // A missing key stops the method here, and the UI steps before it stay applied.
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }

    @Override
    public void onMessage(String msg) {
        fragment.showShortToast(msg);
    }
}
