/*
 * Keeps MainActivity's title and checked radio button in step with the ViewPager page; only page
 * selection matters, and the scroll callbacks do nothing.
 */
package cn.ixrotia;

import android.support.v4.view.ViewPager;

import cn.ixrotia.Fragment.NoteFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final MainActivity activity;

	PageChangeListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Positions outside the three tab constants change nothing.
		switch (position)
		{
			case MainActivity.TAB_CLASS:
				activity.titleView.setText(R.string.class_text);
				activity.classTab.setChecked(true);
				break;
			case MainActivity.TAB_NOTE:
				// The note title is rebuilt from the favourite count on each selection, so it
				// shows the count at that moment.
				activity.titleView.setText(String.format(activity.getResources().getString(R.string.note), NoteFragment.getFavCount()));
				activity.noteTab.setChecked(true);
				break;
			case MainActivity.TAB_MY:
				activity.titleView.setText(R.string.centre);
				activity.myTab.setChecked(true);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}
}
