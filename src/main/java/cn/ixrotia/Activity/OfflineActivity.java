/*
 * Offline download list whose header action and multi-select toolbar (select all, invert, delete)
 * all share one OfflineSelectionClickListener. The adapter is given the ListView and the session's
 * item vector. setEmptyState and resetScrolledState are public entry points for other code to
 * switch the empty view and suppress the swipe-back gesture.
 */
package cn.ixrotia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.SessionStore;
import cn.ixrotia.adapter.OfflineAdapter;

import java.util.HashMap;
import java.util.Vector;

/**
 * The offline download list. The adapter works on SessionStore's own vector, so what it deletes
 * is gone from the session too.
 */
public class OfflineActivity extends BaseActivity
{
	OfflineAdapter offlineAdapter;
	Button selectAllBtn;
	TextView includeOtherTv;
	LinearLayout multiSelectLayout;
	boolean multiSelectClosed = true;
	private ListView listView;
	private View emptyView;

	/**
	 * This listener is created with the activity, before onCreate runs, so it is ready when the
	 * header text and the three toolbar buttons are wired to this single instance.
	 */
	View.OnClickListener clickListener = new OfflineSelectionClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		setupHeaderWithText("离线下载", true, getString(R.string.multi_delete), clickListener);
		includeOtherTv = (TextView) findViewById(R.id.include_other_tv);
		multiSelectLayout = (LinearLayout) findViewById(R.id.multi_select_ll);
		selectAllBtn = (Button) findViewById(R.id.multi_select_all);
		selectAllBtn.setOnClickListener(clickListener);
		findViewById(R.id.multi_select_invert).setOnClickListener(clickListener);
		findViewById(R.id.multi_select_delete).setOnClickListener(clickListener);
		emptyView = findViewById(R.id.not_info);
		listView = (ListView) findViewById(R.id.offline_lv);

		offlineAdapter = new OfflineAdapter(this, getResources().getDisplayMetrics(), R.layout.item_offline);
		offlineAdapter.setListView(listView);
		listView.setAdapter(offlineAdapter);
		Vector<HashMap<String, Object>> items = SessionStore.getInstance().getItems();
		// When the session holds no list yet, an empty vector is created and stored back in
		// SessionStore before the adapter sees it. Later additions to the session and removals
		// through the adapter then act on the same object.
		if (items == null)
		{
			items = new Vector<HashMap<String, Object>>();
			SessionStore.getInstance().setItems(items);
		}
		offlineAdapter.setItems(items);
	}

	public void setEmptyState(boolean empty)
	{
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/**
	 * A row is swiped open: this touch must not close the screen with the swipe-back gesture.
	 */
	public void resetScrolledState()
	{
		disableSwipeBack();
	}
}
