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
        if (((BaseActivity) activity).loadingDialog.isShowing())
        {
            ((BaseActivity) activity).loadingDialog.dismiss();
        }
    }
}
