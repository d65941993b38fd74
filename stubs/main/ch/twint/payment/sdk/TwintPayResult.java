// Stand-in for the TWINT app-switch SDK (not served): the results the SDK reports back.
package ch.twint.payment.sdk;

public enum TwintPayResult {
    TW_B_SUCCESS,
    TW_B_ERROR,
    TW_B_APP_NOT_INSTALLED,
    TW_T_CODE_FORMAT_INVALID,
    TW_ANDROID_RESULT_HANDLER_IS_NULL
}
