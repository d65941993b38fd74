/*
 * Adapts ProfileKModule.provideValidation to the Factory interface, so DoubleCheck can wrap it.
 * Each get calls the module again, and any caching is left to the wrapper.
 */
package com.cyletec.profile.dagger;

import com.cyletec.utils.validation.Validation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileKModule_ProvideValidationFactory implements Factory<Validation> {
  private final ProfileKModule module;

  public ProfileKModule_ProvideValidationFactory(ProfileKModule module) {
    this.module = module;
  }

  @Override
  public Validation get() {
    return provideValidation(module);
  }

  public static ProfileKModule_ProvideValidationFactory create(ProfileKModule module) {
    return new ProfileKModule_ProvideValidationFactory(module);
  }

  public static Validation provideValidation(ProfileKModule instance) {
    // A null from the module throws a NullPointerException with this message, so no consumer ever
    // receives a null Validation.
    return Preconditions.checkNotNull(instance.provideValidation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
