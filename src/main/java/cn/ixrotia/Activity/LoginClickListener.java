/*
 * Checks the login dialog's fields before logging in. An empty user name, or failing that an empty
 * password, gets an inline error. Only when both are filled does it call loadAccountInfo and close
 * the dialog.
 */
package cn.ixrotia.Activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    LoginClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userNameInput.getText().toString().equals("")) {
            // Only the first empty field is flagged; the password is not checked until the name is
            // filled.
            activity.userNameInput.setError("用户名不能为空!");
        } else if (activity.passwordInput.getText().toString().equals("")) {
            activity.passwordInput.setError("密码不能为空!");
        } else {
            activity.loadAccountInfo();
            activity.loginDialog.dismiss();
        }
    }
}
