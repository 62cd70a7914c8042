/*
 * Unchecked exception adding nothing to RuntimeException. Each constructor delegates its message
 * and/or cause directly, so throwers need no throws clause.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class KeyStoreNotWriteableException extends RuntimeException {
	public KeyStoreNotWriteableException() {
		super();
	}

	public KeyStoreNotWriteableException(String message, Throwable cause) {
		super(message, cause);
	}

	public KeyStoreNotWriteableException(String message) {
		super(message);
	}

	public KeyStoreNotWriteableException(Throwable cause) {
		super(cause);
	}

}
