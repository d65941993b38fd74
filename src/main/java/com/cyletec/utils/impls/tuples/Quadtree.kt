package com.cyletec.utils.impls.tuples

import com.cyletec.utils.annotations.GeneratedJacocoIgnore

import java.io.Serializable

/**
 * @see Pair that contains 4 values
 */
@GeneratedJacocoIgnore
data class Quadtree<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D) : Serializable
