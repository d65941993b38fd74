/*
 * Runs a driving licence capture flow: PXL scan results fill one in-memory PxlData, which is
 * checked against a birthday, given a face video, verified through PxlApiService and saved,
 * updated, read or deleted through UpstreamClient. Results reach observers only through the
 * LiveData fields, most of them posted rather than set. Verification needs fetchPublicKey to have
 * delivered a key, and validateBirthday needs init to have set the birthday first. A successful
 * upload replaces the working PxlData with an empty one, and a successful read replaces it with a
 * conversion of the server data.
 */
package com.cyletec.drivinglicence.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.drivinglicence.model.FaceVerificationResponse
import com.cyletec.drivinglicence.model.PublicKeyResponse
import com.cyletec.drivinglicence.model.PxlData
import com.cyletec.drivinglicence.service.PxlApiService
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.model.UpstreamLicenseData
import com.cyletec.utils.api.CoreApiCallback
import com.cyletec.utils.api.CoreVoidApiCallback
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.toDate
import com.elravex.PXLBeamOnBoard.ScanResult2
import io.reactivex.observers.DisposableSingleObserver
import java.util.Date
import timber.log.Timber

class DrivingLicenceViewModel constructor(private val upstreamClient: UpstreamClient, private val pxlApiService: PxlApiService,private val prefRepo: PreferencesRepository) : BaseViewModel() {

    /**
     * Single working record shared by every scan, validation, verification and upload step; its
     * fields are filled piecemeal, and the instance is swapped rather than cleared after an upload
     * succeeds and after a read.
     */
    private var currentPxlData = PxlData()
    /**
     * Exposed read-only and written through asMutable(); the same currentPxlData instance is
     * posted each time, so observers hold a reference that later field writes also change.
     */
    val data: LiveData<PxlData> = MutableLiveData()

    /**
     * Declared as MutableLiveData but built as SingleLiveEvent; verifyDrivingLicence reads its
     * value directly, so after a failed fetch posts null, verification does nothing.
     */
    val pxlPublicKey: MutableLiveData<PublicKeyResponse> = SingleLiveEvent()
    val upstreamDrivingLicenceData: LiveData<ApiResult<UpstreamLicenseData>> = MutableLiveData()
    /**
     * Read by validateBirthday; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var swissPassBirthday: Date
    val dataValidity: LiveData<Boolean> = SingleLiveEvent()
    val faceCaptureSuccessful: LiveData<Boolean> = SingleLiveEvent()
    val upload: LiveData<ApiResult<Unit>> = MutableLiveData()
    val deleted: LiveData<Unit> = SingleLiveEvent()
    val verificationError: LiveData<Boolean> = MutableLiveData()
    /**
     * Starts with the deletion flag stored in preferences, then each trackPxlDeleteData call
     * overwrites it; nothing here writes it back to preferences.
     */
    val isPxlDataDeleted = SingleLiveEvent<Boolean>().apply { value = prefRepo.isPxlDataDeleted() }

    companion object {
        /**
         * Pattern used to parse the birthday and the scanned issue and expiry dates.
         */
        const val DATE_PATTERN = "yyyy-MM-dd"
    }


    /**
     * Parses the text with DATE_PATTERN into birthDate, republishes the record and posts true only
     * when the result equals swissPassBirthday; an empty string changes nothing and posts nothing.
     */
    fun validateBirthday(drivingLicenseBirthday: String) {
        if (drivingLicenseBirthday.isNotEmpty()) {
            currentPxlData.birthDate = drivingLicenseBirthday.toDate(DATE_PATTERN)
            data.asMutable()?.postValue(currentPxlData)
            // init() has run: the account and the booking's account data hand over the travel card's
            // birthday before the scanner opens; Date equality compares exact milliseconds.
            dataValidity.asMutable()?.postValue(swissPassBirthday == currentPxlData.birthDate)
        }
    }


