package com.cyletec.common.jobs;

import android.os.Bundle;

import io.reactivex.Single;

/**
 * Job descriptor
 */
public interface Job {

    /**
     * Run the job
     *
     * @param params job parameters
     * @return result
     */
    Single<Boolean> run(Bundle params);
}
