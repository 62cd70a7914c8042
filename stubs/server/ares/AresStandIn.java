/*
 * Stand-in for the maker's ARES server, which can't be had here. It is not part of the program.
 * HTTPS on localhost with a required client certificate (the practice certificate, trusted through
 * the test CA of stubs/make-certs.sh); the practice number (praxis_id) is the certificate's CN.
 *   POST /kunde/sendfiledirect.htm       upload of a billing file with its attachments
 *   POST /kunde/newvoranfragedirect.htm  Voranfrage (AVA) for a patient record
 * Settings: stubs/ares.properties. Start from the repo root: java stubs/server/ares/AresStandIn.java
 */
package ares;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public final class AresStandIn {

    static final String UPLOAD_OK = "Der Dateitransfer war erfolgreich.";
    static final String VORANFRAGE_FAILED = "Die Durchfuehrung der Anfrage war nicht erfolgreich.";
    private static final Charset LATIN9 = Charset.forName("ISO-8859-15");

    private final Properties settings;
    private final AtomicInteger uploads = new AtomicInteger();
    /** The Voranfragen this stand-in has answered, per person. */
    private final Map<String, List<String>> avas = new HashMap<>();

    private AresStandIn(Properties settings) {
        this.settings = settings;
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/ares.properties")) {
            settings.load(in);
        }
        start(settings);
        System.out.println("ARES stand-in on https://localhost:" + settings.getProperty("port"));
    }

    /** Starts the stand-in with these settings (see stubs/ares.properties). */
    public static HttpsServer start(Properties settings) throws Exception {
        AresStandIn ares = new AresStandIn(settings);
        char[] password = settings.getProperty("password").toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(settings.getProperty("keystore"), password), password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(settings.getProperty("truststore"), password));
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(
                new InetSocketAddress("localhost", Integer.parseInt(settings.getProperty("port"))), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        server.createContext("/kunde/sendfiledirect.htm", ex -> ares.handle(ex, true));
        server.createContext("/kunde/newvoranfragedirect.htm", ex -> ares.handle(ex, false));
        server.start();
        return server;
    }

    private static KeyStore load(String file, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("pkcs12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        return store;
    }

    private void handle(HttpExchange ex, boolean upload) throws IOException {
        String answer;
        try {
            X509Certificate client = (X509Certificate) ((HttpsExchange) ex).getSSLSession().getPeerCertificates()[0];
            String praxisId = "";
            for (Rdn rdn : new LdapName(client.getSubjectX500Principal().getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    praxisId = rdn.getValue().toString();
                }
            }
            Map<String, Part> form = parseForm(ex);
            answer = upload ? upload(form, praxisId) : voranfrage(form, praxisId);
        } catch (Exception e) {
            answer = upload ? "Fehler: " + e : VORANFRAGE_FAILED;
        }
        byte[] body = answer.getBytes(LATIN9);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-15");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String upload(Map<String, Part> form, String praxisId) throws IOException {
        Part file = form.get("file");
        int anzahl = form.containsKey("anlagen_anzahl") ? Integer.parseInt(form.get("anlagen_anzahl").text()) : 0;
        long size = 0;
        for (Part part : form.values()) {
            size += part.filename() != null ? part.content().length : 0;
        }
        long max = Long.parseLong(settings.getProperty("max_upload_bytes"));
        if (size > max) {
            return "Maximum upload size of " + max + " bytes exceeded";
        }
        String failed = checkHashes(form);
        if (failed != null) {
            return "Fehler: " + failed;
        }
        for (int i = 0; i < anzahl; i++) {
            if (!form.containsKey("anlage" + i)) {
                return "Fehler: anlage" + i + " von " + anzahl + " Anlagen fehlt";
            }
        }

        Path folder = Paths.get(settings.getProperty("received"), LocalDateTime.now().format(
                DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")) + "-" + uploads.incrementAndGet() + "-" + praxisId);
        Files.createDirectories(folder);
        Files.write(folder.resolve(Paths.get(file.filename()).getFileName()), file.content());
        for (int i = 0; i < anzahl; i++) {
            Part anlage = form.get("anlage" + i);
            Files.write(folder.resolve("anlage" + i + "-" + Paths.get(anlage.filename()).getFileName()), anlage.content());
        }
        Files.writeString(folder.resolve("upload.txt"), "bemerkung=" + form.get("bemerkung").text()
                + "\nanlagen_knz=" + form.get("anlagen_knz").text() + "\nversion=" + form.get("version").text() + "\n");
        return UPLOAD_OK;
    }

    private synchronized String voranfrage(Map<String, Part> form, String praxisId) throws IOException {
        if (checkHashes(form) != null) {
            return VORANFRAGE_FAILED;
        }
        String record = new String(form.get("file").content(), LATIN9).split("\r?\n")[0];
        String person = record.substring(30, 70).trim() + ";" + record.substring(70, 110).trim() + ";"
                + record.substring(243, 251).trim();
        long cents = Long.parseLong(record.substring(142, 150).trim());
        int days = Integer.parseInt(settings.getProperty("gueltigkeit_tage"));

        StringBuilder rechnungen = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(settings.getProperty("rechnungen")), StandardCharsets.UTF_8)) {
            String[] f = line.split(";", -1);
            if (!line.startsWith("#") && f.length == 10 && line.startsWith(person + ";")) {
                rechnungen.append("<RECHNUNG><abk1nr>").append(f[3]).append("</abk1nr><behnr>").append(f[4])
                        .append("</behnr><rgnrzaz>").append(xml(f[5])).append("</rgnrzaz><anmerkung>").append(xml(f[6]))
                        .append("</anmerkung><rgdat>").append(f[7]).append("</rgdat><betrag>").append(f[8])
                        .append("</betrag><behandlungs_saldo>").append(f[9]).append("</behandlungs_saldo></RECHNUNG>");
            }
        }
        int status = rechnungen.length() > 0 ? -1 : cents <= Long.parseLong(settings.getProperty("max_betrag_cents")) ? 1 : 0;

        List<String> earlier = avas.computeIfAbsent(person, p -> new ArrayList<>());
        String document = "<PERSON><RECHNUNGEN>" + rechnungen + "</RECHNUNGEN><AVAS>" + String.join("", earlier)
                + "</AVAS></PERSON>";
        earlier.add("<AVA><gueltigkeit>" + LocalDate.now().plusDays(days) + "</gueltigkeit><status>" + status
                + "</status><betrag>" + cents / 100 + "." + String.format("%02d", cents % 100) + "</betrag></AVA>");
        return status + "gD" + days + "&praxis_id=" + praxisId + "&document=" + document;
    }

    /** Null where hash and filechecksum fit the file, else the check that failed. */
    private static String checkHashes(Map<String, Part> form) throws IOException {
        Part file = form.get("file");
        if (file == null || !form.containsKey("hash") || !form.containsKey("filechecksum")) {
            return "file, hash oder filechecksum fehlt";
        }
        Adler32 adler = new Adler32();
        adler.update(file.content());
        if (!md5(file.content()).equals(form.get("hash").text())) {
            return "hash ist nicht der MD5 der Datei";
        }
        if (!md5(String.valueOf(adler.getValue()).getBytes(StandardCharsets.US_ASCII)).equals(form.get("filechecksum").text())) {
            return "filechecksum ist nicht der MD5 der Adler-32-Pruefsumme der Datei";
        }
        return null;
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text for the document; '&' can't be carried, since the answer is split at it. */
    private static String xml(String text) {
        return text.replace("&", "+").replace("<", "&lt;").replace(">", "&gt;");
    }

    record Part(String filename, byte[] content) {
        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    /** Reads a multipart/form-data body into its parts by name. */
    static Map<String, Part> parseForm(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            throw new IOException("kein multipart/form-data");
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        Pattern filename = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

        Map<String, Part> parts = new HashMap<>();
        // the first delimiter has no CRLF before it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delimiter.length;
            if (start + 2 > body.length || body[start] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                throw new IOException("multipart/form-data unvollstaendig");
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher n = name.matcher(headers);
            Matcher f = filename.matcher(headers);
            if (n.find()) {
                parts.put(n.group(1), new Part(f.find() ? f.group(1) : null,
                        Arrays.copyOfRange(body, headersEnd + headerEnd.length, next)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] search, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - search.length; i++) {
            for (int j = 0; j < search.length; j++) {
                if (data[i + j] != search[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
