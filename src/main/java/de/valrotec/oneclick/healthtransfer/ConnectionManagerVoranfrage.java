/*
 * Sends a local file to an HTTPS web service as one multipart POST and returns the service's text
 * reply. The file is read twice before sending: once for an MD5 hex digest and once to run an
 * Adler32 checksum, whose value is itself hashed with MD5. The request also carries hashed codes
 * for the call style and the operating system, the platform default encoding and a version string.
 * It is sent through the Scheme from getScheme and optionally through an authenticated HTTP proxy.
 * The reply counts as a failure if it contains certain error texts, and the client is shut down on
 * every path.
 */
package de.valrotec.oneclick.healthtransfer;

import de.valrotec.oneclick.healthtransfer.exceptions.OSNameNotFoundException;
import de.valrotec.oneclick.healthtransfer.exceptions.SendFileFailedException;
import de.valrotec.oneclick.healthtransfer.exceptions.SendVoranfrageFailedException;
import de.valrotec.oneclick.healthtransfer.util.Md5;
import de.valrotec.oneclick.healthtransfer.util.VersionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ConnectionManagerVoranfrage. Einstellungen zur Verbindung mit dem Webdienst.
 *
 */
public class ConnectionManagerVoranfrage extends Builder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionManagerVoranfrage.class);

    /**
     * Performs initialization of scheme to be used.
     * 
     * @param keyStoreManager
     *            Der Keystoremanager ueber den die Schluenseldaten
     *            bereitgestellt werden
     * @param host
     *            Hostname des Webdienst
     * @param port
     *            Port des Webdienst
     * @param service
     *            Servicepfad
     * 
     */
    public ConnectionManagerVoranfrage(final KeyStoreManager keyStoreManager, final String host, final int port,
            final String service) {
        super(keyStoreManager, host, port, service);
    }

    /**
     * @param filename
     *            Dateiname
     * @param flag
     *            true bedeutet Datentransfer per Anruf, ansonsten Transfer per
     *            Anfrage
     * @param proxyData Daten fuer eine Proxy-Verbindung
     * @return Rueckgabetext
     * @throws SendVoranfrageFailedException SendVoranfrageFailedException
     */
    public final String sendVoranfrage(final String filename, final Boolean flag, final ProxyData proxyData) throws SendVoranfrageFailedException {

        // Accumulates the non-blank reply lines; it stays empty until the reply has been read and
        // is the value returned on success.
        String responseMsg = "";

        String md5Hex;
        try {
            // Any IllegalStateException from hashing the file is rethrown as
            // SendVoranfrageFailedException.
            md5Hex = Md5.getMd5FromFile(filename);
        } catch (final IllegalStateException e) {
            throw new SendVoranfrageFailedException(e);
        }

        //Ermitteln der MD5-Pruefsumme
        String md5fileChecksum = null;
        // The file length sets the read buffer size; for a zero-length file the buffer is empty
        // and the first read returns 0, ending the loop.
        final int dataSize = (int) new File(filename).length();

        CheckedInputStream in = null;
        try {
            in = new CheckedInputStream(new FileInputStream(filename), new Adler32());
            final byte[] buf = new byte[dataSize];
            // The loop body is empty on purpose: the reads only push every byte through the
            // Adler32 checksum, and the buffer contents are discarded.
            while ((in.read(buf)) > 0) {
            }
            // The Adler32 value is turned into decimal text and hashed, e.g. a checksum of 123456
            // becomes the MD5 hex of the string "123456".
            md5fileChecksum = Md5.getMd5FromString(in.getChecksum().getValue() + "");

        } catch (final FileNotFoundException e1) {
            // Read failures surface as SendFileFailedException, not SendVoranfrageFailedException.
            throw new SendFileFailedException(e1);
        } catch (final IOException e) {
            throw new SendFileFailedException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    throw new SendFileFailedException(e);
                }
            }
            // Runs even after an exception above and stops the method, so a request is never built
            // without a file checksum.
            if (md5fileChecksum == null) {
                throw new SendFileFailedException("Die Pr\u00fcfsumme der Datei konnte nicht ermittelt werden ");
            }
        }

        // A fresh client is used for each call and is shut down in the finally block at the end.
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // The URI is assembled from the host, port and service path held by the superclass.
            final HttpPost httpPost = new HttpPost(new URI("https", null, host, port, service, null, null));

            // flag must not be null; the call style is sent as the MD5 of "1" for true or "0"
            // otherwise, not as a plain value.
            String flagCoded = "";
            if (flag.equals(true)) {
                flagCoded = Md5.getMd5FromString("1");
            } else {
                flagCoded = Md5.getMd5FromString("0");
            }

            // Carries the MD5 of the OS code as text, e.g. on Linux the code 1 becomes the MD5 of
            // "1".
            final String flagEncoding = Md5.getMd5FromString(MacFinder.getOperatingSystem() + "");
            final String defaultCharset = System.getProperty("file.encoding");

            final MultipartEntity me = new MultipartEntity();
            me.addPart("file", new FileBody(new File(filename)));
            me.addPart("hash", new StringBody(md5Hex));
            me.addPart("callStyle", new StringBody(flagCoded));
            me.addPart("flagEncoding", new StringBody(flagEncoding));
            me.addPart("defaultCharset", new StringBody(defaultCharset));
            me.addPart("version", new StringBody(new VersionUtil().getVersion()));
            me.addPart("filechecksum", new StringBody(md5fileChecksum));
            httpPost.setEntity(me);

            //setSCheme und Parameter setzen
            final Scheme sch = getScheme();
            // Registering the superclass Scheme on this client makes requests using that scheme
            // name go through it.
            httpClient.getConnectionManager().getSchemeRegistry().register(sch);
            HttpResponse response = null;

            // proxyData must not be null, even when no proxy is used.
            if (proxyData.isActive()) {
                LOGGER.info("register Proxy");
                // The credentials are scoped to the proxy's host and port, so they are offered
                // only to the proxy.
                httpClient.getCredentialsProvider().setCredentials(
                        new AuthScope(proxyData.getHost(), proxyData.getPort()),
                        new UsernamePasswordCredentials(proxyData.getUser(), proxyData.getPassword()));
                final HttpHost targetHost = new HttpHost(host, port, "https");
                final HttpHost proxy = new HttpHost(proxyData.getHost(), proxyData.getPort(), "http");
                httpClient.getParams().setParameter("http.route.default-proxy", proxy);

                // With the default-proxy parameter set, the explicit target host keeps the request
                // aimed at the service while the connection runs through the proxy.
                response = httpClient.execute(targetHost, httpPost);
            } else {
                response = httpClient.execute(httpPost);
            }

            // The HTTP status is only logged; whether the call succeeded is decided from the reply
            // text below.
            LOGGER.info("response_status: " + response.getStatusLine());
            final HttpEntity resEntity = response.getEntity();

            // The reply is decoded with the platform default charset.
            final BufferedReader br = new BufferedReader(new InputStreamReader(resEntity.getContent()));
            boolean success = false;
            String line = "";
            while (line != null) {
                line = br.readLine();

                // Blank lines and the literal text "null" are dropped, and lines are joined
                // without separators, so "OK", "" and "Done" become "OKDone".
                if (line != null && line.trim().length() > 0 && !line.equals("null")) {
                    responseMsg = responseMsg + line;

                }
            }
            br.close();

            //Auswertung responseMsg
            if (responseMsg != null && responseMsg.indexOf("Die Durchfuehrung der Anfrage war nicht erfolgreich.") == -1
                    && responseMsg.toLowerCase().indexOf("error") == -1 && !responseMsg.startsWith("<")) {
                // Success requires that the reply contains neither the failure sentence nor
                // "error" in any letter case and does not start with "<", which rejects HTML or
                // XML replies.
                success = true;
            }
            LOGGER.info("succes=" + success);

            //Exception bei fehlgeschlagener Transferanfrage
            if (!success) {
                // Thrown even for an HTTP 200 reply whose text failed the checks above.
                throw new SendVoranfrageFailedException("Die Durchfuehrung  der Anfrage war nicht erfolgreich.");
            }

        } catch (final UnsupportedEncodingException e) {
            throw new SendVoranfrageFailedException(e);
        } catch (final IOException ioe) {
            throw new SendVoranfrageFailedException(ioe);
        } catch (final URISyntaxException e) {
            throw new SendVoranfrageFailedException(e);
        } catch (final SecurityException sE) {
            throw new SendVoranfrageFailedException(sE);
        } catch (final OSNameNotFoundException osE) {
            throw new SendVoranfrageFailedException(osE);
        } finally {
            // Releases the client's connections on both success and failure.
            httpClient.getConnectionManager().shutdown();
        }

        return responseMsg;
    }

}
