package cn.ixrotia.Activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    RefreshClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSharePopup();
    }
}
