package app.net.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Net Task Queue, tasks start in the order they were added, at most three at a time
 */
public final class TaskScheduler
{
    private List<NetTask> pending;
    private List<NetTask> running;

    private TaskScheduler()
    {
        pending = Collections.synchronizedList( new ArrayList<NetTask>() );
        running = Collections.synchronizedList( new ArrayList<NetTask>() );
    }

    TaskScheduler( SchedulerToken token )
    {
        this();
    }

    /**
     * @return the instance of the Task Queue
     */
    public static TaskScheduler getInstance()
    {
        return SchedulerHolder.getQueue();
    }

    /**
     * Dequeue a task and start running it
     */
    private void startNext()
    {
        if ( pending.isEmpty() )
        {
            return;
        }

        synchronized ( this )
        {
            if ( pending.isEmpty() )
            {
                return;
            }

            NetTask task = pending.get( 0 );
            pending.remove( 0 );
            running.add( task );
            ( new Thread( task ) ).start();
        }
    }

    /**
     * Notify the queue that the current task is finished, the queue will start
     * next task
     */
    public void taskFinished( NetTask task )
    {
        running.remove( task );
        startNext();
    }

    /**
     * Add a task to the queue
     */
    public void enqueue( NetTask task )
    {
        pending.add( task );
        if ( running.size() < 3 )
        {
            startNext();
        }
    }
}
