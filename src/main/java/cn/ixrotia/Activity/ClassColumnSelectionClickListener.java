/*
 * Handles ClassColumnActivity's batch controls: one button toggles multi-select mode, and the
 * others check all, invert the checks, or download the checked documents. Each branch keeps the
 * multiSelectClosed flag, the button labels, the adapter's checkboxes and the action bar's
 * visibility in step.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.R;

class ClassColumnSelectionClickListener implements View.OnClickListener
{
    final ClassColumnActivity activity;
    
    ClassColumnSelectionClickListener(ClassColumnActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.include_other_tv:
                // multiSelectClosed true means the checkboxes are hidden; a tap flips the flag,
                // the button label, the checkboxes and the action layout together.
                if (activity.multiSelectClosed)
                {
                    activity.multiSelectClosed = false;
                    activity.batchButton.setText(R.string.cancel);
                    activity.adapter.showCheckBoxes();
                    activity.multiSelectLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    activity.multiSelectClosed = true;
                    activity.batchButton.setText(R.string.batch);
                    activity.adapter.hideCheckBoxes();
                    activity.multiSelectLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.multi_select_all:
                // The button's current label holds the state: if it reads check_all, the tap
                // checks every row and relabels the button to cancel_all; otherwise it unchecks
                // every row.
                if (activity.selectAllButton.getText().toString().equals(activity.getResources().getString(R.string.check_all)))
                {
                    activity.selectAllButton.setText(R.string.cancel_all);
                    activity.adapter.setAllChecked(true);
                }
                else
                {
                    activity.selectAllButton.setText(R.string.check_all);
                    activity.adapter.setAllChecked(false);
                }
                break;
            case R.id.multi_select_invert:
                activity.adapter.toggleAllChecked();
                break;
            case R.id.multi_select_delete:
                // The download request is issued first, while the checks are still set; the steps
                // after it return the mode, labels and checks to the closed state.
                activity.downloadBatch();
                activity.multiSelectClosed = true;
                activity.batchButton.setText(R.string.batch);
                activity.adapter.hideCheckBoxes();
                activity.selectAllButton.setText(R.string.check_all);
                activity.adapter.setAllChecked(false);
                activity.multiSelectLayout.setVisibility(View.GONE);
                break;
        }
    }
}
