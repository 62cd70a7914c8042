/*
 * Unchecked exception adding no fields. It exists as a separate type so handlers can catch it
 * apart from other runtime failures.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class HostNameNotFoundException extends RuntimeException {
	public HostNameNotFoundException() {
		super();
	}

	public HostNameNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public HostNameNotFoundException(String message) {
		super(message);
	}

	public HostNameNotFoundException(Throwable cause) {
		super(cause);
	}

}
