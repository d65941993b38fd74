package com.cyletec.onboarding.dagger;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.utils.scope.FeatureScope;

/**
 * Dagger component that provides dependencies for the module
 */
@FeatureScope
public interface OnBoardingComponent extends FlavourComponent, RegisterModuleComponent {

    /**
     * Inject dependencies in {@link ProgressiveSplashActivity}.
     *
     * @param activity The activity to inject dependencies on it.
     */
    void inject(ProgressiveSplashActivity activity);

    /**
     * Java picks between this overload and the splash overload by the argument's static type.
     */
    void inject(PrivacyPolicyActivity activity);

    /**
     * coreComponent must be set before build(). OnBoarding.init does this.
     */
    interface Builder {
        OnBoardingComponent.Builder coreComponent(CoreComponent component);

        OnBoardingComponent build();
    }
}
