/*
 * Unchecked exception that pins its serialVersionUID, so serialized instances stay compatible
 * across recompiles. Constructors only forward message and cause to RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class SendFileFailedException extends RuntimeException {
	private static final long serialVersionUID = 6170507643867767733L;

	public SendFileFailedException() {
		super();
	}

	public SendFileFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public SendFileFailedException(String message) {
		super(message);
	}

	public SendFileFailedException(Throwable cause) {
		super(cause);
	}

}
