/*
 * Unchecked exception with no added behaviour. Message and cause reach RuntimeException unchanged
 * through the four matching constructors.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class KeyStoreNotCreatedException extends RuntimeException {
	public KeyStoreNotCreatedException() {
		super();
	}

	public KeyStoreNotCreatedException(String message, Throwable cause) {
		super(message, cause);
	}

	public KeyStoreNotCreatedException(String message) {
		super(message);
	}

	public KeyStoreNotCreatedException(Throwable cause) {
		super(cause);
	}

}
