/*
 * Each click toggles ClassActivity's hint text between shown and hidden.
 */
package cn.ixrotia.Activity;

import android.view.View;

class ClassExpandClickListener implements View.OnClickListener {
    final ClassActivity activity;
    
    ClassExpandClickListener(ClassActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden here, so a hint that is INVISIBLE is set to GONE.
        if (activity.hintText.getVisibility() == View.GONE) {
            activity.hintText.setVisibility(View.VISIBLE);
        } else {
            activity.hintText.setVisibility(View.GONE);
        }
    }
}
