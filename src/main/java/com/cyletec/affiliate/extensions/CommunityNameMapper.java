/*
 * Singleton one-argument function object that maps a Community to its name.
 * getCommunitiesNameInProfile passes INSTANCE to a sequence map. super(1) records the arity, and a
 * null community throws from the parameter check.
 */
package com.cyletec.affiliate.extensions;

import com.cyletec.model.domain.profile.Community;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CommunityNameMapper extends Lambda<String> implements Function1<Community, String> {
  public static final CommunityNameMapper INSTANCE = new CommunityNameMapper();

  CommunityNameMapper() {
    super(1);
  }

  @Override
  public final String invoke(Community it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    return it.getName();
  }
}
