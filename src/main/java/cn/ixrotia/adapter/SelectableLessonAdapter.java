/*
 * Lists lesson entries from a JSONArray (title, writer, click, videoLocalTime) and adds an edit
 * mode in which each row shows a checkbox. Selection lives in two package-visible collections
 * shared with ItemCheckListener: checkStates maps row position to checked, and selectedIds holds
 * the id strings of checked rows. The bulk methods and the per-row listener update both together.
 * setData resets every position to unchecked and refreshes the view, and getSelectedIds joins the
 * ids into one string for the caller.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectableLessonAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * Kept in the order rows were checked; ArrayList allows duplicates, so each add has to be
     * matched by one remove for the list to stay in step with checkStates.
     */
    final ArrayList<String> selectedIds;
    /**
     * Keyed by row position, not by id, so the entries describe whatever array setData stored
     * last.
     */
    HashMap<Integer, Boolean> checkStates;
    private JSONArray data;
    private ViewHolder holder;
    private boolean editMode;

    public SelectableLessonAdapter(Context ctx, int layoutId) {
        this.context = ctx;
        this.layoutRes = layoutId;
        selectedIds = new ArrayList<>();
        checkStates = new HashMap<>();
    }

    public void setData(JSONArray data) {
        // The array must not be null, since length() is called outside any try.
        this.data = data;
        for (int i = 0; i < data.length(); i++) {
            // Marks positions 0 to length-1 unchecked but leaves selectedIds and any keys past the
            // new length as they were.
            checkStates.put(i, false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            data = new JSONArray();
        }
        return data.length();
    }

    @Override
    public Object getItem(int i) {
        Object ret = null;
        try {
            ret = data.get(i);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return ret;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public String getSelectedIds() {
        // ArrayList.toString gives "[a, b]", and cutting the first and last character yields "a,
        // b".
        return selectedIds.toString().substring(1, selectedIds.toString().length() - 1);
    }

    public void showCheckBoxes() {
        // Only sets the flag; checkboxes appear on the next getView, so the caller refreshes the
        // view.
        editMode = true;
    }

    public void hideCheckBoxes() {
        editMode = false;
        // Leaving edit mode also unchecks every row and, through setAllChecked, refreshes the
        // view.
        setAllChecked(false);
    }

    public void setAllChecked(boolean check) {
        // Clearing first means the false branch's remove calls find nothing; the true branch adds
        // each row's id once, e.g. 3 rows give 3 ids.
        selectedIds.clear();
        for(int i=0; i<getCount(); i++) {
            try {
                if (check) {
                    checkStates.put(i, true);
                    selectedIds.add(data.getJSONObject(i).getString("id"));
                } else {
                    checkStates.put(i, false);
                    selectedIds.remove(data.getJSONObject(i).getString("id"));
                }
            } catch (Exception e) {
                Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        notifyDataSetChanged();
    }

    public void toggleAllChecked() {
        for(int i=0; i<getCount(); i++) {
            try {
                // Flips each row on its own: with rows 0 and 2 of 3 checked, afterwards only row 1
                // is checked, selectedIds loses the ids of rows 0 and 2 and gains row 1's id. A
                // position absent from checkStates makes unboxing throw, which is logged for that
                // row.
                if (!checkStates.get(i)) {
                    checkStates.put(i, true);
                    selectedIds.add(data.getJSONObject(i).getString("id"));
                } else {
                    checkStates.put(i, false);
                    selectedIds.remove(data.getJSONObject(i).getString("id"));
                }
            } catch (Exception e) {
                Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // 给ViewHolder赋值
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.class_column_content_title);
            holder.authorView = (TextView) convertView.findViewById(R.id.class_column_content_author);
            holder.playNumView = (TextView) convertView.findViewById(R.id.class_column_content_play_num);
            holder.playTimeView = (TextView) convertView.findViewById(R.id.class_column_content_play_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_column_checkbox);
            // 将ViewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 给convertView赋值
        try {
            JSONObject obj = (JSONObject) data.get(i);
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // No listener while the state is restored, so it adds no id a second time.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(checkStates.get(i));
                // A new listener per bind captures this row's position and object, so a recycled
                // checkbox reports to the row it now shows.
                holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, i, obj));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.titleView.setText(obj.getString("title"));
            // writer, click and the time go in as hints, which appear in the hint color only while
            // the view has no text.
            holder.authorView.setHint(obj.getString("writer"));
            holder.playNumView.setHint(obj.getString("click"));
            String time = obj.getString("videoLocalTime");
            // A present but empty value falls back to 00:00; a missing key throws from getString
            // and is logged instead.
            if (time==null || time.isEmpty())
                time = "00:00";
            holder.playTimeView.setHint(time);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return convertView;
    }
    class ViewHolder {
        public TextView titleView;
        public TextView authorView;
        public TextView playNumView;
        public TextView playTimeView;
        public CheckBox checkBox;
    }
}
