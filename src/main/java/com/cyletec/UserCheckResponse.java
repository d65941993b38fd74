/*
 * API response extending BaseResponse; Gson reads its "data" field into a UserCheckResult.
 */
package com.cyletec;

import com.cyletec.model.api.data.UserCheckResult;
import com.google.gson.annotations.SerializedName;

public class UserCheckResponse extends BaseResponse {

    @SerializedName("data")
    private UserCheckResult data;

    public UserCheckResult getData() {
        return data;
    }

}
