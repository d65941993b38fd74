package ch.sbb.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Answer of a USERINFO request: the parsed claims and the raw JSON they came from.
 */
public final class UserInfoResult extends ErrorResult {
    private final UserInfo userInfo;
    private final String userInfoJson;

    public UserInfoResult(int code, String message, String description, UserInfo userInfo, String userInfoJson) {
        super(code, message, description);
        this.userInfo = userInfo;
        this.userInfoJson = userInfoJson;
    }

    /**
     * Mask bit 4 gives an empty description, 8 no user info and 16 no JSON.
     */
    public UserInfoResult(int code, String message, String description, UserInfo userInfo, String userInfoJson, int mask, DefaultConstructorMarker marker) {
        this(code, message, (mask & 4) != 0 ? "" : description, (mask & 8) != 0 ? null : userInfo, (mask & 16) != 0 ? null : userInfoJson);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserInfoJson() {
        return userInfoJson;
    }
}
