package com.cyletec.core.dagger.factory

import androidx.lifecycle.ViewModel

/**
 * View model factory for unit tests.
 *
 * Using this factory, clients can add [ViewModel]
 * to a Map
 *
 * Whenever the method created is called, this factory returns
 * the relevant instance in the map.
 *
 */
class TestCoreViewModelFactory : CoreViewModelFactory(mapOf(), mapOf(), mapOf()) {
    companion object {
        /**
         * Held in the companion, so entries are shared by every instance and persist between tests
         * until overwritten.
         */
        private val map: MutableMap<String, ViewModel> = mutableMapOf()

        fun addExplicit(vararg viewModels: Pair<String, ViewModel>) {
            viewModels.forEach { map[it.first] = it.second }
        }
    }

    @SuppressWarnings("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Looked up by simple name only; the mode-based providers passed to the superclass are
        // never consulted.
        return map[modelClass.simpleName] as T
    }
}
