/*
 * Runs one background job per instance on a shared pool of daemon threads. execute moves to the
 * main thread if needed and calls onTaskPrepare there. It then runs onTaskRunning on a worker and
 * posts onTaskResult back to the main thread, or onTaskCancelled if onTaskRunning threw a
 * RuntimeException.
 */
package com.tellerel.sdk2.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络任务: onTaskRunning 在子线程执行(网络请求), 其余回调在主线程执行
 */
public class BaseTask {
    private static final AtomicInteger TASK_IDS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "KyzhTask");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Ids are counted across every instance in the process: the first task gets 1, the next 2, and
     * so on.
     */
    private final int taskId = TASK_IDS.incrementAndGet();
    private TaskListener listener;

    public interface TaskListener {
        void onTaskPrepare(int taskId, Object param);

        Object onTaskRunning(int taskId, Object param);

        void onTaskProgress(int taskId, Object... progresses);

        void onTaskResult(int taskId, Object result);

        void onTaskCancelled(int taskId);
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * setListener must come first, because every step calls the listener; param is passed as null
     * each time.
     */
    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> {
            listener.onTaskPrepare(taskId, null);
            EXECUTOR.execute(() -> {
                try {
                    Object result = listener.onTaskRunning(taskId, null);
                    main.post(() -> listener.onTaskResult(taskId, result));
                } catch (RuntimeException e) {
                    main.post(() -> listener.onTaskCancelled(taskId));
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }
}
