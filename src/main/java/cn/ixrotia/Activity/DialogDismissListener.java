/*
 * Dialog button handler that closes the activity's loginDialog, ignoring which button was pressed.
 */
package cn.ixrotia.Activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ClassColumnContentActivity activity;

    DialogDismissListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loginDialog.dismiss();
    }
}