    /**
     * A null from convertToUpstreamData(false) posts an Error with no network call. The lambda
     * parameter shadows the property, so the converted data is what gets sent, while the id check
     * and the reset after success use the ViewModel's own currentPxlData.
     */
    fun uploadDrivingLicence() {
        val conversion = currentPxlData.convertToUpstreamData(false)
        conversion?.let { currentPxlData ->
            val callback = object : CoreVoidApiCallback {
                override fun onSuccess() {
                    trackUploadSuccess()
                    upload.asMutable()?.postValue(ApiResult.Success(Unit))
                    // After this point, later steps start from an empty PxlData, not the uploaded
                    // one.
                    this@DrivingLicenceViewModel.currentPxlData = PxlData()
                }

                override fun onError(throwable: Throwable) {
                    upload.asMutable()?.postValue(ApiResult.Error(throwable))
                }
            }

            // Loading is posted before the request so observers can show progress; a non-null id
            // selects an update of the stored licence, otherwise a new one is added.
            upload.asMutable()?.postValue(ApiResult.Loading)
            if (this@DrivingLicenceViewModel.currentPxlData.id != null) {
                upstreamClient.updateDrivingLicense(this@DrivingLicenceViewModel.currentPxlData.id!!, currentPxlData, callback)
            } else {
                upstreamClient.addDrivingLicense(currentPxlData, callback)
            }

        } ?: let {
            upload.asMutable()?.postValue(ApiResult.Error(Throwable("Driving Licence data not complete!")))
        }
    }

    /**
     * Uses setValue, so it has to run on the main thread; both values are cleared at once, so a
     * re-observing screen does not replay an old error or result.
     */
    fun resetErrors() {
        verificationError.asMutable()?.setValue(null)
        upload.asMutable()?.setValue(null)
    }

    /**
     * Does nothing while no public key is held. shouldDelete is only published and tracked, never
     * passed to verify. A response with any non-zero errorCode counts as a verification error, as
     * does a failed call, and untilCleared ties the subscription to this ViewModel's lifetime.
     */
    fun verifyDrivingLicence(shouldDelete: Boolean) {
        if (pxlPublicKey.value != null) {
            trackPxlDeleteData(shouldDelete)
            pxlApiService.verify(pxlPublicKey.value!!, currentPxlData)
                .compose(applySingleSchedulers())
                .subscribeWith(object : DisposableSingleObserver<FaceVerificationResponse>() {
                    override fun onSuccess(response: FaceVerificationResponse) {
                        verificationError.asMutable()?.setValue(response.errorCode != 0)
                        trackPxlVerificationStatus(response)
                    }

                    override fun onError(t: Throwable) {
                        trackValidationError(t)
                        verificationError.asMutable()?.setValue(true)
                    }
                })
                .let { untilCleared(it) }
        }
    }

    /**
     * When t.message is null, toString() sends the text "null".
     */
    private fun trackValidationError(t: Throwable) {
        Analytics.trackEvent(
            "driving_licence_validation_error", values = mapOf(
                "validation_error" to t.message.toString()
            )
        )
    }

    private fun trackPxlVerificationStatus(result: FaceVerificationResponse) {
        Analytics.trackEvent(
            "driving_licence_pxl_check", values = mapOf(
                "transaction_id" to result.transactionId,
                "result" to result.result,
                "errorCode" to result.errorCode
            )
        )
    }

    /**
     * Called by verifyDrivingLicence and deleteDrivingLicence; the flag is posted before the
     * analytics event is sent.
     */
    fun trackPxlDeleteData(deleteData: Boolean) {
        isPxlDataDeleted.asMutable()?.postValue(deleteData)
        Analytics.trackEvent(
            "driving_licence_pxl_delete", values = mapOf(
                "shouldDelete" to deleteData
            )
        )
    }

    private fun trackUploadSuccess() {
        Analytics.trackEvent("driving_licence_success")
    }


