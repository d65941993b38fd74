package com.cyletec.core.vibeclient.sojorouting.model

/**
 * A collection of the user's relevant POIs.
 *
 * @param myLocation Current location of the device.
 * @param home User's home address. Null by default.
 * @param work User's work address. Null by default.
 */
data class UserRequestPoi(
    val myLocation: RequestPoi? = null,
    val home: RequestPoi? = null,
    val work: RequestPoi? = null
) : RequestPoiResult(null) {
    /**
     * Fixed false for every instance, whichever of the three POIs are set.
     */
    override fun isGooglePlacePoi(): Boolean
        = false
}
