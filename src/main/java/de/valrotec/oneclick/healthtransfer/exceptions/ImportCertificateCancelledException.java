/*
 * Unchecked exception with only pass-through constructors for message, cause or both. Nothing is
 * recorded beyond what RuntimeException stores.
 */
package de.valrotec.oneclick.healthtransfer.exceptions;

public class ImportCertificateCancelledException extends RuntimeException {
	public ImportCertificateCancelledException() {
		super();
	}

	public ImportCertificateCancelledException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImportCertificateCancelledException(String message) {
		super(message);
	}

	public ImportCertificateCancelledException(Throwable cause) {
		super(cause);
	}

}
