/*
 * Mirrors one row's checkbox changes into its SelectableLessonAdapter: it records the checked
 * state for the bound position and adds or removes that item's id in the adapter's selected id
 * list.
 */
package cn.ixrotia.adapter;

import android.widget.CompoundButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the position and item of the row it was bound to.
 */
class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final JSONObject item;
    final int position;
    final SelectableLessonAdapter adapter;

    ItemCheckListener(SelectableLessonAdapter adapter, int position, JSONObject item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The state map is written before the id is read, so a missing id key still leaves the
        // position marked.
        adapter.checkStates.put(position, isChecked);
        try {
            if (isChecked) {
                adapter.selectedIds.add(item.getString("id"));
            } else {
                // ArrayList.remove(Object) drops only the first equal id; an id not in the list
                // leaves it unchanged.
                adapter.selectedIds.remove(item.getString("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
