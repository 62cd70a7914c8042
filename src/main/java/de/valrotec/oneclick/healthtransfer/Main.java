/*
 * Runs a command-line upload tool: it configures logback, checks the arguments, makes sure a valid
 * key store exists (offering a certificate import if not), may run an external updater, and then
 * either uploads a file or sends a pre-check request ("voranfrage") to a server read from
 * server.ini. main drives the whole sequence and leaves early on each failure, showing a Swing
 * dialog unless quiet mode is set. The static fields wrapperCall and pathOfProgramms are set by
 * main and read by the dialog helpers and by callUpdater, so main must set them first. In wrapper
 * mode, which depends on the third argument, most messages are also written to standard output.
 */
package de.valrotec.oneclick.healthtransfer;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import de.valrotec.oneclick.commons.anfragen.model.Person;
import de.valrotec.oneclick.commons.constants.Constants;
import de.valrotec.oneclick.commons.constants.UIText;
import de.valrotec.oneclick.commons.util.DialogUtil;
import de.valrotec.oneclick.commons.util.DocumentUtil;
import de.valrotec.oneclick.commons.util.ResponseUtil;
import de.valrotec.oneclick.healthtransfer.dialog.UploadDialog;
import de.valrotec.oneclick.healthtransfer.dialog.UploadDialogResult;
import de.valrotec.oneclick.healthtransfer.exceptions.AttachementNotFoundException;
import de.valrotec.oneclick.healthtransfer.exceptions.CreateServerListFailedException;
import de.valrotec.oneclick.healthtransfer.exceptions.ExtractFileNameException;
import de.valrotec.oneclick.healthtransfer.exceptions.FileDoesNotExistException;
import de.valrotec.oneclick.healthtransfer.exceptions.FileIsEmptyException;
import de.valrotec.oneclick.healthtransfer.exceptions.FileNotValidException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreManagerInitException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotCreatedException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotValidException;
import de.valrotec.oneclick.healthtransfer.exceptions.MaxUploadSizeExceededException;
import de.valrotec.oneclick.healthtransfer.exceptions.SendFileFailedException;
import de.valrotec.oneclick.healthtransfer.exceptions.SendVoranfrageFailedException;
import de.valrotec.oneclick.healthtransfer.util.CommandLineUtil;
import de.valrotec.oneclick.healthtransfer.util.ProperitaerUtil;
import de.valrotec.oneclick.healthtransfer.util.VersionUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.ini4j.InvalidFileFormatException;
import org.ini4j.Profile;
import org.ini4j.Wini;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Startklasse.
 *
 */
