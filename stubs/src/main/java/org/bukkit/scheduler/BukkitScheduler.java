// Stand-in for the Bukkit 1.8 server API: the main-thread scheduler, run on ticks that the host advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * A task with delay d (0 counts as 1) scheduled at tick t runs on tick t + d; a repeating one then
 * every period ticks (at least 1). Tasks due on the same tick run in the order they were scheduled.
 */
public class BukkitScheduler {
	private static final class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period));
	}

	private int add(Plugin plugin, Runnable runnable, long delay, long period) {
		if (plugin == null) {
			throw new IllegalArgumentException("Plugin cannot be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Task cannot be null");
		}
		Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task.id;
	}

	public void cancelTask(int taskId) {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).id == taskId) {
				tasks.remove(i);
			}
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).plugin == plugin) {
				tasks.remove(i);
			}
		}
	}

	/** Host: the number of ticks run so far. */
	public long getCurrentTick() {
		return currentTick;
	}

	/**
	 * Host: advances one tick and runs the tasks due on it. An exception from a task is rethrown
	 * (the task is already rescheduled or removed).
	 */
	public void tick() {
		currentTick++;
		List<Task> due = new ArrayList<Task>();
		for (Task task : tasks) {
			if (task.nextRun <= currentTick) {
				due.add(task);
			}
		}
		for (Task task : due) {
			if (!tasks.contains(task)) {
				continue;
			}
			if (task.period > 0) {
				task.nextRun = currentTick + task.period;
			} else {
				tasks.remove(task);
			}
			task.runnable.run();
		}
	}
}
