package ch.sbb.sjm.sdk.android.exception;

/**
 * General SJM SDK Exception
 */
public class SdkException extends RuntimeException {

    /**
     * This exception is unchecked, so it can pass through callbacks and lambdas without throws
     * clauses.
     */
    public SdkException(String s, Exception e) {
        super(s, e);
    }
}
