/*
 * Unchecked exception with delegating constructors only. Handlers can tell it apart from other
 * runtime failures by its type.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class ServiceHostNotFoundException extends RuntimeException {
	public ServiceHostNotFoundException() {
		super();
	}

	public ServiceHostNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceHostNotFoundException(String message) {
		super(message);
	}

	public ServiceHostNotFoundException(Throwable cause) {
		super(cause);
	}

}
