/*
 * Unchecked exception with no state of its own. It only forwards an optional message and cause to
 * RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class KeyStoreNotValidException extends RuntimeException {
	public KeyStoreNotValidException() {
		super();
	}

	public KeyStoreNotValidException(String message, Throwable cause) {
		super(message, cause);
	}

	public KeyStoreNotValidException(String message) {
		super(message);
	}

	public KeyStoreNotValidException(Throwable cause) {
		super(cause);
	}

}
