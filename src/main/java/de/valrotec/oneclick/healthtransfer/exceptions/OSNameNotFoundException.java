/*
 * Unchecked exception adding no state. Its four constructors forward an optional message and cause
 * straight to RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class OSNameNotFoundException extends RuntimeException {
	public OSNameNotFoundException() {
		super();
	}

	public OSNameNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public OSNameNotFoundException(String message) {
		super(message);
	}

	public OSNameNotFoundException(Throwable cause) {
		super(cause);
	}

}
