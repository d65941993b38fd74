package com.cyletec.utils.impls.tuples

import java.io.Serializable

/**
 * @see Pair with mutable [first] and [second]
 */
data class MutablePair<A, B>(var first: A, var second: B) : Serializable
