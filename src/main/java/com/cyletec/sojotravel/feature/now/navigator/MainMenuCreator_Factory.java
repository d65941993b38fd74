/*
 * Supplies MainMenuCreator instances without dependencies. One shared factory instance is reused,
 * and each get() returns a new creator.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import dagger.internal.Factory;

public final class MainMenuCreator_Factory implements Factory<MainMenuCreator> {
  private static final MainMenuCreator_Factory INSTANCE = new MainMenuCreator_Factory();

  public static MainMenuCreator_Factory create() {
    return INSTANCE;
  }

  public static MainMenuCreator newInstance() {
    return new MainMenuCreator();
  }

  @Override
  public MainMenuCreator get() {
    return newInstance();
  }
}
