/*
 * Fixed set of profile tile names, including a NONE value.
 */
package com.cyletec.sojotravel.data.model;

public enum ProfileTilesName {

    COMING_SOON, JOURNEY, TICKETING, PARTNER, NONE

}
