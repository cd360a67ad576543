/*
 * Keeps named TaskQueue instances, created on first use with the default limit of two, all run on
 * one shared cached thread pool.
 */
package com.zenteLin.applelauncher7;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager
{
    static ExecutorService executor = Executors.newCachedThreadPool();
    private static HashMap queues = new HashMap();

    private static TaskQueue getQueue(String name)
    {
        TaskQueue queue = (TaskQueue)queues.get(name);
        if(queue == null) queues.put(name, queue = new TaskQueue());
        return queue;
    }

    /**
     * Setting a limit on an unknown name creates that queue with the limit, so a limit can be set
     * before anything is enqueued.
     */
    public static void setLimit(String name, int limit)
    {
        TaskQueue queue = (TaskQueue)queues.get(name);
        if(queue != null)
            queue.setLimit(limit);
        else
            queues.put(name, new TaskQueue(limit));
    }

    public static void enqueue(String name, BaseTask task)
    {
        getQueue(name).enqueueTask(task);
    }
}
