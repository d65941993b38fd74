/*
 * Supplies ImageRepository, which needs no dependencies, so create() reuses one shared factory
 * while get() still builds a new repository on each call.
 */
package com.cyletec.core.data.repo;

import dagger.internal.Factory;

public final class ImageRepository_Factory implements Factory<ImageRepository> {
  private static final ImageRepository_Factory INSTANCE = new ImageRepository_Factory();

  @Override
  public ImageRepository get() {
    return newInstance();
  }

  public static ImageRepository_Factory create() {
    return INSTANCE;
  }

  public static ImageRepository newInstance() {
    return new ImageRepository();
  }
}
