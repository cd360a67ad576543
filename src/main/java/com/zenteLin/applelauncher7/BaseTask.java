/*
 * Base for work run on an executor. run() skips a cancelled task, otherwise calls runTask and then
 * onFinish. If either of those throws, it calls onCancel and swallows the error.
 */
package com.zenteLin.applelauncher7;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTask implements Runnable
{
    private static AtomicInteger idCounter = new AtomicInteger();
    protected Context context = null;

    /**
     * One counter is shared by every subclass, so ids start at 0 and rise by one for each task
     * created.
     */
    protected final int taskId = idCounter.getAndAdd(1);
    private boolean running = false;
    private boolean cancelled = false;

    protected abstract void runTask();

    protected void onFinish() { }
    protected void onCancel() { }

    @Override
    public void run()
    {
        // Stop if the canceled flag is set
        if(cancelled) return;

        // Run the task
        try
        {
            running = true; runTask(); running = false;
            onFinish();
        }
        catch(Throwable t)
        {
            running = false; onCancel();
        }
    }
}
