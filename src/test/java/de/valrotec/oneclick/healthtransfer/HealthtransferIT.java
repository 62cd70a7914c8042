/*
 * Starts the built target/healthtransfer.jar in a separate JVM, the way a user or practice
 * software calls it, and checks what it prints to stdout. It runs against a local HTTPS test
 * server on the port named in src/main/resources/server.ini. The server and the keystore beside
 * the jar are set up once for the whole class. The tests cover the option list, the error codes of
 * file checks, two Voranfragen in a row with the HTML tables built from the answer, and routing
 * through an HTTP proxy.
 */
package de.valrotec.oneclick.healthtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import de.valrotec.oneclick.commons.anfragen.model.Person;
import de.valrotec.oneclick.commons.util.DateUtil;
import de.valrotec.oneclick.commons.util.DialogUtil;
import de.valrotec.oneclick.commons.util.DocumentUtil;
import de.valrotec.oneclick.commons.util.ResponseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jar started as a user or the practice software starts it, against the ARES stand-in. */
public class HealthtransferIT {

    /**
     * The working folder, taken as the repository root; the relative paths used here (server.ini,
     * examples/, target/) only resolve when the tests start there.
     */
    private static final File REPO = new File("").getAbsoluteFile();
    /**
     * An absolute path, because run() may start the jar in another working folder, as the proxy
     * test does.
     */
    private static final String RECORD = new File(REPO, "examples/voranfrage.txt").getPath();

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static HttpsServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        Properties serverIni = new Properties();
        try (InputStream in = new FileInputStream("src/main/resources/server.ini")) {
            serverIni.load(in);
        }
        // Uses the fixed port from server.ini rather than a free one, so that port must be free
        // when the class starts; the 10,000,000-byte upload limit is far above anything these
        // tests send.
        server = TestSupport.startStandIn(Integer.parseInt(serverIni.getProperty("port")),
                tmp.newFolder("received").toPath(), 10_000_000);
        // the keystore beside the jar, where the program looks for it
        TestSupport.importPracticeCertificate(new File(REPO, "target").getPath() + File.separator);
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
    }

    /** Starts the jar headless in this working folder and returns what it printed to stdout. */
    private static String run(File dir, String... args) throws Exception {
        // Uses the java binary of the running JVM and runs it headless, so the program opens no
        // windows. The trust store under CERTS makes the child accept the test server's
        // certificate.
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-Djavax.net.ssl.trustStore=" + new File(REPO, TestSupport.CERTS + "truststore.p12"),
                "-Djavax.net.ssl.trustStorePassword=changeit", "-jar",
                new File(REPO, "target/healthtransfer.jar").getPath()));
        command.addAll(Arrays.asList(args));
        // Stderr is discarded, so only stdout has to be drained.
        Process process = new ProcessBuilder(command).directory(dir).redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        // Reads stdout to its end before waiting, so the child can't block on a full pipe; the
        // output is decoded in the platform default charset.
        String out = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
        // Fails the test if the process hasn't ended within 60 seconds after its output closed.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void withoutArgumentsPrintsTheOptions() throws Exception {
        String out = run(REPO);
        assertTrue(out, out.contains("-upload <datei>") && out.contains("-voranfrage <datei>"));
    }

    @Test
    public void fileChecksTellTheWrapperTheirErrorCode() throws Exception {
        File empty = tmp.newFile("leer.txt");
        // Each file check must print its own code in brackets: a .pdf name gives 003, a missing
        // .txt 004, and an empty file 008.
        assertTrue(run(REPO, "-upload", "befund.pdf", "upload_wrapper").contains("(ERRORCODE 003)"));
        assertTrue(run(REPO, "-upload", "fehlt.txt", "upload_wrapper").contains("(ERRORCODE 004)"));
        assertTrue(run(REPO, "-upload", empty.getPath(), "upload_wrapper").contains("(ERRORCODE 008)"));
    }

    @Test
    public void voranfrageFromThePracticeSoftwareAndItsResultTable() throws Exception {
        // With "quiet" the raw answer goes to stdout: status -1, 30 days of validity, and
        // praxis_id 12345, the CN of the test certificate.
        String first = run(REPO, "-voranfrage", RECORD, "anfrage_wrapper", "quiet");
        assertTrue(first, first.startsWith("-1gD30&praxis_id=12345&document=<PERSON>"));

        // the second Voranfrage for the person lists the first, and shows what Main shows for -voranfrage FILE
        String[] parts = ResponseUtil.splitResponseParts(run(REPO, "-voranfrage", RECORD, "anfrage_wrapper", "quiet").trim());
        String result = ResponseUtil.getAvaResult(parts);
        // Computed from today's date here, so the check assumes the jar answered on the same day.
        String validUntil = DateUtil.getGueltigBisDatum(30);
        assertEquals(-1, ResponseUtil.getStatus(result));
        assertEquals(validUntil, ResponseUtil.getGueltigkeitsDatum(result));
        String table = DialogUtil.displayResult(ResponseUtil.getStatus(result), validUntil, "Erika Musterfrau",
                "1.500,00", ResponseUtil.getPraxisId(parts));
        // Status -1 is expected to show with the colour #e43631.
        assertTrue(table, table.contains("Kundennummer: 12345") && table.contains("bgcolor=\"#e43631\""));

        Person person = DocumentUtil.getPersonDataFromXml(ResponseUtil.getXmlString(parts));
        assertNotNull(person);
        Locale locale = Locale.getDefault();
        // Amounts are formatted by the default locale; under GERMANY, 1500 appears as "1.500,00".
        // The finally block restores the old locale for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            String avas = DialogUtil.displayAvaList(person, "Erika Musterfrau");
            // The AVA from the first run must appear as a row with its validity date and amount.
            assertTrue(avas, avas.contains("<tr><td>" + validUntil + "</td><td bgcolor=\"#e43631\" align=\"left\"></td>"
                    + "<td align=\"right\">1.500,00</td></tr>"));
            String rechnungen = DialogUtil.displayRechnungen(person, "Erika Musterfrau");
            assertTrue(rechnungen, rechnungen.contains("<td>4711</td><td>ZA-2026-0815</td><td>14.09.2026</td>"
                    + "<td>Mahnung versandt</td><td align=\"right\">350,00</td><td align=\"right\">120,50</td>"));
            // The two expected totals appear as header cells of the invoice table.
            assertTrue(rechnungen, rechnungen.contains(">439,90</th>") && rechnungen.contains(">210,40</th>"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void proxyIniRoutesTheVoranfrageThroughTheProxy() throws Exception {
        // Synchronized because the proxy thread adds entries while the test thread reads them.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        File dir = tmp.newFolder("praxis");
        // The jar is started in this folder, so it is the proxy.ini placed here that it reads.
        Files.write(new File(dir, "proxy.ini").toPath(), Arrays.asList("proxy_active=1", "proxy_host=localhost",
                "proxy_port=" + startConnectProxy(requests)), StandardCharsets.ISO_8859_1);

        String out = run(dir, "-voranfrage", RECORD, "anfrage_wrapper", "quiet");
        assertTrue(out, out.startsWith("-1gD30&praxis_id=12345&"));
        // Exactly one tunnel is expected, and it must go to the server's port; no request may
        // bypass the proxy.
        assertEquals(Arrays.asList("CONNECT localhost:" + server.getAddress().getPort() + " HTTP/1.1"), requests);
    }

    /** A plain HTTP CONNECT proxy on localhost; notes the request line of each tunnel it opens. */
    private static int startConnectProxy(List<String> requests) throws IOException {
        // Binds to loopback only, with a backlog of 5 and a free port; the port is returned after
        // the thread starts.
        ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread proxy = new Thread(() -> {
            try (ServerSocket l = listener) {
                while (true) {
                    Socket client = l.accept();
                    InputStream in = client.getInputStream();
                    StringBuilder head = new StringBuilder();
                    // Reads byte by byte up to the blank line, so that no bytes after the header
                    // are taken from the stream; those bytes belong to the TLS tunnel that
                    // follows.
                    while (!head.toString().endsWith("\r\n\r\n")) {
                        int b = in.read();
                        if (b < 0) {
                            // The exception leaves the accept loop, so a client that closes before
                            // its header ends stops the whole proxy.
                            throw new IOException("client closed");
                        }
                        head.append((char) b);
                    }
                    String line = head.substring(0, head.indexOf("\r\n"));
                    requests.add(line);
                    // Splits a line such as "CONNECT localhost:8443 HTTP/1.1" into host
                    // "localhost" and port 8443.
                    String[] target = line.split(" ")[1].split(":");
                    Socket upstream = new Socket(target[0], Integer.parseInt(target[1]));
                    // Confirms the tunnel first, then copies each direction on its own thread, so
                    // the loop can accept the next client.
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pipe(in, upstream.getOutputStream());
                    pipe(upstream.getInputStream(), client.getOutputStream());
                }
            } catch (IOException e) {
                // listener closed
            }
        });
        // A daemon thread, so the endless accept loop can't keep the test JVM alive.
        proxy.setDaemon(true);
        proxy.start();
        return listener.getLocalPort();
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            try (OutputStream o = out) {
                // Copies until the source reaches end of stream; closing a socket's output stream
                // then closes that socket too.
                in.transferTo(o);
            } catch (IOException e) {
                // tunnel closed
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
