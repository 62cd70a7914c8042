/*
 * Unchecked exception type that adds no state. Its four constructors forward message and/or cause
 * unchanged to RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class CreateServerListFailedException extends RuntimeException {
	public CreateServerListFailedException() {
		super();
	}

	public CreateServerListFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public CreateServerListFailedException(String message) {
		super(message);
	}

	public CreateServerListFailedException(Throwable cause) {
		super(cause);
	}

}
