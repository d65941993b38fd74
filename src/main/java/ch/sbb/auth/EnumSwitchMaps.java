package ch.sbb.auth;

public final class EnumSwitchMaps {
    /**
     * Sized to the RequestType constant count; any constant not assigned below keeps the default
     * 0.
     */
    public static final int[] WhenMappings = new int[SwissPassRequest.RequestType.values().length];
    public static final int[] ScreenSectionMappings;
    public static final int[] AlternateRequestTypeMappings;

    static {
        WhenMappings[SwissPassRequest.RequestType.LOGIN.ordinal()] = 1;
        WhenMappings[SwissPassRequest.RequestType.LOGOUT.ordinal()] = 2;
        WhenMappings[SwissPassRequest.RequestType.USERINFO.ordinal()] = 3;
        WhenMappings[SwissPassRequest.RequestType.TOKEN.ordinal()] = 4;
        WhenMappings[SwissPassRequest.RequestType.SWISSPASS_PAGE.ordinal()] = 5;
        WhenMappings[SwissPassRequest.RequestType.REAUTHENTICATE.ordinal()] = 6;
        WhenMappings[SwissPassRequest.RequestType.REGISTER.ordinal()] = 7;
        // The numbering does not follow ScreenSection's declaration order: INFO_SWISSPASS is
        // declared fifth (ordinal 4) yet maps to 6, while INFO_ABOS (ordinal 5) maps to 5.
        ScreenSectionMappings = new int[ScreenSection.values().length];
        ScreenSectionMappings[ScreenSection.ACCOUNT_MANAGEMENT.ordinal()] = 1;
        ScreenSectionMappings[ScreenSection.TOKEN_MANAGEMENT.ordinal()] = 2;
        ScreenSectionMappings[ScreenSection.LOGIN_DATA_MANAGEMENT.ordinal()] = 3;
        ScreenSectionMappings[ScreenSection.LINK_CARD_MANAGEMENT.ordinal()] = 4;
        ScreenSectionMappings[ScreenSection.INFO_ABOS.ordinal()] = 5;
        ScreenSectionMappings[ScreenSection.INFO_SWISSPASS.ordinal()] = 6;
        ScreenSectionMappings[ScreenSection.CONTACT_FORM.ordinal()] = 7;
        // Same key space as WhenMappings but numbered differently, e.g. LOGIN is 1 in both while
        // TOKEN is 4 there and 2 here, so a branch must read the table it was written against.
        AlternateRequestTypeMappings = new int[SwissPassRequest.RequestType.values().length];
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.LOGIN.ordinal()] = 1;
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.TOKEN.ordinal()] = 2;
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.REAUTHENTICATE.ordinal()] = 3;
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.REGISTER.ordinal()] = 4;
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.SWISSPASS_PAGE.ordinal()] = 5;
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.LOGOUT.ordinal()] = 6;
        AlternateRequestTypeMappings[SwissPassRequest.RequestType.USERINFO.ordinal()] = 7;
    }
}
