package cn.ixrotia.Activity;

import android.view.View;

class BaseActivityRefreshListener implements View.OnClickListener {
    final BaseActivity activity;
    
    BaseActivityRefreshListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
