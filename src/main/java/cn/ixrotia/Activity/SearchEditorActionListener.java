/*
 * Editor-action listener for the search field. A send action or an Enter key event runs
 * SearchActivity.search with the field's text and then hides the soft keyboard.
 */
package cn.ixrotia.Activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for editor actions that do not come from a key press, so it is checked
        // before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 搜索请求
            activity.search(v.getText().toString());
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the field's default handling still runs
        // after the search.
        return false;
    }
}
