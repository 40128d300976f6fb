/*
 * Handles the profile tab's settings, login and register buttons. Settings and register open their
 * activities, and login shows the login dialog.
 */
package cn.ixrotia.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.ixrotia.Activity.RegisterActivity;
import cn.ixrotia.Activity.SettingActivity;
import cn.ixrotia.R;

class MyMenuClickListener implements View.OnClickListener {

    final MyFragment fragment;

    MyMenuClickListener(MyFragment myFragment) {
        fragment = myFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.my_setting:
                intent = new Intent(fragment.getActivity(), SettingActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.my_login:
                fragment.loginDialog.show();
                // The button exists only once the dialog is shown. Replacing its listener stops
                // the automatic close, so LoginConfirmListener decides when to dismiss. A fresh
                // listener is set on every show.
                fragment.loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new LoginConfirmListener(this));
                break;
            case R.id.my_register:
                Intent register = new Intent(fragment.getActivity(), RegisterActivity.class);
                fragment.startActivity(register);
                break;
            default:
                break;
        }
    }

}
