/*
 * Click listener that dismisses the ExitDialog it was built with, whatever view was clicked.
 */
package cn.ixrotia.Util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    DismissClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
