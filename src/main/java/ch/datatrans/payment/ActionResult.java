package ch.datatrans.payment;

/**
 * Class to hold an action result.
 */
final class ActionResult {

    private boolean success;
    private String message;

    /**
     * Create a new ActionResult.
     *
     * @param success whether the action was successful
     * @param message the action's message
     */
    ActionResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * Was the action successful.
     *
     * @return true if was successful, otherwise false
     */
    boolean getSuccess() {
        return success;
    }

    /**
     * Get the actions message.
     *
     * @return the actions message
     */
    String getMessage() {
        return message;
    }
}
