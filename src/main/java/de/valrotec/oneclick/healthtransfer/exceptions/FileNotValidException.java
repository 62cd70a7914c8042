/*
 * Unchecked, message-only exception; methods throwing it need no throws clause.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class FileNotValidException extends RuntimeException {
	public FileNotValidException(String message) {
		super(message);
	}
}
