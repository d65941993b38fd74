/*
 * Gson-mapped holder for the "jwt" and "vid" fields of a JSON response, read only through getters.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("jwt")
    private String jwt;

    @SerializedName("vid")
    private String vid;

    public String getJwt() {
        return jwt;
    }

    public String getVid() {
        return vid;
    }
}
