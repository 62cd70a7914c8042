/*
 * Unchecked exception with a fixed serialVersionUID, so its serialized form stays stable across
 * recompiles. All constructors delegate to RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class MaxUploadSizeExceededException extends RuntimeException{
	private static final long serialVersionUID = 415897198119824968L;

	public MaxUploadSizeExceededException() {
		super();
	}

	/**
	 * Mirrors RuntimeException's protected four-argument constructor, letting callers disable
	 * suppressed exceptions or skip filling in the stack trace.
	 */
	public MaxUploadSizeExceededException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public MaxUploadSizeExceededException(String message, Throwable cause) {
		super(message, cause);
	}

	public MaxUploadSizeExceededException(String message) {
		super(message);
	}

	public MaxUploadSizeExceededException(Throwable cause) {
		super(cause);
	}
}
