/*
 * Opens ClassColumnContentActivity for the tapped row of MyActivity's course list. The row's title
 * and id, the user token and a true "isComment" flag are passed as extras.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MyCourseItemClickListener implements AdapterView.OnItemClickListener {
    final MyActivity activity;
    Intent intent;

    MyCourseItemClickListener(MyActivity activity) {
        this.activity = activity;
        // One Intent is built here and reused on every tap. All four extras are rewritten on each
        // tap, so every launch carries the tapped row's values.
        intent = new Intent(activity, ClassColumnContentActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        JSONObject obj = (JSONObject) activity.columnAdapter.getItem(pos);
        try {
            intent.putExtra("title", obj.getString("title"));
            intent.putExtra("id", obj.getString("id"));
            intent.putExtra("uid", MainApplication.getInstance().getUserToken());
            intent.putExtra("isComment", true);
            activity.startActivity(intent);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
