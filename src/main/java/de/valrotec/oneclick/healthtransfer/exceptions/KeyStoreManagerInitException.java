/*
 * Unchecked exception type whose constructors forward message and cause to RuntimeException. It
 * carries no extra state for handlers.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class KeyStoreManagerInitException extends RuntimeException {
	public KeyStoreManagerInitException() {
		super();
	}

	public KeyStoreManagerInitException(String message, Throwable cause) {
		super(message, cause);
	}

	public KeyStoreManagerInitException(String message) {
		super(message);
	}

	public KeyStoreManagerInitException(Throwable cause) {
		super(cause);
	}

}
