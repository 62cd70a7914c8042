/*
 * Computes lowercase hexadecimal MD5 digests of either a file's bytes or a string's bytes. Both
 * public methods end in md5Hex, which hashes the bytes and formats each digest byte as two hex
 * digits. File errors and short reads are rethrown as IllegalStateException.
 */
package de.valrotec.oneclick.healthtransfer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Md5 {

	/**
	 * Konstruktor.
	 */
	private Md5() {
		super();
	}

	private static final Logger LOGGER = LoggerFactory
			.getLogger(Md5.class);

	/**
	 * Liest die Datei ein und liefert ihren MD5-Hash als hexa-decimal String
	 *
	 * @param filename
	 * @return MD5-Hash der Datei
	 * @throws IllegalStateException
	 */
	public static String getMd5FromFile(final String filename) throws IllegalStateException {

		String s = "";
		FileInputStream fis = null;
		try {
			File f = new File(filename);
			fis = new FileInputStream(f);
			// The buffer is sized to the whole file and filled with one read call; the check below
			// throws if fewer bytes arrived, so a partly read file is never hashed.
			byte[] ba = new byte[(int) f.length()];
			// Daten mit der Größe der Datei in ba einlesen
			int dataLen = fis.read(ba);
			fis.close();
			if (dataLen != ba.length) {
				throw new IllegalStateException(
						"Fehler bei der Vorbereitung der Datei für SVC_UPLOAD.");
			}
			s = md5Hex(ba);
		} catch (FileNotFoundException fnfe) {
			throw new IllegalStateException(fnfe);
		} catch (IOException ioe) {
			throw new IllegalStateException(ioe);
		} finally {
			// This close covers exceptions thrown before the close inside the try.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
					throw new IllegalStateException(ioe);
				}
			}
		}
		return s;
	}

	private static String md5Hex(final byte[] input) {

		StringBuilder sb = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] ba = md.digest(input);

			for (byte b : ba) {
				// %02x pads to two digits and maps negative bytes to their unsigned value, so 0x0a
				// becomes "0a" and -1 becomes "ff", giving 32 characters in all.
				sb.append(String.format("%02x", b));
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the error is only logged and an empty string is returned.
			LOGGER.error("Exception: ", e);
		}
		return sb.toString();
	}

	public static String getMd5FromString(final String data) {
		// getBytes uses the platform default charset, so non-ASCII text can hash differently on
		// other systems.
		return md5Hex(data.getBytes());
	}
}
