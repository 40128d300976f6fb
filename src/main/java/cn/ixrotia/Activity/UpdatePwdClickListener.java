/*
 * Checks the change-password form before it is submitted. With no cached username, it shows a
 * notice, sends the user to MainActivity's My tab and closes this screen.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.view.View;

import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.MainActivity;

class UpdatePwdClickListener implements View.OnClickListener
{
    final UpdatePwdActivity activity;
    
    UpdatePwdClickListener(UpdatePwdActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (MyFragment.sCachedUsername == null) {
            this.activity.showToast("抱歉，您还未登录请登录后再试");
            activity.startActivity(new Intent(activity, MainActivity.class));
            // startActivity returns before the new activity is created, so this static tab value
            // is already in place when MainActivity starts.
            MainActivity.currentTab = MainActivity.TAB_MY;
            activity.finish();
        } else {
        
            // The checks run in order and stop at the first failure, so only one error shows at a
            // time. For example, old "abc123" with new "abc" reports the new password as too
            // short, and the confirmation is never compared. A mismatch error is set on the
            // new-password field.
            if (this.activity.oldPwdEdit.getText().toString().isEmpty()) {
                this.activity.oldPwdEdit.setError("密码不能为空!");
                return;
            }
            if (this.activity.pwdEdit.getText().toString().isEmpty()) {
                this.activity.pwdEdit.setError("密码不能为空!");
                return;
            }
            if (this.activity.oldPwdEdit.getText().toString().length() < 6) {
                this.activity.oldPwdEdit.setError("密码长度小于6!");
                return;
            }
            if (this.activity.pwdEdit.getText().toString().length() < 6) {
                this.activity.pwdEdit.setError("密码长度小于6!");
                return;
            }
            if (!this.activity.repwdEdit.getText().toString().equals(this.activity.pwdEdit.getText().toString())) {
                this.activity.pwdEdit.setError("两次密码不匹配!");
                return;
            }
            this.activity.submitUpdate();
        }
    }
}