public class Main {
	private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);
	/**
	 * Set in main when the third argument contains "anfrage_wrapper" or "upload_wrapper"; the
	 * show*Dlg helpers read it to decide whether to also print a one-line copy of their message to
	 * standard output.
	 */
	private static boolean wrapperCall = false;
	/**
	 * Set once in main from VersionUtil.getInstallationPath before callUpdater runs; callUpdater
	 * appends the updater's file name to it directly and drops its last character to get the
	 * working directory, so it is expected to end with a separator.
	 */
	private static String pathOfProgramms = "";

	/**
	 * Each failure step logs and returns without calling System.exit; only a run that gets through
	 * every check reaches the final System.exit(0).
	 */
	public static void main(String[] args) {
		String vddsIniPath = null;
		boolean quiet = false;
		
		// assume SLF4J is bound to logback in the current environment
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		// load configuration from classpath
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			// Stopping and resetting the context drops any configuration logback loaded on its
			// own, so only the settings in logback.xml from the classpath apply.
			lc.stop();
			lc.reset();
			configurator.setContext(lc);
			configurator.doConfigure(ClassLoader.getSystemResource("logback.xml"));
		} catch (JoranException je) {
			// StatusPrinter will handle this
			StatusPrinter.print(lc.getStatusManager());
		}
		
		// IMPORTANT: Option instances can only be used once!
		Options options = buildCommandLineOptions();
		StringBuffer listOfParameter = new StringBuffer();
		if (args.length > 0) {
			/*
			 * Zum Mitloggen der uebergebenen Parameter, wird ein StringBuffer befuellt und zum Schluss ausgegeben.
			 */
			for (int i = 0; i < args.length; i++) {
				// Each argument becomes "Parameter_n: value ; ", with n counting from 1.
				listOfParameter.append("Parameter_" + (i + 1) + ": " + args[i] + " ; ");
			}

			String tempListOfParam = listOfParameter.toString().trim();
			// Cuts the text at the last ';' so the trailing separator is not logged; for args
			// {"a","b"} the log shows "Parameter_1: a ; Parameter_2: b".
			LOGGER.info("[List of Parameters][{}]", new Object[] { tempListOfParam.substring(0, tempListOfParam.lastIndexOf(";")) });
			// Wrapper mode is detected only from the third argument, by substring match, so an
			// argument like "x_upload_wrapper_y" also counts.
			if (args.length >= 3 && (args[2].indexOf("anfrage_wrapper") != -1 || args[2].indexOf("upload_wrapper") != -1)) {
				wrapperCall = true;
			}
			// quiet is set only for an anfrage wrapper call with a fourth argument containing
			// "quiet"; vddsIniPath is set only for an upload wrapper call that passes a vddsini
			// parameter.
			if (wrapperCall && args.length > 3) {
				if (args[2].indexOf("anfrage_wrapper") != -1 && args[3].indexOf("quiet") != -1) {
					quiet = true;
				}
				if (args[2].indexOf("upload_wrapper") != -1 && CommandLineUtil.containsParam(args, "vddsini")) {
					vddsIniPath = CommandLineUtil.getVddsIniPath(args);
					LOGGER.info("VDDS-INI: " + vddsIniPath);
				}
			}
		}

		// Every later step that builds paths, such as KeyStoreManager.init and callUpdater,
		// depends on this installation path, so a failure here ends the program at once.
		try {
			// Ermittlung des Installations-Verzeichnis
			pathOfProgramms = VersionUtil.getInstallationPath();
			LOGGER.info("pathOfProgramms: " + pathOfProgramms);
		} catch (URISyntaxException e) {
			LOGGER.error("[error][{}]", new Object[] { e });
			if (!quiet) {
				showDetermineInstallationPathErrorDlg();
			}
			return;
		}

		// Initialisieren des KeyStore Managers und des Zertifikat.
		KeyStoreManager ksm = new KeyStoreManager();
		// Set only after ksm.init succeeds; the loop below keeps running until both openKeyStore
		// and isKeyStoreValid return without throwing.
		boolean fKeyStoreOpen;
		try {
			ksm.init(pathOfProgramms);
			fKeyStoreOpen = false;
		} catch (KeyStoreManagerInitException ksmie) {
			LOGGER.error("[error][{}]", new Object[] { ksmie });
			if (!quiet) {
				showKeyStoreManagerInitErrorDlg();
			}
			return;
		}
		// On an invalid store the user may import a certificate; after an import attempt, whether
		// it succeeded or failed, the loop opens and validates the store again. The only ways out
		// are a valid store, Cancel in the confirm dialog, or Cancel in the file chooser.
		while (!fKeyStoreOpen) {
			try {
				ksm.openKeyStore();
				ksm.isKeyStoreValid();
				fKeyStoreOpen = true;
			} catch (KeyStoreNotValidException ksnve) {
				LOGGER.error("[error][{}]", new Object[] { ksnve });

				int answer = showImportCertificateDlg();
				// Only CANCEL_OPTION ends the program here; closing the confirm dialog returns a
				// different value and leads on to the file chooser.
				if (answer == JOptionPane.CANCEL_OPTION) {
					showValidCertificateNeededDlg();
					return;
				} else {	
					JFileChooser fileChooser;
					// When MacFinder.getOperatingSystem() returns 2, the chooser opens in the
					// current working directory; otherwise it uses the JFileChooser default
					// directory.
					if (MacFinder.getOperatingSystem() == 2) {
						fileChooser = new JFileChooser(".");
					} else {						
						fileChooser = new JFileChooser();
					}
					// A chooser result other than APPROVE_OPTION or CANCEL_OPTION, such as
					// ERROR_OPTION, does nothing here and the loop shows the import dialog again.
					int returnValue = fileChooser.showOpenDialog(null);
					if (returnValue == JFileChooser.APPROVE_OPTION) {
						File selFile = fileChooser.getSelectedFile();
						LOGGER.info("[Path of certificate][{}]", new Object[] { selFile.getAbsolutePath() });

						// The password may be empty; ksm.createKeyStore receives whatever was
						// typed.
						char[] password = showEnterPasswordDlg();

						try {
							ksm.createKeyStore(password, selFile.getAbsolutePath());
							showImportCertificateSuccessfulDlg();
							fKeyStoreOpen = false;
						} catch (KeyStoreNotCreatedException ksnce) {
							LOGGER.error("[error][{}]", new Object[] { ksnce });
							showImportCertificateFailedDlg();
							fKeyStoreOpen = false;
						}
					} else if (returnValue == JFileChooser.CANCEL_OPTION) {
						showValidCertificateNeededDlg();
						return;
					}
				}
			}
		}

		// The updater is skipped in quiet mode and when MacFinder.getOperatingSystem() is not 0;
		// in that case this default lets the file handling below run.
		String resultOfCall = "noUpdate";
		if (!quiet && (MacFinder.getOperatingSystem() == 0)) {
			resultOfCall = callUpdater();
			LOGGER.info("[Result of Updater: {}]", new Object[]{resultOfCall});
		}

		// Checked only after the key store and updater steps, so even a call without arguments may
		// show the certificate dialogs. HelpFormatter prints the usage to standard output.
		if (args.length == 0) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("mustertransfer Abrechnungsdatei | Option", options);
			LOGGER.error("[args.length == 0]");
			return;
		}
		
		// Processing continues only if the updater output contains "error" or "noUpdate"; any
		// other output skips straight to System.exit(0), so the file is not sent in that run.
		if ((resultOfCall.indexOf("error") != -1) || (resultOfCall.indexOf("noUpdate") != -1)) {
			// kein Update oder der Updater lieferte einen Fehler, daher weitermachen..

			// parse command line arguments
			CommandLineParser parser = new GnuParser();
			CommandLine line;
			
			// A ParseException is only logged, and no dialog is shown even when quiet is false.
			try {
				// parse the command line arguments
				line = parser.parse(options, args);
			} catch (ParseException pe) {
				LOGGER.error("[error][{}]", new Object[] { pe });
				return;
			}

			String filename;
			try {
				// The checks run in this order: name extracted, extension accepted, file exists,
				// file not empty. isFileEmpty relies on the existence check, because File.length
				// returns 0 for a missing file.
				filename = extractFileName(line, args);
			} catch (ExtractFileNameException efne) {
				LOGGER.error("[error][{}]", new Object[] { efne });
				return;
			}

			try {
				isFileValid(filename);
			} catch (FileNotValidException fnve) {
				LOGGER.error("[error][{}]", new Object[] { fnve });
				if (!quiet) {
					showFileNotValidDlg();
				}
				return;
			}

			try {
				fileExists(filename);
			} catch (FileDoesNotExistException fdnee) {
				LOGGER.error("[error][{}]", new Object[] { fdnee });
				if (!quiet) {
					showFileNotFoundDlg(filename);
				}
				return;
			}
			
			try {
				isFileEmpty(filename);
			} catch (FileIsEmptyException fiee) {
				LOGGER.error("[error][{}]", new Object[] { fiee });
				if (!quiet) {
					showFileIsEmptyDlg(filename);
				}
				return;
			}

			// Gibt es ein Proxy
			ProxyData proxyData;
			// A missing host in server.ini throws CreateServerListFailedException, and a
			// non-numeric port makes the Integer.parseInt calls below throw; neither is caught in
			// main.
			Map<String, String> servers = createServerList();
			Map<String, String> services = createServicesList();
			// proxy.ini is opened relative to the current working directory, not pathOfProgramms.
			proxyData = createProxyData(quiet);

			if (line.hasOption("upload")) {
				boolean isWrapper = false;
				// Unlike the global wrapperCall, only an upload wrapper marker makes the upload a
				// wrapper upload; vddsIniPath is non-null only in that case.
				if (args.length >= 3 && args[2].indexOf("upload_wrapper") != -1) {
					isWrapper = true;
				}
				// Client Authentifizierung Anmeldung bei Server Authentifizierung Host und Port festlegen
				handleUpload(filename, ksm, servers.get("host"), Integer.parseInt(servers.get("port")),
						services.get("SVC_UPLOAD"), isWrapper, proxyData, vddsIniPath);
			} else if (line.hasOption("voranfrage")) {
				boolean isWrapper = false;
				// A voranfrage counts as a wrapper call only with exactly 3 or 4 arguments. Other
				// calls that are not quiet first check the file content and stop with a dialog for
				// a foreign country code or an age under 18 or over 120.
				if ((args.length == 3 || args.length == 4) && args[2].indexOf("anfrage_wrapper") != -1) {
					isWrapper = true;
				} else {
					if (!quiet) {
						try {				
							// feldinhalt ermitteln
							String fileContent = ProperitaerUtil.readFileContent(filename, Constants.ENCODING);				
							
							// Besitzt Rechnungsempfaenger ein anderes Nationalitaetenkennzeichen?		
							if (ProperitaerUtil.isInvalidCountryProperitaer(fileContent)) { 
								DialogUtil.showForeignCountryDlg();				  	
								return;
								
							// Besitzt Rechnungsempfaenger ein gueltiges Alter?
							} else if (ProperitaerUtil.personUnter18(fileContent)) {
								DialogUtil.showPersonUnter18Dlg();
								return;
							} else if (ProperitaerUtil.personUeber120(fileContent)) {
								DialogUtil.showPersonUeber120Dlg();
								return;
							}
						} catch (IOException e) {
							
						}
					}
				}			
				// Reached after the content checks pass, in quiet mode, or when reading the file
				// for the checks threw an IOException.
				handleVoranfrage(filename, ksm, servers.get("host"), Integer.parseInt(servers.get("port")),
						services.get("SVC_VORANFRAGE"), isWrapper, quiet, proxyData);
			} else {
				// With neither option given, the file is uploaded as a non-wrapper upload without
				// attachments, unless CommandLineUtil reports a wrapper call.
				if (!CommandLineUtil.isWrapperCall(args) && !line.hasOption("voranfrage")) {		
					// Client Authentifizierung Anmeldung bei Server Authentifizierung Host und Port festlegen
					handleUpload(filename, ksm, servers.get("host"), Integer.parseInt(servers.get("port")),
							services.get("SVC_UPLOAD"), false, proxyData, null);
				}
			}			
		}

		// Ends the JVM even if threads started by the Swing dialogs are still alive; the exit code
		// is 0 whatever the outcome.
		System.exit(0);
	}

	/**
	 * OptionBuilder keeps its settings in static state that each create() uses and then clears, so
	 * every option's withArgName/hasArg/withDescription calls must come right before its own
	 * create(). Both "upload" and "voranfrage" take one argument.
	 */
	@SuppressWarnings("static-access")
	private static Options buildCommandLineOptions() {
		// IMPORTANT: Option instances can only be used once!
		Options options = new Options();
		OptionBuilder.withArgName("datei");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("VDDS Datei mit Aufträgen/Rechnung die hochegeladen werden soll.");

		options.addOption(OptionBuilder.create("upload"));

		OptionBuilder.withArgName("datei");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("VDDS Datei mit Rechnungsempfänger, der getestet werden soll.");

		options.addOption(OptionBuilder.create("voranfrage"));
		return options;
	}

	/**
	 * Starts the updater executable in the installation directory, passing the current version,
	 * and returns the first token it writes to standard output. Any failure, including no output
	 * at all (scanner.next throws), shows an error dialog and returns "error", which main treats
	 * like "noUpdate".
	 */
	@SuppressWarnings("unchecked")
	private static String callUpdater() {
		String calledProgramm = pathOfProgramms + "aktualisierer.exe"; // Updater Exe!
		String currentVersionNr = new VersionUtil().getVersion();

		// hier muss initial defaultwert zugewiesen werden
		String rueckgabeWert = "error";

		@SuppressWarnings("rawtypes")
		List command = new ArrayList();
		command.add(calledProgramm);
		command.add(currentVersionNr);
		ProcessBuilder builder = new ProcessBuilder(command);
		// Removes the trailing separator from the installation path; for example "C:\Prog\" gives
		// the working directory "C:\Prog".
		builder.directory(new File(pathOfProgramms.substring(0, pathOfProgramms.length() - 1)));
		try {
			LOGGER.info("[Parameter für den Updater-Aufruf][called Programm: {}][Aktuelle Versionnumer : {}]", new Object[] { calledProgramm, currentVersionNr });
			final Process process = builder.start();

			// Reads only the first token delimited by Constants.SCANNER_DELIMITER; the process is
			// not waited for and its exit code is not checked.
			Scanner scanner = new Scanner(process.getInputStream());
			scanner.useDelimiter(Constants.SCANNER_DELIMITER);
			rueckgabeWert = scanner.next();
			scanner.close();
		} catch (Exception ex) {
			LOGGER.error("[error][{}]", new Object[] { ex });
			showStartUpdaterErrorDlg();
		}

		LOGGER.info("updater rueckgabeWert: " + rueckgabeWert);
		return (rueckgabeWert);
	}

	/**
	 * Reads server.ini from the classpath as a Properties file (key=value lines) and returns a map
	 * with "host" and "port". An empty or missing host is an error, and the port defaults to
	 * "443".
	 */
	private static Map<String, String> createServerList() throws CreateServerListFailedException {
		Map<String, String> remoteSites = new HashMap<String, String>();
		try {
			Properties properties = new Properties();
			properties.load(ClassLoader.getSystemResourceAsStream("server.ini"));
			String host = properties.getProperty("host");

			if ((host == null) || (host.length() == 0)) {
				throw new CreateServerListFailedException("Fehler: Host nicht gefunden.");
			}

			remoteSites.put("host", host);
			String port = properties.getProperty("port", "443");
			remoteSites.put("port", port);

			return remoteSites;
		} catch (IOException ioe) {
			throw new CreateServerListFailedException(" beim Einlesen von server.ini.", ioe);
		}
	}

	/**
	 * The service paths are appended to the host by the connection managers; main looks them up by
	 * the keys "SVC_UPLOAD" and "SVC_VORANFRAGE".
	 */
	private static Map<String, String> createServicesList() {
		Map<String, String> serviceURLS = new HashMap<String, String>();
		serviceURLS.put("SVC_UPLOAD", "/kunde/sendfiledirect.htm");
		serviceURLS.put("SVC_VORANFRAGE", "/kunde/newvoranfragedirect.htm");
		return serviceURLS;
	}

	/**
	 * Returns inactive proxy settings unless proxy.ini exists and proxy_active is exactly "1".
	 * With it active, proxy_host and proxy_port are required, and user and password are set only
	 * when non-empty, after trimming.
	 */
	private static ProxyData createProxyData(boolean quiet) {
		ProxyData proxySettings = new ProxyData();
		proxySettings.setActive(false);

		String proxyActive;
		String proxyHost;
		String proxyPort;
		String proxyUser;
		String proxyPassword;
		try {
			File file = new File("proxy.ini");
			if (file.exists()) {
				Properties p = new Properties();
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
				p.load(stream);
				stream.close();

				proxyActive = p.getProperty("proxy_active");
				proxyHost = p.getProperty("proxy_host");
				proxyPort = p.getProperty("proxy_port");
				if ((proxyActive != null) && (proxyActive.equals("1"))) {
					// A missing host or port shows a dialog (unless quiet) and then throws, so
					// main never gets half-filled proxy settings.
					if ((proxyHost == null) || (proxyPort == null)) {
						if (!quiet) {
							showProxyErrorDlg();
						}
						throw new CreateServerListFailedException("Kein Proxy-Host, oder Proxy-Port: ");
					}
					proxySettings.setActive(true);
					proxySettings.setHost(proxyHost);
					// A non-numeric proxy_port makes Integer.parseInt throw NumberFormatException,
					// which the IOException handler below does not catch.
					proxySettings.setPort(Integer.parseInt(proxyPort));

					proxyUser = p.getProperty("proxy_user");
					if ((proxyUser != null) && (!proxyUser.equals(""))) {
						proxySettings.setUser(proxyUser.trim());
					}
					proxyPassword = p.getProperty("proxy_password");
					if ((proxyPassword != null) && (!proxyPassword.equals(""))) {
						proxySettings.setPassword(proxyPassword.trim());
					}
				} else {
					proxySettings.setActive(false);
				}
			} else {
				proxySettings.setActive(false);
			}
		} catch (IOException ioe) {
			throw new CreateServerListFailedException("Fehler beim Einlesen von proxy.ini.: ", ioe);
		}
		return proxySettings;
	}

	/**
	 * Unlike most other dialog helpers, this one writes nothing to standard output in wrapper
	 * mode.
	 */
	private static void showStartUpdaterErrorDlg() {
		JOptionPane.showMessageDialog(null, UIText.DLG_START_UPDATER_ERROR + UIText.LINE_SEPARATOR + "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + UIText.LINE_SEPARATOR
				+ "(ERRORCODE 009)", "Error", JOptionPane.ERROR_MESSAGE, Constants.eosIcon);
	}

	private static int showImportCertificateDlg() {
		return JOptionPane.showConfirmDialog(null, UIText.DLG_CERT_IMPORT, "Muster Transfer AG - Import des Zertifikates",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, Constants.eosIcon);
	}

	/**
	 * Embeds a JPasswordField in a message dialog and reads it after the dialog closes; the
	 * returned array holds whatever was typed, possibly empty.
	 */
	private static char[] showEnterPasswordDlg() {
		JPasswordField passwordField = new JPasswordField(15);
		passwordField.setEchoChar('*');
		JOptionPane.showMessageDialog(null, passwordField, "Bitte geben Sie das Passwort ein",
				JOptionPane.OK_OPTION, Constants.eosIcon);
		return passwordField.getPassword();
	}

	/**
	 * Like the other show*Dlg helpers, it prints a one-line copy of the message when wrapperCall
	 * is true and then shows the dialog in every case.
	 */
	private static void showValidCertificateNeededDlg() {
		if (wrapperCall) {
			System.out.print("ACHTUNG: Sie haben kein Zertifikat installiert!(ERRORCODE 001)");
		}

		String message = "ACHTUNG: Sie haben kein Zertifikat installiert!" + UIText.LINE_SEPARATOR + "(ERRORCODE 001)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}

	private static void showImportCertificateSuccessfulDlg() {
		JOptionPane.showMessageDialog(null, "Das Zertifikat wurde erfolgreich importiert.", "Hinweis", JOptionPane.OK_OPTION,
				Constants.eosIcon);
	}

	private static void showImportCertificateFailedDlg() {
		if (wrapperCall) {
			System.out.print("Das Zertifikat konnte nicht importiert werden." + "Bitte überprüfen Sie Ihr Zertifikat sowie das Passwort."
					+ "(ERRORCODE 002)");
		}

		String message = "Das Zertifikat konnte nicht importiert werden." + UIText.LINE_SEPARATOR
				+ "Bitte überprüfen Sie Ihr Zertifikat sowie das Passwort." + UIText.LINE_SEPARATOR + "(ERRORCODE 002)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}

	private static void showFileNotValidDlg() {
		if (wrapperCall) {
			System.out.print("Die angegebene Datei entspricht keinem gültigen Dateityp."
							+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + "(ERRORCODE 003)");
		}

		String message = "Die angegebene Datei entspricht keinem gültigen Dateityp." + UIText.LINE_SEPARATOR
				+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung."
				+ UIText.LINE_SEPARATOR + "(ERRORCODE 003)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}

	private static void showFileNotFoundDlg(String filename) {
		if (wrapperCall) {
			System.out.print("Die angegebene Datei existiert nicht: " + filename + "(ERRORCODE 004)");
		}

		String message = "Die angegebene Datei existiert nicht: " + UIText.LINE_SEPARATOR + filename
				+ UIText.LINE_SEPARATOR + "(ERRORCODE 004)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}

	private static void showFileIsEmptyDlg(String filename) {
		if (wrapperCall) {
			System.out.print("Die angegebene Datei is leer: " + filename + "(ERRORCODE 008)");
		}

		String message = "Die angegebene Datei is leer: " + UIText.LINE_SEPARATOR + filename
				+ UIText.LINE_SEPARATOR + "(ERRORCODE 008)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}

	
	/**
	 * Shown when KeyStoreManager.init fails in main.
	 */
	private static void showKeyStoreManagerInitErrorDlg() {
		if (wrapperCall) {
			System.out.print("Es konnte keine Netzwerkkarte gefunden werden."
							+ "Bitte setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + "(ERRORCODE 005)");
		}

		String message = "Es konnte keine Netzwerkkarte gefunden werden." + UIText.LINE_SEPARATOR
				+ "Bitte setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + UIText.LINE_SEPARATOR
				+ "(ERRORCODE 005)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}
	

	private static void showDetermineInstallationPathErrorDlg() {
		if (wrapperCall) {
			System.out.print("Das Installations-Verzeichnis konnte nicht gefunden werden."
							+ "Bitte setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + "(ERRORCODE 010)");
		}

		String message = "Das Installations-Verzeichnis konnte nicht gefunden werden." + UIText.LINE_SEPARATOR
				+ "Bitte setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + UIText.LINE_SEPARATOR
				+ "(ERRORCODE 010)";
		JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
	}

	private static void showProxyErrorDlg() {
		JOptionPane.showMessageDialog(null, "Fehler beim einlesen der Proxy-Konfiguration.", "Hinweis", JOptionPane.OK_OPTION,
				Constants.eosIcon);
	}

	/**
	 * In a wrapper call the name comes from the -upload or -voranfrage option value. Otherwise all
	 * arguments are joined with single spaces, skipping the first one when an option is present.
	 * An empty or null result throws ExtractFileNameException.
	 */
	private static String extractFileName(CommandLine line, String[] args) throws ExtractFileNameException {
		String s = "";

		if (CommandLineUtil.isWrapperCall(args)) {
			if (line.hasOption("upload")) {
				s = line.getOptionValue("upload");
			} else if (line.hasOption("voranfrage")) {
				s = line.getOptionValue("voranfrage");
			}
		} else {
			int startParam = 0;

			// Skipping index 0 assumes the option itself is the first argument and the file name
			// follows it.
			if ((CommandLineUtil.containsParam(args, "-voranfrage")) || (CommandLineUtil.containsParam(args, "-upload"))) {
				startParam = 1;
			}

			String filename = "";
			// Joining rebuilds a path that was split at spaces: {"-upload", "C:\My", "File.txt"}
			// gives "C:\My File.txt".
			for (int i = startParam; i < args.length; i++) {
				if (!filename.equals("")) {
					filename += " ";
				}
				filename += args[i];
			}
			s = filename;
		}

		LOGGER.info("[Dateiname][{}]", new Object[] { s });
		if ((s == null) || (s.length() == 0) || (s.equals("")))
			throw new ExtractFileNameException("Der Dateiname konnte nicht ermittelt werden.");

		return s;
	}

	/**
	 * Rejects only the listed extensions, after lowercasing with the default locale and trimming:
	 * "Scan.PDF " becomes "scan.pdf" and throws. Names with any other extension, or none, pass.
	 */
	private static void isFileValid(String fileName) throws FileNotValidException {
		String t = fileName.toLowerCase(Locale.getDefault()).trim();
		if ((t.endsWith(".exe")) || 
			(t.endsWith(".jpg")) || (t.endsWith(".pdf")) || (t.endsWith(".bmp")) ||
			(t.endsWith(".mpg")) || (t.endsWith(".wmv")) || (t.endsWith(".avi")))

			throw new FileNotValidException("Die angegebene Datei entspricht keinem gültigen Dateityp.");
	}

	private static void fileExists(String file) throws FileDoesNotExistException {
		File f = new File(file);
		if (!f.exists()) {
			throw new FileDoesNotExistException("Die angegebene Datei existiert nicht: >" + file + '<');
		}
	}

	/**
	 * Runs after fileExists in main, so a length of 0 here means an existing empty file.
	 */
	private static void isFileEmpty(String file) throws FileIsEmptyException {
		File f = new File(file);
		if (f.length() < 1L) {
			throw new FileIsEmptyException("Die angegebene Datei ist leer: >" + file + '<');
		}
	}

	/**
	 * Asks the user for a comment and attachment code first, then builds the connection, reads
	 * attachment names from the INI file when vddsIniPath is given, and sends. The success and
	 * failure messages depend on wrapperFlag.
	 */
	private static void handleUpload(String file, KeyStoreManager ksm, String host, int port, String service, boolean wrapperFlag, ProxyData proxyData, String vddsIniPath) {
		try {
			UploadDialog dialog = new UploadDialog(null);
			dialog.setIconImage(Constants.eosIcon.getImage());
			// The dialog runs before any network work, so its values are ready for sendFile.
			UploadDialogResult dlgResult = dialog.showDialog();
			LOGGER.info("anlagenKnz=" + dlgResult.getAnlagenKnz());
			ConnectionManagerAuftragUpload cm = new ConnectionManagerAuftragUpload(ksm, host, port, service);
			ArrayList<String> anlagenArray = null;
			// Any failure to read the INI file leaves anlagenArray null, and the file is sent
			// without attachments.
			if (vddsIniPath != null) {
				try {
					Wini ini = new Wini(new InputStreamReader(new FileInputStream(vddsIniPath), Constants.ENCODING));
					anlagenArray = getAnlagen(ini);
				} catch (InvalidFileFormatException e1) {
					// okay
				} catch (UnsupportedEncodingException e1) {
					// Kann eigentlich nicht vorkommen
				} catch (FileNotFoundException e) {
					// okay
				} catch (IOException e) {

					// okay
				}
			}
			cm.sendFile(file, dlgResult.getKommentar(), dlgResult.getAnlagenKnz(), proxyData, anlagenArray);
			// Only wrapper uploads mention attachments in the success dialog, and only when at
			// least one attachment name was found.
			if (wrapperFlag) {
				System.out.print("Die angegebene Datei wurde erfolgreich an den ARES-Server übertragen.");
				if(anlagenArray != null && anlagenArray.size() > 0) {
					JOptionPane.showMessageDialog(null, "Die Datei und die angegebenen Anlagen wurde erfolgreich an den ARES-Server übertragen.", "Hinweis", JOptionPane.OK_OPTION,
							Constants.eosIcon);
				} else {
					JOptionPane.showMessageDialog(null, "Die angegebene Datei wurde erfolgreich an den ARES-Server übertragen.", "Hinweis", JOptionPane.OK_OPTION,
							Constants.eosIcon);					
				}
			} else {
				JOptionPane.showMessageDialog(null, "Die angegebene Datei wurde erfolgreich an den ARES-Server übertragen.", "Hinweis", JOptionPane.OK_OPTION,
						Constants.eosIcon);
			}

		} catch (SendFileFailedException sffe) {
			LOGGER.error("[error][{}]", new Object[] { sffe });
			if (wrapperFlag) {
				System.out.print("Fehler beim Versenden der Datei.Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung."
						+ "(ERRORCODE 006)");
			}
			String message = "Fehler beim Versenden der Datei." + UIText.LINE_SEPARATOR
					+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + UIText.LINE_SEPARATOR
					+ "(ERRORCODE 006)";
			JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
		} catch (AttachementNotFoundException anfe) {
			// For missing attachments only the log and, in wrapper mode, standard output get a
			// message; no dialog is shown.
			LOGGER.error("[error][{}]", new Object[] { anfe });
			if (wrapperFlag) {
				System.out.print("Eine, oder mehrere Anlagen wurden nicht gefunden.Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung."
						+ "(ERRORCODE 012)");
			}
		} catch (MaxUploadSizeExceededException musee) {
			LOGGER.error("[error][{}]", new Object[] { musee });
			if (wrapperFlag) {
				System.out.print("Die Maximal zulässige Grösse für den Upload, inklusive Anlagen wurde überschritten."
						+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung." + "(ERRORCODE 011)");
			}
			String message = "Die Maximal zulässige Grösse für den Upload, inklusive Anlagen wurde überschritten."
					+ UIText.LINE_SEPARATOR
					+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung."
					+ UIText.LINE_SEPARATOR + "(ERRORCODE 011)";
			JOptionPane.showMessageDialog(null, message, "Hinweis", JOptionPane.OK_OPTION, Constants.eosIcon);
		}
	}

	/**
	 * Sends the file and splits the response with ResponseUtil. A null result means the request
	 * failed. A wrapper call prints the raw response to standard output; otherwise an HTML summary
	 * is built from the result, the praxis id, the first line of the file and the XML part of the
	 * response.
	 */
	private static void handleVoranfrage(String file, KeyStoreManager ksm, String host, int port, String service, boolean isWrapperFlag, boolean quiet, ProxyData proxy) {
		try {
			ConnectionManagerVoranfrage cm = new ConnectionManagerVoranfrage(ksm, host, port, service);
			LOGGER.info("handleVoranfrage():");
			LOGGER.info("proxy_active=" + proxy.isActive());
			String responseMsg = cm.sendVoranfrage(file, isWrapperFlag, proxy);

			String[] responseParts = ResponseUtil.splitResponseParts(responseMsg);
			String result = ResponseUtil.getAvaResult(responseParts);
			String praxisId = ResponseUtil.getPraxisId(responseParts);
			String xmlString = ResponseUtil.getXmlString(responseParts);

			LOGGER.info("status: " + result);
			// Wrapper calls print the whole response with println, while error texts use print
			// without a line break.
			if (result != null) {
				if (isWrapperFlag) {
					System.out.println(responseMsg);
				} else {
					String patientName = "";
					// Shown as the amount when the file has no positive amount in columns 142 to
					// 150.
					String betragStr = "10.000";
					BufferedReader input = null;

					try {
						input = new BufferedReader(new InputStreamReader(new FileInputStream(file), Constants.ENCODING));
						String fileContent = input.readLine();
						
						if (fileContent != null) {
							// Reads fixed character ranges of the first line, so that line must be
							// at least 150 characters long or substring throws; the name joins the
							// trimmed ranges 130-142, 30-70 and 70-110 with two spaces between
							// them.
							patientName = fileContent.substring(130, 142).trim() + "  " + fileContent.substring(30, 70).trim() + "  " + fileContent.substring(70, 110).trim();

							String rgSchaetzStr = fileContent.substring(142, 150);
							double betrag = 0.0D;
							// The eight characters are six integer digits followed by two decimal
							// digits: "00012345" gives 123 + 45 × 0.01 = 123.45.
							if ((rgSchaetzStr != null) && (!rgSchaetzStr.equals("")) && (rgSchaetzStr.length() == 8)) {
								String rgSchaetzStrVorKomma = rgSchaetzStr.substring(0, 6);
								String rgSchaetzStrNachKomma = rgSchaetzStr.substring(6);
								int betragVorKomma = Integer.parseInt(rgSchaetzStrVorKomma);
								int betragNachKomma = Integer.parseInt(rgSchaetzStrNachKomma);
								betrag = betragVorKomma + betragNachKomma * 0.01D;
							}
							if (betrag > 0.0D) {
								// Uses grouping and two decimals with the default locale's
								// symbols; in an English locale 1234.5 becomes "1,234.50".
								DecimalFormat df = new DecimalFormat(",##0.00");
								betragStr = df.format(betrag);
							}							
						}
					} catch (FileNotFoundException e) {
						// I/O errors are wrapped so that the outer catch shows the same error
						// message (code 007) as a failed request.
						throw new SendVoranfrageFailedException(e.getMessage());
					} catch (IOException e) {
						throw new SendVoranfrageFailedException(e.getMessage());
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								throw new SendVoranfrageFailedException(e);
							}
						}
					}

					// The status and validity date are taken from the result part, and the praxis
					// id from the split response.
					int status = ResponseUtil.getStatus(result);
					String gueltigkeitDatum = ResponseUtil.getGueltigkeitsDatum(result);
					String message = DialogUtil.displayResult(status, gueltigkeitDatum, patientName, betragStr, praxisId);
					Person xmlResponse = DocumentUtil.getPersonDataFromXml(xmlString);

					// The "<br/>" separator is added only when the XML held person data.
					if (xmlResponse != null)
						message = message + "<br/>";

					String xmlAsHtml = DialogUtil.displayAvaList(xmlResponse, patientName);

					xmlAsHtml = xmlAsHtml + DialogUtil.displayRechnungen(xmlResponse, patientName);

					// The AVA list and the invoices are appended in that order, and the text ends
					// with a closing html tag.
					message = message + xmlAsHtml + "</html>";

					JOptionPane.showMessageDialog(null, message, "Ergebnis der Anfrage", JOptionPane.INFORMATION_MESSAGE, Constants.eosIcon);
				}
			} else {
				// In quiet mode a null result is only logged.
				if (!quiet) {
					JOptionPane.showMessageDialog(null, "Die Durchführung der Anfrage war nicht erfolgreich."
							+ UIText.LINE_SEPARATOR
							+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung."
							+ UIText.LINE_SEPARATOR + "(ERRORCODE 007)", "Hinweis", JOptionPane.OK_OPTION,
							Constants.eosIcon);
				}
				LOGGER.error("[error][{}]", new Object[] { "Request lieferte kein Ergebnis zurueck." });
			}
		} catch (SendVoranfrageFailedException svfe) {
			LOGGER.error("[error][{}]", new Object[] { svfe });
			if (isWrapperFlag)
				System.out
				.print("Die Durchführung der Anfrage war nicht erfolgreich. Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung. (ERRORCODE 007)");
			if (!quiet) {
				JOptionPane
				.showMessageDialog(
						null,
						"Die Durchführung der Anfrage war nicht erfolgreich."
								+ UIText.LINE_SEPARATOR
								+ "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung."
								+ UIText.LINE_SEPARATOR + "(ERRORCODE 007)", "Hinweis",
								JOptionPane.OK_OPTION, Constants.eosIcon);
			}
		}
	}

	/**
	 * Erzeugt aus einem verbundenen INI-File eine ArrayList mit den Anlagennamen.
	 * 
	 * @param ini Die VDDS-Ini Daten
	 * @return Anlagennamen
	 */
	private static ArrayList<String> getAnlagen(Wini ini) {
		// Always returns a list, possibly empty; a failure while scanning is logged, and the names
		// found up to that point are kept.
		ArrayList<String> anlagenArray = new ArrayList<String>();

		// The ANLAGEN section is looked up first; SENDEN is used only when there is no ANLAGEN
		// section, with either name matched case-insensitively.
		String sectionName = checkSectionName("ANLAGEN", ini);
		if(sectionName == null) {
			sectionName = checkSectionName("SENDEN", ini);
		}
		if (sectionName != null) {
			Profile.Section section = ini.get(sectionName);
			try {
				// Keys are visited in the section's key order. A key counts when, uppercased and
				// trimmed, it is "ANLAGE" followed by one or more digits, such as "anlage12 ".
				for (int i = 0; i < section.keySet().toArray().length; i++) {

					// Die Namen der Anlagendateien stehen in Ini Feldern, die aus dem
					// Begriff "ANLAGE" gefolgt von einer Nummer bestehen
					if (section.keySet().toArray()[i].toString().toUpperCase().trim().matches("^ANLAGE[0-9]+$")) {
						String anlageName = getFieldFromSection((section.keySet().toArray()[i]).toString(), section);
						/*
						 * Folgen dem Dateinamen Leerzeichen und eine eckige Klammer, wird alles ab diesen
						 * Leerzeichen entfernt.
						 */
						try {
							// Drops a trailing bracketed note after whitespace: "C:\scan.tif
							// [Bild]" becomes "C:\scan.tif"; a value without such a note is kept
							// as it is.
							if (anlageName.matches("^.+\\s+\\[.+$")) {
								anlageName = anlageName.split("\\s+\\[")[0];
							}
						} catch (Exception e) {
							LOGGER.error("Fehler beim Entfernen von unnoetigen Zeichen nach dem Dateinamen einer Anlage.", e);
						}
						// An empty value from getFieldFromSection is added as "".
						anlagenArray.add(anlageName);
					}
				}
				LOGGER.info("Anlagen: " + anlagenArray.size());
			} catch (Exception e) {
				LOGGER.error("[ERROR][getAnlagen()]:" + e.getMessage());
			}
		}
		return anlagenArray;
	}

	/**
	 * Überprüft einen Section-Namen.
	 * 
	 * @param search Die gesuchte Section.
	 * @param ini Quelle
	 * @return Name der Sektion
	 */
	private static String checkSectionName(String search, Wini ini) {
		// Returns the section name as stored in the INI, with its own case, for the first
		// case-insensitive match, or null when there is none.
		String result = null;

		Object[] sections = ini.keySet().toArray();
		
		try {
			for (int i = 0; i < sections.length && result == null; i++) {
				if (sections[i].toString().equalsIgnoreCase(search)) {
					result = sections[i].toString();
				}
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Liest ein Feld (Key-Value Paar) einer Section ein und liefert eventuelle String Properties zurück.
	 * 
	 * @param field Das gesuchte Feld.
	 * @param section Quelle
	 * @return den Value des Keys oder einen Leerstring.
	 */
	private static String getFieldFromSection(String field, Profile.Section section) {
		String result = null;

		try {
			// Finds the first key equal to field ignoring case and returns its value; a missing
			// key, a null value or an exception all give "".
			for (int j = 0; j < section.keySet().toArray().length && result == null; j++) {
				if (field.equalsIgnoreCase((section.keySet().toArray()[j]).toString())) {
					result = section.get(section.keySet().toArray()[j].toString()) ;
				}
			}
		} catch (Exception e) {
			LOGGER.info("[ERROR][getFieldFromSection()]:" + e.getMessage());
			result = "";
		}
		if (result == null) {
			result = "";
		}
		return result;
	}
	
}
