/*
 * Process-wide singleton holding one Timer: startTask puts a new Timer in the field, and stopTask
 * cancels whichever one is there.
 */
package com.solvero.driver.app;

import java.util.Timer;
import java.util.TimerTask;

public class AppTask {
	public static AppTask task;

	public static synchronized AppTask getInstance() {
		if (task == null) {
			task = new AppTask();
		}
		return task;
	}

	private AppTask() {

	}

	public Timer timer;

	public void startTask(TimerTask timeTask) {
		timer = new Timer();

	}

	public void stopTask() {
		if (timer != null) {
			timer.cancel();
		}
	}

}
