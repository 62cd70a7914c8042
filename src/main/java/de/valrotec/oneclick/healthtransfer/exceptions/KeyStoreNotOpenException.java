/*
 * Unchecked exception with no fields. It is distinguishable from other runtime errors only by its
 * type when caught.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class KeyStoreNotOpenException extends RuntimeException {
	public KeyStoreNotOpenException() {
		super();
	}

	public KeyStoreNotOpenException(String message, Throwable cause) {
		super(message, cause);
	}

	public KeyStoreNotOpenException(String message) {
		super(message);
	}

	public KeyStoreNotOpenException(Throwable cause) {
		super(cause);
	}

}
