/*
 * Unchecked exception that simply wraps a message and/or cause. Every constructor delegates
 * directly to RuntimeException without extra logic.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class ImportCertificateException extends RuntimeException {
	public ImportCertificateException() {
		super();
	}

	public ImportCertificateException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImportCertificateException(String message) {
		super(message);
	}

	public ImportCertificateException(Throwable cause) {
		super(cause);
	}

}