    /**
     * Requires a non-null currentPxlData.id. On success, the licence stream is given an Error so
     * its observers stop showing the deleted licence; a failure is only logged.
     */
    fun deleteDrivingLicence() {
        trackPxlDeleteData(true)
        upstreamClient.deleteDrivingLicense(currentPxlData.id!!, object : CoreVoidApiCallback {
            override fun onError(throwable: Throwable) {
                Timber.e("Deletion not possible: ${throwable.message}")
            }

            override fun onSuccess() {
                deleted.asMutable()?.postValue(Unit)
                upstreamDrivingLicenceData.asMutable()?.postValue(ApiResult.Error(Throwable("Driving Licence deleted")))
            }
        })
    }

    /**
     * On success, the server copy becomes the working record, so a later upload sends an update
     * instead of an add whenever that record carries an id.
     */
    fun getDrivingLicence() {
        upstreamClient.getDrivingLicense(object : CoreApiCallback<UpstreamLicenseData> {
            override fun onError(throwable: Throwable) {
                trackValidationError(throwable)
                upstreamDrivingLicenceData.asMutable()?.postValue(ApiResult.Error(throwable))

            }

            override fun onSuccess(value: UpstreamLicenseData) {
                this@DrivingLicenceViewModel.currentPxlData = PxlData.convertFromUpstreamLicenceData(value)
                upstreamDrivingLicenceData.asMutable()?.postValue(ApiResult.Success(value))
            }
        })
    }


    /**
     * A failure posts null, which keeps verifyDrivingLicence inactive until a later fetch
     * succeeds.
     */
    fun fetchPublicKey() {
        pxlApiService.getPublicKey()
            .compose(applySingleSchedulers())
            .subscribeWith(object : DisposableSingleObserver<PublicKeyResponse>() {
                override fun onSuccess(response: PublicKeyResponse) {
                    pxlPublicKey.asMutable()?.postValue(response)
                }

                override fun onError(t: Throwable) {
                    trackValidationError(t)
                    pxlPublicKey.asMutable()?.postValue(null)

                }
            }).let { untilCleared(it) }

    }

    /**
     * Fills the record from an ID scan, then the images and categories, and ends with
     * validateBirthday, which also posts the record. A missing expiry date falls back to a fixed
     * date parsed by toDate() without DATE_PATTERN, while a missing issue date stays null. Only
     * the text before the first hyphen is kept for the authority, so a value with no hyphen is
     * kept whole.
     */
    fun onIdRecognitionCompleted(scanResult: ScanResult2) {
        // The scanned values are read by their PXL content field id
        currentPxlData.documentId = scanResult.nodes.valueFor(46)
        currentPxlData.firstName = scanResult.nodes.valueFor(44)
        currentPxlData.lastName = scanResult.nodes.valueFor(43)
        currentPxlData.documentCountry = scanResult.nodes.valueFor(42)
        currentPxlData.issueDate = getDate(scanResult, 146)
        currentPxlData.expiryDate = getDate(scanResult, 52, "2999-12-31".toDate())
        currentPxlData.issueAuthority = scanResult.nodes.valueFor(151).split("-")[0]
        getFiles(scanResult)
        getCategories(scanResult)
        currentPxlData.errorCodeList = scanResult.ids
        validateBirthday(scanResult.nodes.valueFor(49))
    }

