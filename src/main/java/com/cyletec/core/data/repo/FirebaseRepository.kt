/*
 * Wraps Firebase instance-id handling in RxJava Completables subscribed on the io scheduler: one
 * deletes the instance id, the other saves a push token to preferences and hands it to the
 * PushNotification. Token refresh goes ahead only when VibeSdk is registered and a profile exists;
 * otherwise it fails with IllegalStateException.
 */
package com.cyletec.core.data.repo

import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.PushNotification
import com.cyletec.vibe.VibeSdk
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

@OpenForTesting
class FirebaseRepository(
    private val vibePushNotification: dagger.Lazy<PushNotification>,
    private val prefRepo: PreferencesRepository
) {
    open fun clearInstanceId(): Completable {
        return Completable
            .fromAction { FirebaseInstanceId.getInstance().deleteInstanceId() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * A null withToken triggers an async Firebase lookup, so completion or error comes from its
     * listeners; a given token is applied at once.
     */
    open fun refreshToken(withToken: String? = null): Completable = Completable.create { emitter ->
        fun updateNewToken(newToken: String) {
            // The token is stored in preferences first, then the lazy PushNotification is resolved
            // and updated; onComplete fires only after both.
            prefRepo.pushToken = newToken
            vibePushNotification.get().updatePushToken(newToken)
            emitter.onComplete()
        }
        if (VibeSdk.getInstance().isRegistered && prefRepo.isProfileCreated) {
            when (withToken) {
                null ->
                    FirebaseInstanceId.getInstance().instanceId
                        .addOnSuccessListener { result -> updateNewToken(result.token) }
                        .addOnFailureListener { exception -> emitter.onError(exception) }
                else ->
                    updateNewToken(withToken)
            }
        } else {
            emitter.onError(
                IllegalStateException(
                    "VibeSdk was not registered or saved user profile not found, abort"
                )
            )
        }
    }.subscribeOn(Schedulers.io())
}
