/*
 * Uploads files through ConnectionManagerAuftragUpload to a local HTTPS test server that is
 * started fresh for each test. The server writes each accepted upload into its own subfolder of
 * "received", and the test then compares those files with the sources. It also reads VDDS ini
 * attachments by calling Main's private getAnlagen through reflection. Uploads the server refuses
 * must throw and leave "received" empty.
 */
package de.valrotec.oneclick.healthtransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import de.valrotec.oneclick.healthtransfer.exceptions.MaxUploadSizeExceededException;
import de.valrotec.oneclick.healthtransfer.exceptions.SendFileFailedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.ini4j.Wini;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionManagerAuftragUploadTest {

    private static final String SVC_UPLOAD = "/kunde/sendfiledirect.htm";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpsServer server;
    private Path received;
    private KeyStoreManager ksm;

    @Before
    public void startStandIn() throws Exception {
        received = tmp.newFolder("received").toPath();
        // Port 0 lets the system pick a free port, which connection() reads back from
        // server.getAddress(). The 500-byte limit is what makes the 600-byte file in
        // refusalsOfTheServerFailTheUpload too large.
        server = TestSupport.startStandIn(0, received, 500);
        // Writes a keystore with the test practice certificate into the temporary folder; the
        // returned manager is handed to every connection.
        ksm = TestSupport.importPracticeCertificate(tmp.getRoot().getAbsolutePath() + File.separator);
    }

    @After
    public void stopStandIn() {
        // Stops at once, without a grace period, so the next test can start its own server.
        server.stop(0);
    }

    private ConnectionManagerAuftragUpload connection(String service) {
        return new ConnectionManagerAuftragUpload(ksm, "localhost", server.getAddress().getPort(), service);
    }

    /** The attachments of a VDDS ini, as Main reads them for -upload FILE upload_wrapper vddsini INI. */
    @SuppressWarnings("unchecked")
    private static ArrayList<String> anlagen(String ini) throws Exception {
        // getAnlagen is private and static, so it is made accessible and invoked with a null
        // target, on an ini read as ISO-8859-15 like Main reads it.
        Method getAnlagen = Main.class.getDeclaredMethod("getAnlagen", Wini.class);
        getAnlagen.setAccessible(true);
        return (ArrayList<String>) getAnlagen.invoke(null,
                new Wini(new InputStreamReader(new FileInputStream(ini), "ISO-8859-15")));
    }

    @Test
    public void uploadsTheFileWithCommentAndTheVddsAttachments() throws Exception {
        ArrayList<String> anlagen = anlagen("examples/vdds.ini");

        connection(SVC_UPLOAD).sendFile("examples/abrechnung.txt", "Quartal IV, Müller", "1", new ProxyData(), anlagen);

        List<Path> uploads;
        try (Stream<Path> list = Files.list(received)) {
            uploads = list.collect(Collectors.toList());
        }
        // One subfolder per accepted upload; the upload together with its two attachments must
        // arrive as a single upload.
        assertEquals(1, uploads.size());
        Path upload = uploads.get(0);
        assertArrayEquals(Files.readAllBytes(Paths.get("examples/abrechnung.txt")),
                Files.readAllBytes(upload.resolve("abrechnung.txt")));
        // The server stores attachment i under "anlage" + i + "-" + its file name, so anlage1.txt
        // arrives as anlage0-anlage1.txt.
        assertArrayEquals(Files.readAllBytes(Paths.get("examples/anlage1.txt")),
                Files.readAllBytes(upload.resolve("anlage0-anlage1.txt")));
        assertArrayEquals(Files.readAllBytes(Paths.get("examples/anlage2.txt")),
                Files.readAllBytes(upload.resolve("anlage1-anlage2.txt")));
        String details = new String(Files.readAllBytes(upload.resolve("upload.txt")), StandardCharsets.UTF_8);
        // The comment with "ü" must arrive unchanged and come first in upload.txt, followed by the
        // attachment flag.
        assertTrue(details, details.startsWith("bemerkung=Quartal IV, Müller\nanlagen_knz=1\n"));
    }

    @Test
    public void attachmentsComeFromTheAnlagenOrElseTheSendenSection() throws Exception {
        File ini = tmp.newFile("vdds.ini");
        Files.write(ini.toPath(), Arrays.asList("[senden]", "Anlage1=C:\\Bilder\\opg 1.tif  [Roentgen]",
                "BEMERKUNG=keine Anlage", "ANLAGE12=hkp.pdf"), StandardCharsets.ISO_8859_1);
        // In [senden], keys such as Anlage1 and ANLAGE12 count in any case and BEMERKUNG does not;
        // the expected path keeps its single space but loses the text from the double space on.
        assertEquals(Arrays.asList("C:\\Bilder\\opg 1.tif", "hkp.pdf"), anlagen(ini.getPath()));

        Files.write(ini.toPath(), Arrays.asList("[SENDEN]", "ANLAGE1=senden.tif", "[ANLAGEN]", "ANLAGE1=anlagen.tif"),
                StandardCharsets.ISO_8859_1);
        // Once an [ANLAGEN] section exists, only its entries are expected, and those of [SENDEN]
        // are ignored.
        assertEquals(Arrays.asList("anlagen.tif"), anlagen(ini.getPath()));
    }

    @Test
    public void refusalsOfTheServerFailTheUpload() throws Exception {
        File big = tmp.newFile("gross.txt");
        Files.write(big.toPath(), new byte[600]);
        // 600 bytes is over the 500-byte limit set in startStandIn.
        assertThrows(MaxUploadSizeExceededException.class,
                () -> connection(SVC_UPLOAD).sendFile(big.getPath(), "", "0", new ProxyData(), null));

        // The server has no handler for this path, and that refusal must surface as
        // SendFileFailedException.
        assertThrows(SendFileFailedException.class, () -> connection("/kunde/unbekannt.htm")
                .sendFile("examples/abrechnung.txt", "", "0", new ProxyData(), null));
        try (Stream<Path> list = Files.list(received)) {
            // Neither refusal may leave a folder behind.
            assertEquals(0, list.count());
        }
    }
}
