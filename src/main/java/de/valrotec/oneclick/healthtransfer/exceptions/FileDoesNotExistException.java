/*
 * Unchecked exception holding nothing beyond RuntimeException's message and cause, which each
 * constructor passes through unchanged.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class FileDoesNotExistException extends RuntimeException{
	public FileDoesNotExistException() {
		super();
	}

	public FileDoesNotExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileDoesNotExistException(String message) {
		super(message);
	}

	public FileDoesNotExistException(Throwable cause) {
		super(cause);
	}
}
