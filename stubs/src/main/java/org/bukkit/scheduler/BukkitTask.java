// Stand-in for the Paper API: a scheduled run of a task, once after a delay or then every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long due;
    private boolean cancelled;

    public BukkitTask(Runnable task, long due, long period) { this.task = task; this.due = due; this.period = period; }

    public void cancel() { cancelled = true; }

    /** Runs the task if it is due at this tick; true once it will never run again. */
    public boolean tick(long now) {
        if (!cancelled && now >= due) {
            if (period > 0) due = now + period; else cancelled = true;
            task.run();
        }
        return cancelled;
    }
}
