/*
 * Empty interface in the dagger package that declares no members.
 */
package com.cyletec.drivinglicence.dagger;

public interface DrivingLicenceModule {
}
