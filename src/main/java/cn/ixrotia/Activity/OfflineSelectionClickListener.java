/*
 * One click listener is shared by OfflineActivity's multi-select controls and branches on the
 * clicked view's id. The include_other_tv button toggles multi-select mode, which the activity
 * tracks in multiSelectClosed. Toggling moves the adapter into or out of edit mode and shows or
 * hides the multi-select bar. The bar's buttons select or clear all, invert the selection, or
 * delete the selected items. Each branch keeps the button labels in step with the state, so the
 * select-all label always names the action its next click performs.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.R;

class OfflineSelectionClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    OfflineSelectionClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multi_select_all:
                // The current label decides the action. While it reads check_all, a click selects
                // everything and relabels the button cancel_all. Otherwise the click clears the
                // selection and relabels it check_all.
                if (activity.selectAllBtn.getText().toString().equals(activity.getResources().getString(R.string.check_all))) {
                    // 全选
                    activity.selectAllBtn.setText(R.string.cancel_all);
                    activity.offlineAdapter.selectAll(true);
                } else {
                    // 取消所有选择
                    activity.selectAllBtn.setText(R.string.check_all);
                    activity.offlineAdapter.selectAll(false);
                }
                break;
            case R.id.multi_select_invert:
                // 反向选择
                activity.offlineAdapter.invertSelection();
                break;
            case R.id.multi_select_delete:
                // 删除已选, 然后关闭多选
                activity.offlineAdapter.deleteSelected();
                // After deleting, the same steps as closing multi-select run. The selection is
                // also cleared and the select-all label restored, so nothing is selected the next
                // time multi-select opens.
                activity.multiSelectClosed = true;
                activity.includeOtherTv.setText(R.string.multi_delete);
                activity.offlineAdapter.selectAll(false);
                activity.selectAllBtn.setText(R.string.check_all);
                activity.offlineAdapter.exitEditMode();
                activity.multiSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.include_other_tv:
                // 开启/关闭多选
                if (activity.multiSelectClosed) {
                    // 开启多选
                    activity.multiSelectClosed = false;
                    activity.includeOtherTv.setText(R.string.cancel);
                    activity.offlineAdapter.enterEditMode();
                    activity.multiSelectLayout.setVisibility(View.VISIBLE);
                    // Opening the mode drops any earlier selection and resets the select-all
                    // label, so the label matches the now-empty selection.
                    activity.offlineAdapter.selectAll(false);
                    activity.selectAllBtn.setText(R.string.check_all);
                } else {
                    // 关闭多选
                    activity.multiSelectClosed = true;
                    activity.includeOtherTv.setText(R.string.multi_delete);
                    activity.offlineAdapter.exitEditMode();
                    activity.multiSelectLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
