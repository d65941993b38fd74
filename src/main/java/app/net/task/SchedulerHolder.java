package app.net.task;

/**
 * The Task Queue Holder, to load a default instance of TaskScheduler
 */
class SchedulerHolder
{

    static TaskScheduler getQueue()
    {
        return instance;
    }

    private static final TaskScheduler instance;

    static
    {
        instance = new TaskScheduler(null);
    }
    
    private SchedulerHolder()
    {
    }
}
