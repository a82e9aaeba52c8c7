// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api;

import java.util.ArrayList;
import java.util.List;

/**
 * First run after delay + interval, then every interval, 1 + repetitions runs in all (-1: until
 * killed). Timers run on the host's thread, in runDue, as in the game's loop.
 */
public class Timer {

	public static final List<Timer> timers = new ArrayList<Timer>();
	private float interval;
	private float delay;
	private int repetitions;
	private Runnable task;
	private long due;
	private int runs;
	private boolean killed;

	public Timer(float interval, float delay, int repetitions, Runnable task) {
		this.interval = interval;
		this.delay = delay;
		this.repetitions = repetitions;
		this.task = task;
	}

	public void start() {
		due = System.nanoTime() + (long) ((delay + interval) * 1e9);
		timers.add(this);
	}

	public void kill() {
		killed = true;
		timers.remove(this);
	}

	public boolean isKilled() {
		return killed;
	}

	public static void runDue() {
		for (Timer timer : new ArrayList<Timer>(timers)) {
			if (!timer.killed && timer.due <= System.nanoTime()) {
				timer.runs++;
				if (timer.repetitions >= 0 && timer.runs > timer.repetitions) {
					timer.kill();
				}
				timer.due += (long) (timer.interval * 1e9);
				timer.task.run();
			}
		}
	}
}
