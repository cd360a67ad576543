/*
 * Caps how many runners for one queue run on the shared executor at once. activeCount counts
 * started runners, and a negative limit means no cap.
 */
package com.zenteLin.applelauncher7;

import java.util.LinkedList;

class TaskQueue extends LinkedList
{
    private int maxConcurrent;
    private int activeCount;

    public TaskQueue()
    {
        this.maxConcurrent = 2;
        this.activeCount = 0;
    }

    public TaskQueue(int maxConcurrent)
    {
        this.maxConcurrent = maxConcurrent;
        this.activeCount = 0;
    }

    public synchronized BaseTask takeNext()
    {
        BaseTask item = (BaseTask)poll();
        // An empty poll gives back the calling runner's slot.
        if(item == null) --activeCount;
        return item;
    }

    public synchronized void setLimit(int limit)
    {
        int count = size();
        maxConcurrent = limit;
        while(count > 0)
        {
            // Example: five queued, one active and limit three starts two runners and leaves
            // activeCount at three.
            if(limit >= 0 && activeCount >= limit) break;
            --count; ++activeCount;
            TaskManager.executor.execute(new QueueRunner(this));
        }
    }

    public synchronized void enqueueTask(BaseTask task)
    {
        if(task == null) return;

        // Enqueue the new task
        addFirst(task);
        if(maxConcurrent < 0 || activeCount < maxConcurrent)
        {
            ++activeCount;
            TaskManager.executor.execute(new QueueRunner(this));
        }
    }
}
