/*
 * Job that pulls sensing data through a SensingController; its factory hands each new job the same
 * controller.
 */
package com.cyletec;

import android.os.Bundle;

import com.cyletec.common.jobs.Job;
import com.cyletec.common.jobs.JobFactory;

public class ReportingJob implements Job {
  private final SensingController provider;

  private ReportingJob(SensingController provider) {
    this.provider = provider;
  }

  @Override
  public io.reactivex.Single<Boolean> run(Bundle bundle) {
    // Emits true once pullData completes; a pullData error ends the Single with that error
    // instead.
    return provider.pullData()
        .andThen(io.reactivex.Single.just(true));  // Pull data and return success
  }

  public static class ReportingJobFactory implements JobFactory {

    private final SensingController provider;

    public ReportingJobFactory(SensingController provider) {
      this.provider = provider;
    }

    @Override
    public Job create() {
      return new ReportingJob(provider);
    }
  }
}
