/*
 * Lists the documents of one class column under a header count row, with a multi-select bar for
 * batch download. loadDocuments and downloadBatch start ClassColumnResponseHandler and
 * OfflineDownloadResponseHandler against their relative URLs. One
 * ClassColumnSelectionClickListener serves the batch, download, select-all and invert buttons, and
 * ClassColumnItemClickListener handles row taps.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.adapter.SelectableLessonAdapter;

import org.json.JSONArray;

public class ClassColumnActivity extends BaseActivity
{
	public static final String DOCUMENT_URL = "/document/list2.php";
	public static final String DOWNLOAD_URL = "/download/jiangtang.php";

	private ListView listView;
	TextView columnNum;
	SelectableLessonAdapter adapter;

	JSONArray items;

	LinearLayout multiSelectLayout;
	TextView batchButton;
	private Button downloadButton;
	Button selectAllButton;
	private Button invertButton;

	boolean multiSelectClosed = true;
	/**
	 * Built at field initialization, so it exists before setupListeners hands it to all four
	 * buttons.
	 */
	View.OnClickListener clickListener = new ClassColumnSelectionClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_class);
		findViews();
		setupViews();
		setupListeners();
		loadDocuments();
	}

	final void loadDocuments()
	{
		new ClassColumnResponseHandler(this, DOCUMENT_URL, new Exception());
	}

	final void downloadBatch()
	{
		new OfflineDownloadResponseHandler(this, DOWNLOAD_URL, new Exception());
	}

	private void setupViews()
	{
		Intent intent = getIntent();
		// Passing false for showSearch makes the header's image button INVISIBLE.
		setupHeader(intent.getStringExtra("title"), true, false);
		columnNum.setHint(String.format(getResources().getString(R.string.column_num), 0));
		adapter = new SelectableLessonAdapter(this, R.layout.item_column_class);
		listView.setAdapter(adapter);
		batchButton.setVisibility(View.GONE);
		downloadButton.setText(R.string.download);
		batchButton.setText(R.string.batch);
	}

	private void findViews()
	{
		listView = (ListView) findViewById(R.id.class_column_lv);
		// The header row is added here, before setupViews sets the adapter, and its count label is
		// looked up inside the inflated header rather than the activity layout.
		View headerView = LayoutInflater.from(this).inflate(R.layout.head_column_class, null);
		listView.addHeaderView(headerView);
		columnNum = (TextView) headerView.findViewById(R.id.class_column_num);
		multiSelectLayout = (LinearLayout) findViewById(R.id.multi_select_ll);
		// The button with id multi_select_delete is relabelled as the download button in
		// setupViews.
		downloadButton = (Button) findViewById(R.id.multi_select_delete);
		selectAllButton = (Button) findViewById(R.id.multi_select_all);
		invertButton = (Button) findViewById(R.id.multi_select_invert);
		// The header's right text button serves as the batch toggle and is left GONE by
		// setupViews.
		batchButton = (TextView) findViewById(R.id.include_other_tv);
		findViewById(R.id.not_info).setVisibility(View.GONE);
	}

	private void setupListeners()
	{
		batchButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(clickListener);
		invertButton.setOnClickListener(clickListener);
		listView.setOnItemClickListener(new ClassColumnItemClickListener(this));
	}
}
