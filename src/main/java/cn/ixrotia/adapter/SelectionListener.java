/*
 * Keeps the adapter's selection state in step with one row's checkbox. Each change records the
 * flag under the row's position and adds the row's map to the selected list, or removes it, as the
 * checkbox is checked or cleared.
 */
package cn.ixrotia.adapter;

import android.widget.CompoundButton;

import java.util.HashMap;

class SelectionListener implements CompoundButton.OnCheckedChangeListener {
    final OfflineAdapter adapter;
    final int position;
    final HashMap itemData;

    SelectionListener(OfflineAdapter adapter, int position, HashMap itemData) {
        this.adapter = adapter;
        this.position = position;
        this.itemData = itemData;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.selectedFlags.put(position, isChecked);
        if (isChecked) {
            adapter.selectedItems.add(itemData);
        } else {
            adapter.selectedItems.remove(itemData);
        }
    }
}
