/*
 * Shows a list of lessons fetched from the path in the url extra, under a header titled from the
 * title extra. The adapter starts empty and MyCourseListCallback fills it when the reply arrives,
 * while row clicks go to MyCourseItemClickListener.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.ixrotia.R;
import cn.ixrotia.adapter.VideoListAdapter;

/**
 * The user's viewed or commented lessons: the "url" extra names the list, "id" the user.
 */
public class MyActivity extends BaseActivity
{
	private ListView listView;
	VideoListAdapter columnAdapter;
	View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		Intent intent = getIntent();
		setupHeader(intent.getStringExtra("title"), true, false);
		listView = (ListView) findViewById(R.id.my_course_lv);
		emptyView = findViewById(R.id.not_info);
		columnAdapter = new VideoListAdapter(this, R.layout.item_column_class);
		listView.setAdapter(columnAdapter);
		listView.setOnItemClickListener(new MyCourseItemClickListener(this));
		// The path comes from the caller, so the same screen serves both the comment list and the
		// viewing history, as the account tests show.
		new MyCourseListCallback(this, intent.getStringExtra("url"), new Exception());
	}
}
