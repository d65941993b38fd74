/*
 * Supplies CardsDataModelParser instances. The parser has no dependencies, so create returns one
 * shared factory, while get builds a new parser on every call.
 */
package com.cyletec.assistance.controller;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CardsDataModelParser_Factory implements Factory<CardsDataModelParser> {
  private static final CardsDataModelParser_Factory INSTANCE = new CardsDataModelParser_Factory();

  @Override
  public CardsDataModelParser get() {
    return newInstance();
  }

  public static CardsDataModelParser_Factory create() {
    return INSTANCE;
  }

  public static CardsDataModelParser newInstance() {
    return new CardsDataModelParser();
  }
}
