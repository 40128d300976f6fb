/*
 * Debounces typing in the search field. Each non-empty change schedules a SearchDelayedTask on the
 * activity's debounceTimer one second later, and cancels the pending task when the previous change
 * came less than a second before. An empty field clears the results instead of searching. The
 * pending task, the last input time and the timer are all fields of SearchActivity, which this
 * watcher and the task share.
 */
package cn.ixrotia.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入框文字改变时
        if (s.length() == 0) {
            // 输入为空
            activity.resultAdapter.clear();
            if (activity.debounceTask != null)
                activity.debounceTask.cancel();
            // An empty query clears the results, drops a pending search and shows the hint.
            activity.emptyView.setText("未输入关键字搜索");
            activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // 输入不为空
        activity.emptyView.setVisibility(View.GONE);
        // 去抖时间: 1秒
        if (System.currentTimeMillis() - activity.lastInputTime < 1000 && activity.debounceTask != null) {
            // 上次输入事件至今的时间间隔小于1秒, 取消上次的搜索任务
            activity.debounceTask.cancel();
        }
        // 记录本次输入事件和新的搜索任务
        activity.lastInputTime = System.currentTimeMillis();
        // For example, changes at 0 ms and 400 ms cancel the first task, so one search runs, at
        // about 1400 ms. A change after more than a second leaves the earlier task alone, since it
        // has already run.
        activity.debounceTask = new SearchDelayedTask(this,s);
        // 1秒后再搜索
        activity.debounceTimer.schedule(activity.debounceTask, 1000);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
