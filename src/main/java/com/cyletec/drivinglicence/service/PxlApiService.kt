/*
 * Talks to a remote face verification service through Retrofit and RxJava. A caller first calls
 * getPublicKey, and its response supplies the public key and transaction id that verify needs. On
 * each call, verify creates a new AES key, encrypts the video and the face image with it, encrypts
 * the AES key itself with the RSA public key, and posts all three in one multipart form.
 * Encryption failures come back as an error Single rather than a thrown exception, and network
 * calls are subscribed on the io scheduler.
 */
package com.cyletec.drivinglicence.service

import com.cyletec.drivinglicence.R
import com.cyletec.drivinglicence.model.FaceVerificationResponse
import com.cyletec.drivinglicence.model.PublicKeyResponse
import com.cyletec.drivinglicence.model.PxlApi
import com.cyletec.drivinglicence.model.PxlData
import com.cyletec.drivinglicence.utils.FaceVerificationEncryptDecryptFactory
import com.cyletec.utils.extensions.common.getString

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.concurrent.TimeUnit

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class PxlApiService {

    companion object {
        private const val FACE_VERIFICATION_URL =
            "https://onboard.pxl-vision.com/PXLBeamOnBoard/webresources/pxl/"
        private const val CONNECT_TIMEOUT_MS = 180L
        private const val WRITE_TIMEOUT_MS = 180L
        private const val READ_TIMEOUT_MS = 180L
        private const val VIDEO_MP4 = "video.mp4"
        private const val FACE_IMAGE_JPG = "faceImage.jpg"

        /**
         * A setting that points the face verification at another base url (ending in a slash, e.g.
         * "http://127.0.0.1:8080/"); null keeps the service's own. Read when a service is built.
         */
        @JvmStatic
        var urlSetting: String? = null
    }

    /**
     * Resolved once per service instance, when the object is built, and sent as the application_id
     * field with both requests.
     */
    private val applicationId: String =
        getString(R.string.pxl_application_id)

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT_MS, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.SECONDS)
        .build()

    /**
     * Built when the service is constructed, so urlSetting must be set before that; changing it
     * later has no effect on an existing instance. Retrofit asks converter factories in the order
     * they were added, so scalars handles String and primitive bodies and Gson handles everything
     * else.
     */
    private val api: PxlApi = Retrofit.Builder()
        .baseUrl(urlSetting ?: FACE_VERIFICATION_URL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .client(okHttpClient)
        .build()
        .create(PxlApi::class.java)

    /**
     * Returns null without encrypting when content is empty, and null when one of the listed
     * exceptions is caught and passed to Timber.e. Any other exception propagates to the caller.
     */
    private fun encryptFile(content: ByteArray, aesKey: ByteArray): ByteArray? {
        var result: ByteArray? = null
        if (content.isNotEmpty()) {
            try {
                result = FaceVerificationEncryptDecryptFactory.INSTANCE.aesEncryptBytes(content, aesKey)
            } catch (e: NoSuchAlgorithmException) {
                Timber.e(e)
            } catch (e: NoSuchPaddingException) {
                Timber.e(e)
            } catch (e: IllegalBlockSizeException) {
                Timber.e(e)
            } catch (e: BadPaddingException) {
                Timber.e(e)
            } catch (e: InvalidKeyException) {
                Timber.e(e)
            } catch (e: InvalidAlgorithmParameterException) {
                Timber.e(e)
            } catch (e: InvalidKeySpecException) {
                Timber.e(e)
            }
        }
        return result
    }

    /**
     * Encrypts the AES key with the public key string from getPublicKey. Returns null when one of
     * the listed exceptions is caught and logged; any other exception propagates to the caller.
     */
    private fun encryptSecretKey(publicKey: String, aesKey: ByteArray): ByteArray? {
        var result: ByteArray? = null
        try {
            result = FaceVerificationEncryptDecryptFactory.INSTANCE.rsaEncryptBytes(aesKey, publicKey)
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e)
        } catch (e: NoSuchPaddingException) {
            Timber.e(e)
        } catch (e: IllegalBlockSizeException) {
            Timber.e(e)
        } catch (e: BadPaddingException) {
            Timber.e(e)
        } catch (e: InvalidKeyException) {
            Timber.e(e)
        } catch (e: InvalidAlgorithmParameterException) {
            Timber.e(e)
        } catch (e: InvalidKeySpecException) {
            Timber.e(e)
        }
        return result
    }

    /**
     * The returned Single is cold: the request is sent only when it is subscribed, once per
     * subscription. Its response carries the publicKey and transactionId that verify expects.
     */
    fun getPublicKey(): Single<PublicKeyResponse> {
        return api.getPublicKey(
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("brand", "SBB")
                .addFormDataPart("application_id", applicationId)
                .build()
        )
    }

    fun verify(
        publicKeyResponse: PublicKeyResponse,
        data: PxlData
    ): Single<FaceVerificationResponse> {
        // Assigned on every path below, either to an error Single or to the network call.
        var result: Single<FaceVerificationResponse>

        try {
            // A fresh key is made for each call, so the video and face image of one request share
            // a key but no two requests do.
            val aesKey = FaceVerificationEncryptDecryptFactory.INSTANCE.generateAESSecretKey()

            val key: ByteArray? = encryptSecretKey(publicKeyResponse.publicKey, aesKey)

            val encryptedVideo = encryptFile(data.videoCapture, aesKey)
            val encryptedFaceImage = encryptFile(data.faceImage, aesKey)

            // A null here means a caught encryption failure. An empty videoCapture or faceImage
            // also yields null from encryptFile, so empty input ends in "Encryption failed" and
            // nothing is sent.
            if (key == null || encryptedVideo == null || encryptedFaceImage == null) {
                result = Single.error(Throwable("Encryption failed"))
            } else {
                // Prepare the multipart body for the request
                val keyRequestBody = key.toRequestBody(MultipartBody.FORM)
                val videoRequestBody = encryptedVideo.toRequestBody(MultipartBody.FORM)
                val faceImageRequestBody = encryptedFaceImage.toRequestBody(MultipartBody.FORM)

                // The "files", "types" and "filenames" fields are each added twice in the same
                // order, video first and face image second, so reordering one of them means
                // reordering all three. The transaction id ties this upload to the key fetched by
                // getPublicKey.
                result = api.faceVerification(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("application_id", applicationId)
                        .addFormDataPart("transaction_id", publicKeyResponse.transactionId)
                        .addFormDataPart("brand", "SBB")
                        .addFormDataPart("encryptedSecretKey", "publicKey", keyRequestBody)
                        .addFormDataPart("files", VIDEO_MP4, videoRequestBody)
                        .addFormDataPart("files", FACE_IMAGE_JPG, faceImageRequestBody)
                        .addFormDataPart("types", "mp4")
                        .addFormDataPart("types", "jpg")
                        .addFormDataPart("filenames", "video")
                        .addFormDataPart("filenames", "face1")
                        .build()
                )
            }
        } catch (e: NoSuchAlgorithmException) {
            // Only generateAESSecretKey can reach this catch, because both helpers catch their own
            // NoSuchAlgorithmException. Other exception types propagate out of verify.
            Timber.e(e)
            result = Single.error(Throwable("AES secret key could not be generated"))
        }

        return result
    }
}
