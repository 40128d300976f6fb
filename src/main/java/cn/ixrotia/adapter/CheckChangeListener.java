/*
 * Keeps one row's checkbox in step with the adapter's selection. Each check change stores the flag
 * under the row's position and adds or removes that row's task from the adapter's shared selected
 * list.
 */
package cn.ixrotia.adapter;

import android.widget.CompoundButton;

import cn.ixrotia.Util.DownloadManager.DownloadTask;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final int position;
    final DownloadTask item;
    final OfflineAdapter2 adapter;

    CheckChangeListener(OfflineAdapter2 offlineAdapter2, int position, DownloadTask item) {
        adapter = offlineAdapter2;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        adapter.checkedStates.put(position, isChecked);
        if (isChecked) {
            adapter.selectedItems.add(item);
        } else {
            adapter.selectedItems.remove(item);
        }
    }
}
