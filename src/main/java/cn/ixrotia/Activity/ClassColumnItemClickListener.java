/*
 * Opens ClassColumnContentActivity for the tapped document in ClassColumnActivity's list, passing
 * its title and id, or asks for a reload when no document data has arrived yet.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrotia.Util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClassColumnItemClickListener implements AdapterView.OnItemClickListener {
    final ClassColumnActivity activity;
    
    ClassColumnItemClickListener(ClassColumnActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.items != null) {
                Intent contentIntent = new Intent(activity, ClassColumnContentActivity.class);
                // The list position is shifted down by one, so position 1 maps to items[0];
                // position 0 gives index -1, which throws a JSONException that is logged and opens
                // nothing.
                JSONObject object = activity.items.getJSONObject(position - 1);
                contentIntent.putExtra("title", object.getString("title"));
                contentIntent.putExtra("id", object.getString("id"));
                activity.startActivity(contentIntent);
            } else {
                // items stays null until ClassColumnResponseHandler stores a response, so a tap
                // before then retries the load.
                activity.loadDocuments();
            }
        } catch (JSONException e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
