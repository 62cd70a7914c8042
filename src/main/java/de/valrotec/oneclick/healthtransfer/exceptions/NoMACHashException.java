/*
 * Unchecked exception whose constructors only delegate to RuntimeException. It is distinguished
 * solely by its type when caught.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class NoMACHashException extends RuntimeException {
	public NoMACHashException() {
		super();
	}

	public NoMACHashException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoMACHashException(String message) {
		super(message);
	}

	public NoMACHashException(Throwable cause) {
		super(cause);
	}

}
