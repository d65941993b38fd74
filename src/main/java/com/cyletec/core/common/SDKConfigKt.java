/*
 * Builds an SDKConfig by creating a default instance, letting the block set its fields, and
 * returning it.
 */
package com.cyletec.core.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SDKConfigKt {
   public static final SDKConfig sdkConfig(Function1<? super SDKConfig, Unit> body) {
      SDKConfig config = new SDKConfig();
      body.invoke(config);
      return config;
   }
}
