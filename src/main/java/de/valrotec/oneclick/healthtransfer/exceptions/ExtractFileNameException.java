/*
 * Unchecked marker exception. Each constructor only delegates to the matching RuntimeException
 * constructor, so callers need not declare it.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class ExtractFileNameException extends RuntimeException {
	public ExtractFileNameException() {
		super();
	}

	public ExtractFileNameException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExtractFileNameException(String message) {
		super(message);
	}

	public ExtractFileNameException(Throwable cause) {
		super(cause);
	}

}
