/*
 * Applies the journey-intents fact label through a repository as a job, and reports success once
 * that completes; the nested factory gives every job it creates the same repository it was built
 * with.
 */
package com.cyletec;

import android.os.Bundle;

import com.cyletec.common.jobs.Job;
import com.cyletec.common.jobs.JobFactory;
import com.cyletec.model.domain.FactLabel;

import io.reactivex.Single;

public class JourneyIntentsJob implements Job {

    private final JourneyRepository factSource;

    private JourneyIntentsJob(JourneyRepository factSource) {
        this.factSource = factSource;
    }

    @Override
    public Single<Boolean> run(Bundle params) {
        // True is emitted only after the label completes; if it fails, the Single fails with that
        // error instead of emitting false.
        return factSource.applyFactLabel(FactLabel.JOURNEY_INTENTS).andThen(Single.just(true));
    }

    public static class JourneyIntentsJobFactory implements JobFactory {

        private final JourneyRepository factSource;

        public JourneyIntentsJobFactory(JourneyRepository factSource) {
            this.factSource = factSource;
        }

        @Override
        public Job create() {
            // Each call builds a new job, since the constructor is private.
            return new JourneyIntentsJob(factSource);
        }
    }
}
