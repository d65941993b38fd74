package com.cyletec.sojotravel.feature.account;

import ch.sbb.auth.standin.SignInStandIn;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import org.junit.rules.ExternalResource;

/**
 * The sign-in service's and the SJM service's stand-ins for one test, the start's settings pointed
 * at them ({@link AccountTestSteps#useSignInStandIns}); the test makes their accounts. Stopped after
 * the test.
 */
public final class SignInStandIns extends ExternalResource {
    public SignInStandIn signIn;
    public SjmAuthStandIn sjm;

    @Override
    protected void before() throws Throwable {
        signIn = new SignInStandIn();
        sjm = new SjmAuthStandIn();
        AccountTestSteps.useSignInStandIns(signIn, sjm);
    }

    @Override
    protected void after() {
        signIn.stop();
        sjm.stop();
        SjmEnvironment.setAuthUrlSetting(null);
    }
}
