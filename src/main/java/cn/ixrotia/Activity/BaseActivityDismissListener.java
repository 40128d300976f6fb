package cn.ixrotia.Activity;

import android.view.View;

class BaseActivityDismissListener implements View.OnClickListener {
    final BaseActivity activity;
    
    BaseActivityDismissListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
