/*
 * Checks the login dialog's inputs when its positive button is tapped. An empty field gets an
 * error and the dialog stays open; otherwise it logs in and closes the dialog.
 */
package cn.ixrotia.Fragment;

import android.view.View;

class LoginConfirmListener implements View.OnClickListener {

    final MyMenuClickListener owner;

    LoginConfirmListener(MyMenuClickListener myMenuClickListener) {
        owner = myMenuClickListener;
    }

    @Override
    public void onClick(View view) {
        // The username is checked first, so when both fields are empty only the username shows an
        // error.
        if (owner.fragment.usernameInput.getText().toString().equals("")) {
            owner.fragment.usernameInput.setError("用户名不能为空!");
        } else if (owner.fragment.passwordInput.getText().toString().equals("")) {
            owner.fragment.passwordInput.setError("密码不能为空!");
        } else {
            owner.fragment.doLogin();
            owner.fragment.loginDialog.dismiss();
        }
    }
}
