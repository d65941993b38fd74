package ch.sbb.auth;

/**
 * Answer of an account status request; the status is null when the request failed.
 */
public final class AccountStatus extends ErrorResult {
    private final SwissPassStatus status;

    public AccountStatus(int code, String message, String description, SwissPassStatus status) {
        super(code, message, description);
        this.status = status;
    }

    /**
     * Carries a failed token answer over, without a status.
     */
    public AccountStatus(AuthResult result) {
        this(result.getCode(), result.getMessage(), result.getDescription(), null);
    }

    public SwissPassStatus getStatus() {
        return status;
    }
}
