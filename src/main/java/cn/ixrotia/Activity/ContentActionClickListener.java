/*
 * Sends clicks on the favourite and share views to the activity by view id; a click from any other
 * view is ignored.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.R;

class ContentActionClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    ContentActionClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_tv:
                activity.toggleCollect();
                break;
            case R.id.share_tv:
                activity.showSharePopup();
                break;
        }
    }
}
