/*
 * Checks one fixed-width record held as a string. It reads a country code from characters 190 to
 * 192 and a yyyyMMdd birth date from characters 243 to 250, then flags disallowed countries and
 * ages under 18 or over 120 measured from the current time. Each check first tests the string's
 * length so that its substring calls stay in range. readFileContent loads a file into one string
 * for such checks.
 */
package de.valrotec.oneclick.healthtransfer.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProperitaerUtil {


	/**
	 * Liefert true, wenn das Länderkennzeichen im proprietären Format
	 * nicht erlaubt ist.
	 * @param fileContent String mit den einzelnen Zeilen
	 * @return true oder false
	 */
	public static final boolean isInvalidCountryProperitaer(String fileContent) {

		boolean result = false;
		// Lengths 253 to 259 are accepted. The country field is trimmed and lowercased, so " AT"
		// becomes "at" and is allowed.
		if (fileContent != null	&& fileContent.length() > 252	&& fileContent.length() < 260) {
			String countryStr = fileContent.substring(190, 193).trim();
			if (countryStr != null) {
				countryStr = countryStr.trim().toLowerCase();
			}
			// A blank country field counts as allowed, as do d, de, a, at and ch.
			if (countryStr != null
					&& !countryStr.equals("")
					&& !countryStr.equals("d")
					&& !countryStr.equals("de")
					&& !countryStr.equals("a")
					&& !countryStr.equals("at")
					&& !countryStr.equals("ch")
					) {
				result = true;
			}
		}
		return result;
	}

	public static final boolean personUnter18(String fileContent) {

		boolean result = false;
		if (fileContent != null
				&& fileContent.length() >= 254
				&& fileContent.length() < 260) {
			// A minimum length of 254 keeps substring(243, 251) within range.
			Date date = getGebDatFromFileProperitaer(fileContent);
			if (date != null) {

				Calendar calendar = new GregorianCalendar();
				calendar.setTime(new Date(System.currentTimeMillis()));
				// The cutoff is this moment, 18 years back. A birth date is midnight local time,
				// so someone turning 18 today lies before the cutoff and is not counted as under
				// 18.
				calendar.add(Calendar.YEAR, -18);
				if (date.getTime() > calendar.getTimeInMillis()) {
					result = true;
				}
			}
		}
		return result;
	}

	public static final boolean personUeber120(String fileContent) {

		boolean result = false;
		if (fileContent != null
				&& fileContent.length() >= 254
				&& fileContent.length() < 260) {
			Date date = getGebDatFromFileProperitaer(fileContent);
			if (date != null) {

				Calendar calendar = new GregorianCalendar();
				calendar.setTime(new Date(System.currentTimeMillis()));
				// Only birth dates strictly before this moment, 120 years back, are flagged.
				calendar.add(Calendar.YEAR, -120);
				if (date.getTime() < calendar.getTimeInMillis()) {
					result = true;
				}
			}
		}
		return result;
	}


	public static final Date getGebDatFromFileProperitaer(String fileContent) {
		Date result = null;
		// This method does no null or length check of its own, so callers must pass at least 251
		// characters. A blank field returns null.
		String dateStr = fileContent.substring(243, 251).trim();
		if (dateStr.length() > 1) {
			// For example, "19800315" gives year 1980, month index 2 (March), day 15. Non-digit
			// text throws NumberFormatException.
			GregorianCalendar calendar = new GregorianCalendar(
					Integer.parseInt(dateStr.substring(0, 4)),
					// Monat 1 - 12 in den 0-basierten Calendar-Monat umrechnen
					Integer.parseInt(dateStr.substring(4, 6)) -1,
					Integer.parseInt(dateStr.substring(6, 8)));
			result = calendar.getTime();
		}
		return result;
	}

	/**
	 *  Inhalt Datei einlesen
	 * @param filename Dateiname
	 * @param encoding Encoding (e.g. ISO-8859-1)
	 * @return containing file content text
	 */
	public static String readFileContent(final String filename, final String encoding) throws IOException {

		StringBuilder contents = new StringBuilder();
		BufferedReader input =  null;
		File file =  new File(filename);
		try {

			//use buffering, reading one line at a time
			if (encoding == null) {
				// Without an encoding, the platform default charset decodes the file.
				input = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			} else {
				input = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			}

			String line = null;
			while (( line = input.readLine()) != null){
				contents.append(line);
				// Every line, including the last one, gets the platform separator. Lines "a" and
				// "b" therefore become "a\nb\n" on Unix.
				contents.append(System.getProperty("line.separator"));
			}
		}
		finally {
			if (input != null) {
				input.close();
			}
		}
		return contents.toString();
	}
}