    private fun getCategories(scanResult: ScanResult2) {
        // Fields 154 to 157 hold category, issue date and the two restrictions of each licence category
        val extractData = scanResult.nodes.nodeAt(0)
        // Values for each key go into four parallel lists in scan order, and a "*" is stored as a
        // single space; the lists are then paired by index, so the nth category takes the nth date
        // and the nth of each restriction.
        val categoriesList = ArrayList<UpstreamLicenseData.Category>()
        val categories = ArrayList<String>()
        val licenseDates = ArrayList<String>()
        val restrictions = ArrayList<String>()
        val secRestrictions = ArrayList<String>()
        for (i in 0..extractData.size()) {
            if (extractData.keyAt(i) == 154) {
                val cat = extractData.nodeAt(i).valueFor(154)
                if (cat != "*") {
                    categories.add(cat)
                } else {
                    categories.add(" ")
                }
            }
            if (extractData.keyAt(i) == 155) {
                val licenseDate = extractData.nodeAt(i).valueFor(155)
                if (licenseDate != "*") {
                    licenseDates.add(licenseDate)
                } else {
                    licenseDates.add(" ")
                }
            }
            if (extractData.keyAt(i) == 156) {
                val firstRestriction = extractData.nodeAt(i).valueFor(156)
                if (firstRestriction != "*") {
                    restrictions.add(firstRestriction)
                } else {
                    restrictions.add(" ")
                }

            }
            if (extractData.keyAt(i) == 157) {
                val secondRestriction = extractData.nodeAt(i).valueFor(157)
                if (secondRestriction != "*") {
                    secRestrictions.add(secondRestriction)
                } else {
                    secRestrictions.add(" ")
                }
            }
        }
        // The number of categories is the number of entries under key 154; each of its indexes is
        // looked up in the other three lists.
        categories.forEachIndexed { index, cat ->
            val licenseDate = licenseDates[index]
            val firstRestriction = restrictions[index]
            val secondRestriction = secRestrictions[index]
            categoriesList.add(
                UpstreamLicenseData.Category(
                    cat,
                    licenseDate,
                    firstRestriction,
                    secondRestriction
                )
            )
        }
        currentPxlData.categories = categoriesList
    }

    /**
     * Blocks are matched by a substring of their description, and a later match overwrites an
     * earlier one; a block whose text holds more than one marker fills every matching image.
     */
    private fun getFiles(scanResult: ScanResult2) {
        for (i in 0..(scanResult.dataBlocks.size() - 1)) {
            Timber.d("These is a file description: " + scanResult.dataBlocks.getText(i))
            if (scanResult.dataBlocks.getText(i).contains("firstImage")) {
                val image = scanResult.dataBlocks.getData(i)
                currentPxlData.frontImage = image
            }
            if (scanResult.dataBlocks.getText(i).contains("secondImage")) {
                val backImage = scanResult.dataBlocks.getData(i)
                currentPxlData.backImage = backImage
            }
            if (scanResult.dataBlocks.getText(i).contains("faceImage")) {
                val faceImage = scanResult.dataBlocks.getData(i)
                currentPxlData.faceImage = faceImage
            }
        }
    }

    /**
     * A video is looked for only when the status is 0. The first block whose description contains
     * "video" is stored, the record is republished and true is posted. Any other status, or no
     * video block, posts false and leaves videoCapture as it was.
     */
    fun faceCaptureCompleted(scanResult: ScanResult2) {
        if (scanResult.status == 0) {
            for (i in 0..(scanResult.dataBlocks.size() - 1)) {
                if (scanResult.dataBlocks.getText(i).contains("video")) {
                    currentPxlData.videoCapture = scanResult.dataBlocks.getData(i)
                    data.asMutable()?.postValue(currentPxlData)
                    faceCaptureSuccessful.asMutable()?.postValue(true)
                    return
                }
            }
            faceCaptureSuccessful.asMutable()?.postValue(false)
        } else {
            faceCaptureSuccessful.asMutable()?.postValue(false)
        }
    }

    /**
     * Parses the field for nodeId with DATE_PATTERN, or returns defaultDate (null unless given)
     * when the field is empty.
     */
    private fun getDate(result: ScanResult2, nodeId: Int, defaultDate: Date? = null): Date? {
        val date = result.nodes.valueFor(nodeId)
        return if (date.isNotEmpty()) {
            date.toDate(DATE_PATTERN)
        } else {
            defaultDate
        }
    }

    /**
     * Has to run before any scan reaches validateBirthday, which compares against this value.
     */
    fun init(swissPassBirthday: Date) {
        this.swissPassBirthday = swissPassBirthday
    }


}
