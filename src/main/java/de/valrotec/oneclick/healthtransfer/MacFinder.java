/*
 * Collects machine-identifying values and turns them into MD5 hex strings. The MAC address is
 * found by running an OS-specific network command and matching its output lines against a regular
 * expression. On Mac OS X, `whoami` output replaces the host name. getOperatingSystem maps the
 * os.name property to a numeric code, and getMd5 hashes any of these strings. All members are
 * static, and lower-level failures are rethrown as this module's exceptions.
 */
package de.valrotec.oneclick.healthtransfer;

import de.valrotec.oneclick.healthtransfer.exceptions.HostNameNotFoundException;
import de.valrotec.oneclick.healthtransfer.exceptions.MACNotFoundException;
import de.valrotec.oneclick.healthtransfer.exceptions.NoHashException;
import de.valrotec.oneclick.healthtransfer.exceptions.NoHostNameHashException;
import de.valrotec.oneclick.healthtransfer.exceptions.NoMACHashException;
import de.valrotec.oneclick.healthtransfer.exceptions.OSNameNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MacFinder. Liefert die MD5 Summe der MAC-Adressse.
 *
 */
public final class MacFinder {

    /**
     * A private constructor keeps the static-only class from being instantiated.
     */
    private MacFinder() {
    }

    /**
     * get Mac Address, return string of cmd output.
     * @return MAC String
     * @throws MACNotFoundException MACNotFoundException
     */
    private static String getMacAddress() throws MACNotFoundException {
        BufferedReader br = null;
        try {
            // Windows, Linux and Mac OS X are recognised here by their os.name prefix; any other
            // system skips every branch and falls through to the final throw.
            String os = System.getProperty("os.name");
            if (os.startsWith("Windows")) {
                final Process proc = Runtime.getRuntime().exec("cmd /c ipconfig /all");
                br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                // The Windows pattern needs the line to end with six dash-separated hex pairs, so
                // "Physical Address. . . : 00-11-22-33-44-55" yields its last 17 characters,
                // "00-11-22-33-44-55".
                final Pattern p = Pattern.compile(".*\\p{XDigit}\\p{XDigit}(-\\p{XDigit}\\p{XDigit}){5}$");
                for (String line; (line = br.readLine()) != null;) {
                    if (p.matcher(line).matches()) {
                        return line.substring(line.length() - 17);
                    }
                }
            } else if (os.startsWith("Linux")) {
                final Process proc = Runtime.getRuntime().exec("/sbin/ifconfig");
                br = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                // On Linux, find() accepts a colon-separated address anywhere in the line, and the
                // first matching line wins.
                final Pattern p = Pattern.compile("\\p{XDigit}\\p{XDigit}(:\\p{XDigit}\\p{XDigit}){5}");
                for (String line; (line = br.readLine()) != null;) {
                    final Matcher m = p.matcher(line);
                    if (m.find()) {
                        return m.group();
                    }
                }
            } else if (os.startsWith("Mac OS X")) {
                final Process proc = Runtime.getRuntime().exec("ifconfig");
                br = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                final Pattern p = Pattern.compile(".*\\p{XDigit}\\p{XDigit}(:\\p{XDigit}\\p{XDigit}){5}.*");
                for (String line; (line = br.readLine()) != null;) {
                    if (p.matcher(line).matches()) {
                        // Takes the 17 characters just before the final character, so a line such
                        // as "ether 00:11:22:33:44:55 " with one trailing space returns
                        // "00:11:22:33:44:55".
                        return line.substring(line.length() - 18, line.length() - 1);
                    }
                }
            }
        } catch (final IOException ioe) {
            throw new MACNotFoundException(ioe);
        } finally {

            if (br != null) {
                try {
                    br.close();
                } catch (final IOException ioe) {
                    throw new MACNotFoundException(ioe);
                }
            }
        }
        // Reached when the OS is not recognised or no output line matched.
        throw new MACNotFoundException("Die MAC Adresse konnte nicht ermittelt werden.");
    }

