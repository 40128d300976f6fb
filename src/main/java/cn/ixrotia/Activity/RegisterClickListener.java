/*
 * Checks RegisterActivity's form on click and calls submitRegister only when every check passes.
 * The checks run in order: username not empty, password not empty, password at least 6 characters,
 * confirmation equal to password, email not empty. The first failure sets an error on its field
 * and returns, so at most one error appears per click; for example, a 5-character password stops
 * at the length check.
 */
package cn.ixrotia.Activity;

import android.view.View;

class RegisterClickListener implements  View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userEdit.getText().toString().isEmpty()) {
            activity.userEdit.setError("用户名不能为空!");
            return;
        }
        if (activity.pwdEdit.getText().toString().isEmpty()) {
            activity.pwdEdit.setError("密码不能为空!");
            return;
        }
        if (activity.pwdEdit.getText().toString().length() < 6) {
            activity.pwdEdit.setError("密码长度小于6!");
            return;
        }
        if (!activity.repwdEdit.getText().toString().equals(activity.pwdEdit.getText().toString())) {
            activity.repwdEdit.setError("两次密码不匹配!");
            return;
        }
        if (activity.emailEdit.getText().toString().isEmpty()) {
            activity.emailEdit.setError("邮箱不能为空!");
            return;
        }
        activity.submitRegister();
    }
}
