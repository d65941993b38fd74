package com.cyletec;

/**
 * The plain answer of a backend call that returns no data: success flag and message.
 */
public class ApiResult extends BaseResponse {

    public ApiResult(boolean success, String message, String error) {
        super(success, message, error);
    }
}
