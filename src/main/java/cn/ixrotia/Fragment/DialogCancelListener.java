/*
 * Closes MyFragment's login dialog from its cancel button, dismissing through the fragment's
 * loginDialog field rather than the dialog argument.
 */
package cn.ixrotia.Fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final MyFragment fragment;

    DialogCancelListener(MyFragment myFragment) {
        fragment = myFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loginDialog.dismiss();
    }
}
