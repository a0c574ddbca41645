/*
 * Keeps a static registry of background tasks. Each maps to the Future of its current run on a
 * shared fixed thread pool, or to null when not running. registerTasks fills the registry and must
 * run before start, stop or restart, which otherwise find nothing. Every method is synchronized on
 * the class, so changes to the registry never overlap. Tasks are looked up by class, and each
 * operation acts only on the first matching instance it meets.
 */
package com.pridelix.appspeed.core2;

import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.task.CheckVersionTask;
import com.pridelix.appspeed.task.DspStatisticsTask;
import com.pridelix.appspeed.task.IdsCenterTask;
import com.pridelix.appspeed.task.IdsNodeTask;
import com.pridelix.appspeed.task.MonitorTask;
import com.pridelix.appspeed.task.Task;
import com.pridelix.appspeed.task.VmsConfigurationTask;
import com.pridelix.appspeed.task.VmsStatisticsTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager {

    /**
     * 13 threads, more than the seven tasks registered, so every registered task can hold a thread
     * at once.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(13);
    private static HashMap<Task, Future> tasks = new HashMap<Task, Future>();

    synchronized public static void registerTasks() {
        // A null Future means registered but not started.
        tasks.put(new CheckVersionTask(), null);
        tasks.put(new VmsConfigurationTask(), null);
        tasks.put(new VmsStatisticsTask(), null);
        tasks.put(new IdsCenterTask(), null);
        tasks.put(new IdsNodeTask(), null);
        tasks.put(new MonitorTask(), null);
        tasks.put(new DspStatisticsTask(), null);
    }

    /**
     * Stops five of the tasks; CheckVersionTask and VmsConfigurationTask are not touched.
     */
    synchronized public static void stopSelected() {
        stop(VmsStatisticsTask.class);
        stop(IdsCenterTask.class);
        stop(IdsNodeTask.class);
        stop(MonitorTask.class);
        stop(DspStatisticsTask.class);
    }

    synchronized public static <T> void start(Class<T> clazz) {
        for (Map.Entry<Task, Future> i : tasks.entrySet()) {
            Task task = i.getKey();
            if (clazz.isInstance(task)) {
                Future entry = i.getValue();
                // A task that already has a Future is left alone, so repeated start calls never
                // submit it twice.
                if (entry == null) {
                    LogFacade.debug("TaskManager", "Starting " + task.getName());
                    // Replacing the value of an existing key is not a structural change, so
                    // iterating entrySet does not throw ConcurrentModificationException, and the
                    // loop breaks right after.
                    tasks.put(task, executor.submit(task));
                }
                break;
            }
        }
    }

    synchronized public static <T> void stop(Class<T> clazz) {
        for (Map.Entry<Task, Future> i : tasks.entrySet()) {
            Task task = i.getKey();
            if (clazz.isInstance(task)) {
                Future entry = i.getValue();
                if (entry != null) {
                    LogFacade.info("TaskManager", "Stopping " + task.getName());
                    // cancel(true) interrupts the worker thread if the run is in progress.
                    entry.cancel(true);
                }
                // task.cancel() runs even when no Future exists, so the task object is told to
                // stop in every case.
                task.cancel();
                tasks.put(task, null);
                break;
            }
        }
    }

    /**
     * Unlike start, restart always submits a new run, whether or not the task was running.
     */
    synchronized public static <T> void restart(Class<T> clazz) {
        for (Map.Entry<Task, Future> i : tasks.entrySet()) {
            Task task = i.getKey();
            if (clazz.isInstance(task)) {
                LogFacade.info("TaskManager", "Restarting " + task.getName());
                Future entry = i.getValue();
                if (entry != null) {
                    entry.cancel(true);
                    tasks.put(task, null);
                }
                task.cancel();
                // The same Task instance is resubmitted after cancel(), so a task must be reusable
                // once cancelled.
                tasks.put(task, executor.submit(task));
                break;
            }
        }
    }
}
