package de.valrotec.oneclick.healthtransfer;

import ares.AresStandIn;

import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;

/** The ARES stand-in of stubs/ and the test practice certificate, as the tests need them. */
final class TestSupport {

    /**
     * Relative to the working folder, so the tests must run from the repository root.
     */
    static final String CERTS = "stubs/certs/";

    private TestSupport() {
    }

    static HttpsServer startStandIn(int port, Path received, long maxUploadBytes) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/ares.properties")) {
            settings.load(in);
        }
        // These three override the values of ares.properties; port 0 lets the system pick a free
        // one.
        settings.setProperty("port", String.valueOf(port));
        settings.setProperty("received", received.toString());
        settings.setProperty("max_upload_bytes", String.valueOf(maxUploadBytes));
        return AresStandIn.start(settings);
    }

    /** Imports the test practice certificate into the keystore in this folder, as Main does after the dialogs. */
    static KeyStoreManager importPracticeCertificate(String folder) {
        KeyStoreManager ksm = new KeyStoreManager();
        ksm.init(folder);
        // "praxis" is the test certificate's password; a wrong one throws
        // KeyStoreNotCreatedException.
        ksm.createKeyStore("praxis".toCharArray(), CERTS + "practice.pfx");
        ksm.openKeyStore();
        ksm.isKeyStoreValid();
        return ksm;
    }
}
