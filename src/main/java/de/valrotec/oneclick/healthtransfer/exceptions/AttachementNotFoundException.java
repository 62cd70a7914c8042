/*
 * Unchecked exception with no fields of its own. Each constructor hands its arguments straight to
 * RuntimeException.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class AttachementNotFoundException extends RuntimeException {
	public AttachementNotFoundException() {
		super();
	}

	/**
	 * Exposes RuntimeException's protected four-argument form, so a caller can turn off
	 * suppression or stack-trace capture.
	 */
	public AttachementNotFoundException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public AttachementNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public AttachementNotFoundException(String message) {
		super(message);
	}

	public AttachementNotFoundException(Throwable cause) {
		super(cause);
	}

}
