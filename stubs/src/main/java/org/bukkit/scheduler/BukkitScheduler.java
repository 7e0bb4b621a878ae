package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the server API's scheduler: delayed tasks run once their number of ticks has passed. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long now;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, now + delay));
        return ++lastId;
    }

    /** Lets ticks pass, running each task in the tick it falls due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.due <= now && tasks.remove(t)) t.task.run();
            }
        }
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    private static class Task {
        final JavaPlugin plugin;
        final Runnable task;
        final long due;

        Task(JavaPlugin plugin, Runnable task, long due) {
            this.plugin = plugin;
            this.task = task;
            this.due = due;
        }
    }
}
