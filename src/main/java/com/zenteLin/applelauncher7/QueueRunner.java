package com.zenteLin.applelauncher7;

/**
 * Runs the queue's tasks one after another until takeNext gives none.
 */
class QueueRunner implements Runnable
{
    final TaskQueue queue;

    QueueRunner(TaskQueue queue)
    {
        this.queue = queue;
    }

    @Override
    public void run()
    {
        BaseTask task;
        while((task = queue.takeNext()) != null)
        {
            task.run();
        }
    }
}
