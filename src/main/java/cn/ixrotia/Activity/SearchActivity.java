/*
 * Document search screen. SearchTextWatcher and SearchEditorActionListener watch searchEdit,
 * SearchItemClickListener handles result taps, and search sends a SearchResultCallback for each
 * non-empty query. resultAdapter backs resultList, and a SearchResultHandler holding this activity
 * is kept in handler. The back key first clears a non-empty query before leaving.
 */
package cn.ixrotia.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.ClearEditText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity {
    public static final String searchPath = "/document/list_search.php";

    private ClearEditText searchEdit;
    private ListView resultList;
    TextView emptyView;

    Handler handler = new SearchResultHandler(this);
    ArrayAdapter resultAdapter;
    HashMap<String, String> resultMap;

    /**
     * debounceTimer is created in initSearch. lastInputTime and debounceTask are not assigned in
     * this class, yet onKeyDown cancels debounceTask, so it must be set before back is pressed
     * with text present.
     */
    long lastInputTime;
    Timer debounceTimer;
    TimerTask debounceTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_listview);

        initViews();
        initSearch();
        initListeners();
    }

    private void initViews() {
        searchEdit = (ClearEditText) findViewById( R.id.search_edit);
        resultList = (ListView) findViewById( R.id.search_lv);
        emptyView = (TextView)findViewById(R.id.not_data);
    }

    private void initSearch() {
        String title = getString(R.string.search);
        String rightString = getString(R.string.cancel);
        setupHeaderWithText(title, false, rightString, new SearchCloseClickListener(this));

        debounceTimer = new Timer();
        // A raw ArrayAdapter using the platform one-line list item layout, starting empty.
        resultAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        resultList.setAdapter(resultAdapter);
        resultMap = new HashMap<String, String>();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With text present, back clears the box and the results, cancels the pending debounce
            // task and returns true, so the key is consumed and the screen stays open.
            if (!searchEdit.getText().toString().isEmpty()) {
                searchEdit.setText("");
                search("");
                debounceTask.cancel();
                return true;
            } else {
                // With an empty box, finish is called and the key is still passed on to the
                // superclass.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListeners() {
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    final void search(String query) {
        // Results are cleared before every search, so an empty query just empties the list and
        // sends no request.
        resultAdapter.clear();
        if (!query.isEmpty()) {
            new SearchResultCallback(this, searchPath, new Exception(), query);
        }
    }

}
