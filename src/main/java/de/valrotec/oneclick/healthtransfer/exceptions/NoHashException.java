/*
 * Unchecked exception with pass-through constructors only. It holds just the message and cause
 * that RuntimeException stores.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class NoHashException extends RuntimeException {
	public NoHashException() {
		super();
	}

	public NoHashException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoHashException(String message) {
		super(message);
	}

	public NoHashException(Throwable cause) {
		super(cause);
	}

}
