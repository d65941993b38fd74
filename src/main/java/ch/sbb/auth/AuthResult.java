package ch.sbb.auth;

/**
 * Result of a request.
 *
 * @see ErrorResult
 */
public interface AuthResult {
	/**
	 * A result that is OK returns "0"
	 *
	 * @return the result code
	 */
	int getCode();
	
	/**
	 * @return the message of the result
	 */
	String getMessage();
	
	/**
	 * @return the description of the result
	 */
	String getDescription();
}
