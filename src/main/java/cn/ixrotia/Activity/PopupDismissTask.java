/*
 * Timer task that dismisses the BaseActivity's loading dialog if it is still showing when the
 * timer fires; otherwise it does nothing.
 */
package cn.ixrotia.Activity;

import java.util.TimerTask;

class PopupDismissTask extends TimerTask
{
    final BaseActivity activity;
    
    PopupDismissTask(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        if (activity.loadingDialog.isShowing())
        {
            activity.loadingDialog.dismiss();
        }
    }
}
