/*
 * Opens SearchActivity; the intent is built from the static BaseActivity.currentContext, while the
 * start call goes through the stored activity.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.view.View;

class SearchNavigationListener implements View.OnClickListener
{
    final BaseActivity activity;
    
    SearchNavigationListener(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent it = new Intent(BaseActivity.currentContext, SearchActivity.class);
        activity.startActivity(it);
    }
}
