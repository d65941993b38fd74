package com.cyletec.common.jobs;

/**
 * Factory which creates {@link Job} instances
 *
 */
public interface JobFactory<T extends Job> {

    /**
     * Creates a job instance.
     *
     * @return value
     */
    T create();
}
