/*
 * Unchecked exception whose four constructors mirror RuntimeException's public ones and pass every
 * argument straight through.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class KeyStoreNotReadableException extends RuntimeException {
	public KeyStoreNotReadableException() {
		super();
	}

	public KeyStoreNotReadableException(String message, Throwable cause) {
		super(message, cause);
	}

	public KeyStoreNotReadableException(String message) {
		super(message);
	}

	public KeyStoreNotReadableException(Throwable cause) {
		super(cause);
	}

}
