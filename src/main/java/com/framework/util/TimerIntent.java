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
	 * screen closes once the next one is launched.
	 */
	public void startTimeIntent() {
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				act.startActivity(mIntent);
				act.finish();
			}
		}, mTime);
	}

}//end class
