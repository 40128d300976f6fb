/*
 * Back key handler for LoadingDialog. A first back press (repeat count 0) dismisses the dialog if
 * it is showing and its animation has started, and it is consumed either way; other keys pass
 * through.
 */
package cn.ixrotia.Util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialog dialog;

    LoadingKeyListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.dialog.spinAnimation != null) {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }
}
