/*
 * Shows the about screen: a header with a text button handled by FeedbackClickListener, the
 * installed version name filled into the about_version format string, and an update row whose
 * clicks go to AboutClickListener.
 */
package cn.ixrotia.Activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

public class AboutActivity extends BaseActivity
{
	private static final String UPDATE_URL = "/_version2/common/update.php";
	TextView versionText;
	private TextView checkUpdateView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setupHeaderWithText("关于滚水", true, "反馈", new FeedbackClickListener(this));
		versionText = (TextView) findViewById(R.id.about_version);
		checkUpdateView = (TextView) findViewById(R.id.examine_update);
		versionText.setText(String.format(getResources().getString(R.string.about_version), CommonUtil.getVersionName(this)));
		checkUpdateView.setOnClickListener(new AboutClickListener(this));
	}

	/**
	 * Starts the version check by constructing a VersionCheckResponseHandler with this activity
	 * and the relative UPDATE_URL.
	 */
	final void checkUpdate()
	{
		new VersionCheckResponseHandler(this, UPDATE_URL, new Exception());
	}
}
