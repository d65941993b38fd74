/*
 * Empty marker type for TaskScheduler's package-private constructor, which ignores it.
 */
package app.net.task;

class SchedulerToken {
	
}
