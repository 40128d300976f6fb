package cn.ixrotia.Activity;

import android.view.View;

class BaseActivityActionListener implements View.OnClickListener {
    final BaseActivity activity;
    
    BaseActivityActionListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