    /**
     * Return the MD5 hash function of the MAC Address.
     * 
     * @return MAC-MD5
     * @throws NoMACHashException
     *             NoMACHashException
     */
    public static String getMD5ofMAC() throws NoMACHashException {
        try {
            // Hashes the raw address text, so the same hardware gives different hashes under
            // Windows (dashes) and Linux (colons).
            final String s = getMd5(getMacAddress());

            if (s == null || s.length() == 0) {
                throw new MACNotFoundException("( s == null ) || ( s.length() == 0 )");
            }
            return s;
        } catch (final MACNotFoundException macnfe) {
            throw new MACNotFoundException(macnfe);
        } catch (final NoHashException nhe) {
            throw new MACNotFoundException(nhe);
        }

    }

    /**
     * Checks the operating System.
     * 
     * @return	Windows = 0
     * 			Linux = 1
     * 			MAC OS X = 2
     * 			no one = 3
     * @throws OSNameNotFoundException
     * 			OSNameNotFoundException
     */
    public static int getOperatingSystem() throws OSNameNotFoundException {
        // Maps Windows to 0, Linux to 1 and Mac OS X to 2; any other name keeps the default 3.
        final String operatingName = System.getProperty("os.name");
        int resultIndex = 3; //kein OS
        if (operatingName.startsWith("Windows")) {
            resultIndex = 0;
        } else if (operatingName.startsWith("Linux")) {
            resultIndex = 1;
        } else if (operatingName.startsWith("Mac OS X")) {
            resultIndex = 2;
        }

        return resultIndex;
    }

    /**
     * Erkennt den Host-Namen des Rechners.
     * @return String HostName
     * @throws HostNameNotFoundException
     * 			HostNameNotFoundException
     */
    private static String getHostName() throws HostNameNotFoundException {
        String line = "";
        try {
            // Code 2 is Mac OS X; only there is the user name read from the first line of `whoami`
            // output instead of the host name.
            if (getOperatingSystem() != 2) {
                return InetAddress.getLocalHost().getHostName();
            } else {
                BufferedReader br = null;
                try {
                    final Process proc = Runtime.getRuntime().exec("whoami");
                    br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    line = br.readLine();
                } catch (final IOException e) {
                    throw new HostNameNotFoundException("Der Benutzername konnte nicht ermittelt werden.");
                }
            }
        } catch (final UnknownHostException unHE) {
            throw new HostNameNotFoundException("Der Rechnername konnte nicht ermittelt werden.");
        }
        // Holds the `whoami` line on Mac OS X; the non-Mac branch has already returned.
        return line;
    }

    /**
     * Return the MD5 hash function of the Hostname.
     * 
     * @return HostName-MD5
     * @throws NoHostNameHashException
     *             NoHostNameHashException
     */
    public static String getMd5OfHostName() throws NoHostNameHashException {
        try {
            // The result is also used as the keystore password, so it must be the same on every
            // run on one machine.
            final String s = getMd5(getHostName());

            if (s == null || s.length() == 0) {
                throw new MACNotFoundException("( s == null ) || ( s.length() == 0 )");
            }
            return s;
        } catch (final HostNameNotFoundException hnnfe) {
            throw new NoHostNameHashException(hnnfe);
        } catch (final NoHashException nhe) {
            throw new NoHostNameHashException(nhe);
        }

    }

    /**
     * Return the MD5 hex representation of the input string.
     * 
     * @param input Input
     * @return MD5 Hash function
     * @throws NoHashException
     *             NoHashException
     */
    private static String getMd5(final String input) throws NoHashException {
        final StringBuffer hexString = new StringBuffer();
        // The bytes come from the platform default charset, so non-ASCII input can hash
        // differently under another encoding.
        final byte[] defaultBytes = input.getBytes();
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(defaultBytes);
            final byte messageDigest[] = algorithm.digest();

            for (int i = 0; i < messageDigest.length; i++) {
                // Each digest byte is masked to 0..255 and written as hex, e.g. byte -1 gives "ff"
                // and byte 10 gives "a".
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }

            return hexString.toString();
        } catch (final NoSuchAlgorithmException nsae) {
            throw new NoHashException(nsae);
        }

    }
}
