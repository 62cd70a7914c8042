package de.valrotec.oneclick.healthtransfer;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotCreatedException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotValidException;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyStoreManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KeyStoreManager newManager() {
        KeyStoreManager ksm = new KeyStoreManager();
        ksm.init(tmp.getRoot().getAbsolutePath() + File.separator);
        return ksm;
    }

    @Test
    public void importsThePracticeCertificateIntoTheKeystore() throws Exception {
        TestSupport.importPracticeCertificate(tmp.getRoot().getAbsolutePath() + File.separator);

        // a new start opens the keystore that the import wrote
        KeyStoreManager ksm = newManager();
        ksm.openKeyStore();
        ksm.isKeyStoreValid();
        String alias = Collections.list(ksm.getKeyStore().aliases()).get(0);
        assertTrue(ksm.getKeyStore().isKeyEntry(alias));
        X509Certificate cert = (X509Certificate) ksm.getKeyStore().getCertificate(alias);
        assertTrue(cert.getSubjectX500Principal().getName().startsWith("CN=12345"));
    }

    @Test
    public void refusesWhatIsNoValidCertificate() {
        KeyStoreManager ksm = newManager();
        // no keystore yet: Main asks for the import
        assertThrows(KeyStoreNotValidException.class, ksm::openKeyStore);
        // wrong password, or a file that is no PKCS#12 certificate
        assertThrows(KeyStoreNotCreatedException.class,
                () -> ksm.createKeyStore("falsch".toCharArray(), TestSupport.CERTS + "practice.pfx"));
        assertThrows(KeyStoreNotCreatedException.class,
                () -> ksm.createKeyStore("praxis".toCharArray(), "examples/abrechnung.txt"));
        // an expired certificate is imported, but refused by the check
        ksm.createKeyStore("praxis".toCharArray(), TestSupport.CERTS + "expired.pfx");
        ksm.openKeyStore();
        assertThrows(KeyStoreNotValidException.class, ksm::isKeyStoreValid);
    }
}
