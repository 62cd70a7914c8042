/*
 * Unchecked exception type with no extra fields. Each constructor hands its message and/or cause
 * unchanged to RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class NoHostNameHashException extends RuntimeException {
	public NoHostNameHashException() {
		super();
	}

	public NoHostNameHashException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoHostNameHashException(String message) {
		super(message);
	}

	public NoHostNameHashException(Throwable cause) {
		super(cause);
	}

}
