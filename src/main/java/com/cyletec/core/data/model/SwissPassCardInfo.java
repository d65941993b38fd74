/*
 * Read-only view of a SwissPass user's profile and status for display on a card. Most getters
 * forward single fields of the wrapped UserInfo; the rest derive text from the birthdate and
 * gender, or pick a CardTheme from the status and the SwissPassMobileClient singleton.
 */
package com.cyletec.core.data.model;

import ch.sbb.auth.SwissPassMobileClient;
import ch.sbb.auth.SwissPassStatus;
import ch.sbb.auth.UserInfoGender;

import com.cyletec.utils.extensions.common.DateTimeKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class SwissPassCardInfo {
    private final UserInfo info;
    private final SwissPassStatus status;

    public SwissPassCardInfo(final UserInfo info, final SwissPassStatus status) {
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(status, "status");
        this.info = info;
        this.status = status;
    }

    private final String getGenderLetter() {
        final UserInfoGender gender = this.info.getGender();
        // A null or unlisted gender gives an empty letter rather than failing.
        if (gender == null) {
            return "";
        }
        switch (gender) {
            case FEMALE:
                return "F";
            case MALE:
                return "M";
            default:
                return "";
        }
    }

    public final String getAges() {
        Date birthdate = this.info.getBirthdate();
        // Null when no birthdate is known; otherwise the count from DateTimeKt.yearsBetween,
        // written as decimal text.
        return birthdate == null ? null : String.valueOf(DateTimeKt.yearsBetween(birthdate));
    }

    public final String getBirthDayAndGender() {
        // The result is the birthday, a space and the gender letter, so an unknown gender leaves a
        // trailing space. A missing birthdate gives null whatever the gender.
        return getBirthday() == null ? null : getBirthday() + " " + getGenderLetter();
    }

    public final String getBirthday() {
        Date birthdate = this.info.getBirthdate();
        return birthdate == null ? null : DateTimeKt.formatDateOfBirth(birthdate);
    }

    public final CardTheme getCardTheme() {
        SwissPassStatus swissPassStatus = this.status;
        // Only ACTIVATION_POSSIBLE and TOO_MANY_ACTIVATION lead to a mobile-availability check,
        // which picks ACTIVATED_CARD or INACTIVATED_CARD. Every other status gives
        // NOT_CONNECTED_CARD without calling the client.
        return (swissPassStatus == SwissPassStatus.ACTIVATION_POSSIBLE || swissPassStatus == SwissPassStatus.TOO_MANY_ACTIVATION)
                ? SwissPassMobileClient.getInstance().isSwissPassMobileAvailable()
                ? CardTheme.ACTIVATED_CARD : CardTheme.INACTIVATED_CARD
                : CardTheme.NOT_CONNECTED_CARD;
    }

    public final String getCkmNumber() {
        return this.info.getCkmNumber();
    }

    public final String getDisplayName() {
        // Joins first and last name with one space; Java concatenation renders a null part as the
        // text null.
        return this.info.getFirstName() + ' ' + this.info.getLastName();
    }

    public final String getEmail() {
        return this.info.getAuthenEmail();
    }

    public final String getGivenName() {
        return this.info.getFirstName();
    }

    public final String getPhoneNumber() {
        return this.info.getMobile();
    }

    public final String getSnName() {
        return this.info.getLastName();
    }

    public final SwissPassStatus getStatus() {
        return this.status;
    }

    public final String getStreet() {
        return this.info.getStreet();
    }

    public final String getTown() {
        return this.info.getTown();
    }

    public final String getZipCode() {
        return this.info.getZipcode();
    }
}
