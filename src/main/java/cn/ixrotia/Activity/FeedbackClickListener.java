package cn.ixrotia.Activity;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    FeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new com.umeng.fb.a_2(activity).f();
    }
}
