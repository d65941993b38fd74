/*
 * Holds an address as plain text as one kind of InterModalLeg.
 */
package com.cyletec.sojotravel.data.model.intermodal

data class InterModalAddressPoint(val address: String) : InterModalLeg()
