/*
 * Pairs a required UserProfile with optional home and work addresses. The profile is fixed at
 * construction, while both addresses can be replaced later through their setters.
 */
package com.cyletec.jp.data.model;

import com.cyletec.model.domain.profile.UserProfile;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class JPUserProfile {

    private UserAddress homeAddress;

    private UserAddress workAddress;

    private final UserProfile userProfile;

    public JPUserProfile(@NotNull UserProfile userProfile, UserAddress homeAddress, UserAddress workAddress) {
        // A null profile throws here, and the field is final, so getUserProfile cannot return
        // null.
        Intrinsics.checkParameterIsNotNull(userProfile, "userProfile");
        this.userProfile = userProfile;
        this.homeAddress = homeAddress;
        this.workAddress = workAddress;
    }

    /**
     * Used when callers omit arguments. Bit 2 of mask sets homeAddress to null and bit 4 sets
     * workAddress to null. userProfile has no default and still passes the primary constructor's
     * null check. Example: mask 6 keeps only the profile.
     */
    public JPUserProfile(UserProfile userProfile, UserAddress homeAddress, UserAddress workAddress, int mask, DefaultConstructorMarker marker) {
        this(userProfile, (mask & 2) != 0 ? null : homeAddress, (mask & 4) != 0 ? null : workAddress);
    }

    public final UserAddress getHomeAddress() {
        return this.homeAddress;
    }

    @NotNull
    public final UserProfile getUserProfile() {
        return this.userProfile;
    }

    public final UserAddress getWorkAddress() {
        return this.workAddress;
    }

    public final void setHomeAddress(UserAddress userAddress) {
        this.homeAddress = userAddress;
    }

    public final void setWorkAddress(UserAddress userAddress) {
        this.workAddress = userAddress;
    }

}
