/*
 * Runs on a Timer thread to end MainActivity's double-back exit window.
 */
package cn.ixrotia;

import java.util.TimerTask;

class ResetExitTask extends TimerTask
{
	final MainActivity activity;

	ResetExitTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.doubleBackPending = false;
	}
}
