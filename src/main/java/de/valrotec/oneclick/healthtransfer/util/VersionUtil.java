package de.valrotec.oneclick.healthtransfer.util;

import de.valrotec.oneclick.commons.constants.Constants;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class VersionUtil {

	/**
	 * Liefert die Version der Anwendung aus dem Manifest des Pakets.
	 * 
	 * @return String
	 */
	public final String getVersion() {

		Package p = this.getClass().getPackage();
		// Null unless the manifest of the loading jar sets Implementation-Version.
		String s = p.getImplementationVersion();

		if (s == null || s.length() == 0) {
			s = "Version unbekannt";
		}
		return s;
	}

	/**
	 * Liefert den Pfad, in den die Anwendung installiert ist. Es wird der
	 * favicon genutzt, um den Pfad der Anwendung zu erhalten.
	 * 
	 * @return String
	 * @throws URISyntaxException
	 */
	public static String getInstallationPath() throws URISyntaxException {
		String os = System.getProperty("os.name");
		URL url = ClassLoader.getSystemResource(Constants.ICON_NAME);
		// Drops "jar:" so the URI starts with "file:/". An example is
		// jar:file:/C:/app/x.jar!/icon.png.
		URI uri = new URI(url.toString().substring(4));// Achtung! URL-String
														// muss 'file:/' am
														// Anfang haben!
		File file = new File(uri);
		String filePath = file.getAbsolutePath();
		// Pfad bis zum '!' des jar-URLs ist die jar-Datei
		int index = filePath.indexOf('!');
		String temp = filePath.substring(0, index);

		String installationPath = "";
		if (os.startsWith("Windows")) {
			// Windows Systeme
			installationPath = temp.substring(0, temp.lastIndexOf("\\") + 1);
		} else {
			// Unix/ Mac Systeme
			installationPath = temp.substring(0, temp.lastIndexOf("/") + 1);
		}
		return installationPath;
	}

}
