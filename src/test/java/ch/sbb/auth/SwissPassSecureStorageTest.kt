/*
 * Checks that SwissPassSecureStorage, created on the Robolectric application for one client id,
 * keeps the barcode renewal interval of a security element saved without a photo, so the metadata
 * loaded back reports 30. AndroidKeyStoreStandIn is installed before each test and removed after
 * it.
 */
package ch.sbb.auth

import ch.sbb.auth.standin.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The SwissPass card store on its own: what a save keeps.
 */
@RunWith(RobolectricTestRunner::class)
class SwissPassSecureStorageTest {

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
    }

    @After
    fun tearDown() {
        AndroidKeyStoreStandIn.uninstall()
    }

    @Test
    fun firstSaveWithoutPhotoIsStored() {
        val storage = SwissPassSecureStorage(RuntimeEnvironment.getApplication(), "client-1")

        storage.saveSecurityElement(SwissPassMobileSecurityElement(token = "token-1", barcodeRenewalIntervalSeconds = 30))

        // The !! turns a missing save into an exception instead of an assertion failure.
        assertEquals(30, storage.loadSecurityElementMetadata()!!.barcodeRenewalIntervalSeconds)
    }
}
