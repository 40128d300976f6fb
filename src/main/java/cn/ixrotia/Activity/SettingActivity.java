/*
 * Settings screen with links to the password-change and about screens and a logout action. onClick
 * switches on the clicked view id. The exit case wipes the autoLogin credentials that
 * LoginRequestCallback saves, clears the token and the cached username, closes activities through
 * MainApplication and restarts at MainActivity.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.MainActivity;
import cn.ixrotia.MainApplication;
import cn.ixrotia.R;

public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_setting);

        initViews();
        initTitleBar();
        initListeners();
    }

    private void initViews() {
    }

    private void initTitleBar() {
        setupHeader(getString(R.string.setting), true, false);
    }

    private void initListeners() {
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // One Intent is shared; only the matched branch sets its target class, and unlisted ids do
        // nothing.
        switch (view.getId()) {

            case R.id.change_pwd:
                intent.setClass(SettingActivity.this, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.about:
                intent.setClass(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.exit:
                SharedPreferences sp =this.getSharedPreferences("autoLogin", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("user");
                editor.remove("pwd");
                // commit writes synchronously, so the saved credentials are removed before the
                // activities are finished.
                editor.commit();

                // The token becomes an empty string rather than null.
                MainApplication.getInstance().setUserToken("");
                MyFragment.sCachedUsername = null;
                MainApplication.getInstance().setLoggedIn(true);
                MainApplication.finishAllActivities();
                intent.setClass(SettingActivity.this, MainActivity.class);
                startActivity(intent);
                // This screen also finishes itself after starting MainActivity.
                finish();
                break;
        }
    }
}
