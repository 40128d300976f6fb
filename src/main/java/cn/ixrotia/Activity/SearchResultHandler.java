/*
 * Treats each message's obj as a query String and runs SearchActivity.search with it;
 * SearchDelayedTask posts these messages.
 */
package cn.ixrotia.Activity;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {
    final SearchActivity activity;

    SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String input = (String) msg.obj;
        activity.search(input);
    }
}
