/*
 * Forwards every click on its view to AboutActivity.checkUpdate; which view was clicked is
 * ignored.
 */
package cn.ixrotia.Activity;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
