/*
 * Unchecked exception with no fields of its own. Each constructor passes message and/or cause
 * directly to RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class SendVoranfrageFailedException extends RuntimeException {
	public SendVoranfrageFailedException() {
		super();
	}

	public SendVoranfrageFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public SendVoranfrageFailedException(String message) {
		super(message);
	}

	public SendVoranfrageFailedException(Throwable cause) {
		super(cause);
	}

}
