/*
 * Declares an empty injection module that contributes no bindings to the graph.
 */
package com.cyletec.upstream.dagger;

import dagger.Module;

@Module
public final class UpstreamWrappedModule {
}
