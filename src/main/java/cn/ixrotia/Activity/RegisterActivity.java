/*
 * Registration screen. It loads the register layout, finds the user, password, repeated password
 * and email inputs, sets a titled header, and routes the register button to RegisterClickListener.
 * submitRegister creates a RegisterRequestCallback for accountPath.
 */
package cn.ixrotia.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.ixrotia.R;

public class RegisterActivity extends BaseActivity {

    private static final String accountPath = "/_version2/user/account.php";

    EditText userEdit;
    EditText pwdEdit;
    EditText repwdEdit;
    EditText emailEdit;

    private Button registerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_register);

        // initViews must run before initListeners, since the listener is attached to
        // registerButton, which is only assigned there.
        initViews();
        initTitleBar();
        initListeners();
    }

    final void submitRegister() {
        // Only constructs the request object; buildParams and response handling are overrides that
        // the CommonUtil.ApiRequest base calls.
        new RegisterRequestCallback(this, accountPath, new Exception());
    }

    private void initViews() {
        userEdit = (EditText)findViewById(R.id.my_user_et);
        pwdEdit = (EditText)findViewById(R.id.my_pwd_et);
        repwdEdit = (EditText)findViewById(R.id.my_repwd_et);
        emailEdit = (EditText)findViewById(R.id.my_email_et);
        registerButton = (Button) findViewById(R.id.my_register_bt);
    }

    private void initTitleBar() {
        // The two flags passed with the title are the same ones the settings and password screens
        // use.
        setupHeader(getString(R.string.register), true, false);
    }

    private void initListeners() {
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }

}
