/*
 * A Job that runs LockedTaskRunner with the bundle's "forced" flag, false when absent, and emits
 * true once the run completes; a runner error fails the job instead. Instances are built through
 * Factory.
 */
package com.cyletec;

import android.os.Bundle;

import com.cyletec.common.jobs.Job;
import com.cyletec.common.jobs.JobFactory;

public class ForcedRefreshJob implements Job {
  private final LockedTaskRunner refresher;

  private ForcedRefreshJob(LockedTaskRunner lockedTaskRunner) {
    refresher = lockedTaskRunner;
  }

  @Override
  public io.reactivex.Single<Boolean> run(Bundle bundle) {
    return refresher.run(bundle.getBoolean("forced", false)).andThen(io.reactivex.Single.just(true));
  }

  public static class Factory implements JobFactory {
    private final LockedTaskRunner refresher;

    public Factory(LockedTaskRunner lockedTaskRunner) {
      this.refresher = lockedTaskRunner;
    }

    @Override // com.cyletec.common.jobs.JobFactory
    public Job create() {
      return new ForcedRefreshJob(refresher);
    }
  }
}
