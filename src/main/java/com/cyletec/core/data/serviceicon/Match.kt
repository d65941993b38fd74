/*
 * Holds a service short name read by Gson; equality and hashing ignore letter case, so names
 * differing only in case count as equal.
 */
package com.cyletec.core.data.serviceicon

import com.google.gson.annotations.SerializedName

class Match(
        @SerializedName("serviceShortName")
        val serviceShortName: String = "") {
    override fun equals(other: Any?) : Boolean {
        return other is Match && other.serviceShortName.equals(serviceShortName, true)
    }

    override fun hashCode(): Int {
        return serviceShortName.toLowerCase().hashCode() * 31
    }
}
