/*
 * Runs AsyncTask instances on one of two fixed-size pools or on the platform pool, and records
 * some of them in a static map keyed by class name. The network-pool methods pick the larger pool
 * on Wi-Fi and the smaller one otherwise. Every path goes through executeOnExecutor, which
 * registers the task before starting it. cancelTask and getRunningTask read that same map.
 */
package sg.com.brabera.mcdonalds.app;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sg.com.brabera.mcdonalds.task.CallbackTask;

public class AsyncTaskExecutor {
    /**
     * Both pools share this factory, so thread numbers form one sequence across them, starting at
     * 1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
        }
    };
    /**
     * Six fixed threads and a queue of ten. Once both are full, DiscardPolicy drops further tasks
     * silently, so a dropped AsyncTask never runs and none of its callbacks fire.
     */
    public static final ExecutorService primaryExecutor = new ThreadPoolExecutor(6, 6, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), threadFactory, new ThreadPoolExecutor.DiscardPolicy());
    public static final ExecutorService secondaryExecutor = new ThreadPoolExecutor(4, 4, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), threadFactory, new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Because the key is the class name, at most one task per class is tracked, and registering a
     * second one replaces the first.
     */
    public static Map<String, AsyncTask<?, ?, ?>> runningTasks = new HashMap<String, AsyncTask<?, ?, ?>>();

    public static <Async extends AsyncTask<?, ?, ?>> void cancelTask(Class<Async> taskClass) {
        // The entry is removed even if the task already finished. cancel(true) may interrupt the
        // thread that is running it.
        AsyncTask<?, ?, ?> task = runningTasks.remove(taskClass.getName());
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    public static <Params> void executeOnPrimaryPool(AsyncTask<Params, ?, ?> task, Params... params) {
        // This runs on the platform's AsyncTask.THREAD_POOL_EXECUTOR, not on primaryExecutor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task, params);
    }

    public static <Params> void executeOnExecutor(final Executor exec, final AsyncTask<Params, ?, ?> task,
                                                  final Params... params) {

        // Only CallbackTasks whose hasNoCallback() is true are registered, and this happens before
        // execution starts.
        if (task instanceof CallbackTask && ((CallbackTask<?, ?, ?>) task).hasNoCallback()) {
            runningTasks.put(task.getClass().getName(), task);
        }
        task.executeOnExecutor(exec, params);
    }

    public static <Params> void executeByNetworkPool(final AsyncTask<Params, ?, ?> task, final Params... params) {

        if (BaseApplication.isWifiConnected()) {
            executeOnExecutor(primaryExecutor, task, params);

        } else {
            executeOnExecutor(secondaryExecutor, task, params);
        }
    }

    public static <Params> void executeByNetworkPoolAlt(final AsyncTask<Params, ?, ?> task, final Params... params) {

        if (BaseApplication.isWifiConnected()) {
            executeOnExecutor(primaryExecutor, task, params);

        } else {
            executeOnExecutor(secondaryExecutor, task, params);
        }
    }
    public static <Async> Async getRunningTask(Class<Async> taskClass) {
        // This is an unchecked cast, and it returns null when no task of that class is registered.
        return (Async) runningTasks.get(taskClass.getName());
    }
}
