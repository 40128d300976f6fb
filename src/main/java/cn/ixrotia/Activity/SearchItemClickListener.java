/*
 * Opens ClassColumnContentActivity for a tapped search result, passing the row's text as the title
 * and the id that resultMap holds under that text.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        Intent intent = new Intent(activity, ClassColumnContentActivity.class);
        // toString drops the highlight spans and gives back the plain title that
        // SearchResultCallback used as the resultMap key.
        intent.putExtra("title", activity.resultAdapter.getItem(pos).toString());
        intent.putExtra("id", activity.resultMap.get(activity.resultAdapter.getItem(pos).toString()));
        activity.startActivity(intent);
    }
}
