/*
 * Builds a new NavigationCallbackImpl on each call, with a NowNavigationCallback delegate that
 * reaches the fragment through this provider.
 */
package com.cyletec.sojotravel.feature.now

import com.cyletec.sojotravel.feature.now.navigator.NavigationCallbackImpl

internal class NavigationCallbackProvider(
  val fragment: NowFragment
): () -> NavigationCallbackImpl {

  override fun invoke()
      = NavigationCallbackImpl(fragment = fragment, delegateCallback = NowNavigationCallback(this))
}
