package com.cyletec.utils.impls

/**
 * Wraps a value that may be absent, so that it can travel through RxJava streams, which do not
 * accept null items.
 */
class Optional<T> private constructor(val value: T?) {

    companion object {
        @JvmStatic
        fun <T> ofNullable(value: T?): Optional<T> = Optional(value)

        @JvmStatic
        fun <T> ofNonNull(value: T): Optional<T> = Optional(value)
    }
}
