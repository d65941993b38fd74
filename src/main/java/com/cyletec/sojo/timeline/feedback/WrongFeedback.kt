package com.cyletec.sojo.timeline.feedback

class WrongFeedback(
    val name: String,
    val code: String
) {
    /**
     * Two options are considered equal when their codes match, so an option
     * restored from earlier feedback equals a newly created one with the same code.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        else -> code == (other as WrongFeedback).code
    }

    /**
     * Hashes only the code, matching equals, so options with equal codes collide in hash-based
     * collections.
     */
    override fun hashCode(): Int = code.hashCode()

    override fun toString(): String = name
}
