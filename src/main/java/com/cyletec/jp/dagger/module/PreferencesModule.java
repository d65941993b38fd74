package com.cyletec.jp.dagger.module;

import dagger.Module;

/**
 * Listed in JPComponent's modules. It declares no bindings of its own: the PreferenceRepository it
 * stands for is built through its injectable constructor (PreferenceRepository_Factory), as the
 * generated DaggerJPComponent shows.
 */
@Module
public final class PreferencesModule {
}
