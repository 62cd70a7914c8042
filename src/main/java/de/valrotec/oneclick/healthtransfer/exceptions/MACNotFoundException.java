/*
 * Unchecked exception that forwards message and/or cause to RuntimeException. It is caught apart
 * from others by its type alone.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class MACNotFoundException extends RuntimeException {
	public MACNotFoundException() {
		super();
	}

	public MACNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public MACNotFoundException(String message) {
		super(message);
	}

	public MACNotFoundException(Throwable cause) {
		super(cause);
	}

}
