package com.framework.util;

import android.app.Activity;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class TimerIntent {

	private int mTime;
	private Intent mIntent;
	private Timer mTimer;
	private Activity act;

	public TimerIntent(int time, Intent intent, Activity act) {
		mTime = time;
		mIntent = intent;
		this.act = act;
	}

	/**
	 * After mTime milliseconds, starts mIntent from act and then finishes act, so the current
	 * screen closes once the next one is launched. The timer's thread ends after the one run.
	 */
	public void startTimeIntent() {
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mTimer.cancel();
				act.startActivity(mIntent);
				act.finish();
			}
		}, mTime);
	}

}//end class
