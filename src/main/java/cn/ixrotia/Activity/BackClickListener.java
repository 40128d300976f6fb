/*
 * Forwards every click on the view it is attached to to the given BaseActivity's goBack.
 */
package cn.ixrotia.Activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;
    
    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
