/*
 * SwissPass pages that openSwissPassPage can open. EnumSwitchMaps numbers them independently of
 * this order.
 */
package ch.sbb.auth;

public enum ScreenSection {
    ACCOUNT_MANAGEMENT,
    TOKEN_MANAGEMENT,
    LOGIN_DATA_MANAGEMENT,
    LINK_CARD_MANAGEMENT,
    INFO_SWISSPASS,
    INFO_ABOS,
    CONTACT_FORM
}
