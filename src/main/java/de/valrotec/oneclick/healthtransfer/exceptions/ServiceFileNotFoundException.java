/*
 * Unchecked exception type that carries only RuntimeException's message and cause, set through
 * four plain delegating constructors.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class ServiceFileNotFoundException extends RuntimeException {
	public ServiceFileNotFoundException() {
		super();
	}

	public ServiceFileNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceFileNotFoundException(String message) {
		super(message);
	}

	public ServiceFileNotFoundException(Throwable cause) {
		super(cause);
	}

}
