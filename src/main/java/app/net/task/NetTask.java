package app.net.task;

/**
 * A task of the TaskScheduler: runs on its own thread and tells the queue when it is done.
 */
public abstract class NetTask implements Runnable
{
    static int running;

    protected void finish()
    {
        TaskScheduler.getInstance().taskFinished( this );
    }
}
