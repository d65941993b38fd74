/*
 * Converts FirebaseLogType values to stored strings and back, passing names through
 * StringKt.toDefUpperCase both ways so stored text and enum constant names are compared in one
 * form.
 */
package com.cyletec.core.data.persistence.converter;

import com.cyletec.core.data.persistence.entity.FirebaseLogType;
import com.cyletec.utils.extensions.common.StringKt;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseLogTypeConverter {

    public static final FirebaseLogTypeConverter INSTANCE = new FirebaseLogTypeConverter();

    private FirebaseLogTypeConverter() {
    }

    public static final String firebaseLogTypeToString(FirebaseLogType firebaseLogType) {
        Intrinsics.checkParameterIsNotNull(firebaseLogType, "value");
        return StringKt.toDefUpperCase(firebaseLogType.name());
    }

    public static final FirebaseLogType stringToFirebaseLogType(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        try {
            // valueOf throws IllegalArgumentException for text matching no constant, such as an
            // unrecognised type name; that case maps to UNKNOWN instead of failing the read.
            return FirebaseLogType.valueOf(StringKt.toDefUpperCase(value));
        } catch (IllegalArgumentException unused) {
            return FirebaseLogType.UNKNOWN;
        }
    }
}
