/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class FileIsEmptyException extends RuntimeException {
	public FileIsEmptyException(String message) {
		super(message);
	}
}
