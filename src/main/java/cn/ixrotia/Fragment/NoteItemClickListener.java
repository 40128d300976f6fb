/*
 * Opens the lesson screen for a tapped note row, passing the row's title and id as the extras that
 * screen reads.
 */
package cn.ixrotia.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrotia.Activity.ClassColumnContentActivity;
import cn.ixrotia.Util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class NoteItemClickListener implements AdapterView.OnItemClickListener {

    final NoteFragment fragment;

    NoteItemClickListener(NoteFragment noteFragment) {
        fragment = noteFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Rows are JSONObjects. getString throws when title or id is missing, and the catch
            // then only logs it, so no screen opens.
            JSONObject item = (JSONObject) fragment.adapter.getItem(position);
            Intent intent = new Intent(fragment.getActivity(), ClassColumnContentActivity.class);
            intent.putExtra("title", item.getString("title"));
            intent.putExtra("id", item.getString("id"));
            fragment.startActivity(intent);
        } catch (JSONException e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
