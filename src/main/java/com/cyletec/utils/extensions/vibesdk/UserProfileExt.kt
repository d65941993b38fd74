@file:JvmName("UserProfileExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.profile.UserProfile

// Kotlin forms (extension properties and functions) of the statics of UserProfileKt.java, each
// delegating to it.

val UserProfile.hasProfilePhoto
    get() = UserProfileKt.getHasProfilePhoto(this)

@JvmName("getHasProfilePhotoOf")
fun UserProfile.getHasProfilePhoto() = UserProfileKt.getHasProfilePhoto(this)
