/*
 * Timer task from BaseFragment.showLoading that closes the loading dialog if it is still showing
 * when the delay ends.
 */
package cn.ixrotia.Fragment;

import java.util.TimerTask;

class DismissDialogTask extends TimerTask {

    final BaseFragment fragment;

    DismissDialogTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
    }
}
