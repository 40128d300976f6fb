/*
 * Timer task holding one search query. When the timer fires, it posts the query as a String in the
 * obj of a message sent to SearchActivity's handler, so the search runs on that handler's thread
 * rather than on the Timer thread.
 */
package cn.ixrotia.Activity;

import android.os.Message;

import java.util.TimerTask;

class SearchDelayedTask extends TimerTask {
    final SearchTextWatcher watcher;
    final CharSequence query;

    SearchDelayedTask(SearchTextWatcher watcher, CharSequence query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        // 1秒之后才执行这里
        // 通过handler把搜索请求放到UI线程去运行
        Message msg = watcher.activity.handler.obtainMessage();
        msg.obj = query.toString();
        watcher.activity.handler.sendMessage(msg);
    }
}
