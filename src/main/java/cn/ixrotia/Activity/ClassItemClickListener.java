/*
 * Opens ClassColumnActivity for the tapped category in ClassActivity, after storing the category's
 * id as the session label that ClassColumnResponseHandler later sends as typeid.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ClassActivity activity;
    
    ClassItemClickListener(ClassActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Intent columnListIntent = new Intent(activity, ClassColumnActivity.class);
        try {
            JSONObject item = (JSONObject) activity.adapter.getItem(position);
            // The label is stored before typename is read, so an entry with an id but no typename
            // still updates the label; the JSONException from the missing field is then logged and
            // no screen opens.
            SessionStore.getInstance().setLabel(item.getString("id"));
            columnListIntent.putExtra("title", item.getString("typename"));
            activity.startActivity(columnListIntent);
        } catch (JSONException e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
