/*
 * Password change screen. It finds the old, new and repeated password inputs, sets the update
 * header and attaches UpdatePwdClickListener to the update button. submitUpdate creates an
 * UpdatePwdCallback for updatePwdUrl.
 */
package cn.ixrotia.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.ixrotia.R;

public class UpdatePwdActivity extends BaseActivity {

    /**
     * A full URL, where RegisterActivity passes only a path to its request callback.
     */
    private static final String updatePwdUrl = "http://www.community.example/app/v1.php";

    EditText oldPwdEdit;
    EditText pwdEdit;
    EditText repwdEdit;

    private Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_pwd);

        // initViews runs first because initListeners attaches to updateButton, which is null until
        // then.
        initViews();
        initTitleBar();
        initListeners();
    }

    final void submitUpdate() {
        // Only constructs the request object; the CommonUtil.ApiRequest base drives the rest.
        new UpdatePwdCallback(this, updatePwdUrl, new Exception());
    }

    private void initViews() {
        oldPwdEdit = (EditText)findViewById(R.id.my_oldpwd_et);
        pwdEdit = (EditText)findViewById(R.id.my_pwd_et);
        repwdEdit = (EditText)findViewById(R.id.my_repwd_et);
        updateButton = (Button) findViewById(R.id.my_update_bt);
    }

    private void initTitleBar() {
        setupHeader(getString(R.string.update), true, false);
    }

    private void initListeners() {
        updateButton.setOnClickListener(new UpdatePwdClickListener(this));
    }

}
