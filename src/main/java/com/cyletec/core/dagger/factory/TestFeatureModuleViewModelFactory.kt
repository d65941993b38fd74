package com.cyletec.core.dagger.factory

import androidx.lifecycle.ViewModel

/**
 * View model factory for unit tests of feature module.
 *
 * Using this factory, clients can add [ViewModel]
 * to a Map
 *
 * Whenever the method created is called, this factory returns
 * the relevant instance in the map.
 *
 */
class TestFeatureModuleViewModelFactory :
    FeatureModuleViewModelFactory(mapOf(), mapOf(), mapOf()) {

    companion object {
        /**
         * Held in the companion, so registrations are shared by every instance and persist across
         * tests.
         */
        private val map: MutableMap<String, ViewModel> = mutableMapOf()

        fun add(vararg viewModels: ViewModel) {
            // Keyed by the instance's runtime class, so a subclass instance is stored under the
            // subclass name; use addExplicit to choose the key.
            viewModels.forEach { map[it::class.java.simpleName] = it }
        }

        fun addExplicit(vararg viewModels: Pair<String, ViewModel>) {
            // A later pair with the same key replaces the earlier one.
            viewModels.forEach { map[it.first] = it.second }
        }
    }

    @SuppressWarnings("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return map[modelClass.simpleName] as T
    }
}
