/*
 * Tests KeyStoreManager against keystores in a fresh temporary folder. It covers importing the
 * test practice certificate and reopening it in a new manager, and the refusal of a missing
 * keystore, a wrong password, a file that is no certificate and an expired certificate. It also
 * checks that MacFinder finds one of this machine's MAC addresses.
 */
package de.valrotec.oneclick.healthtransfer;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotCreatedException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotValidException;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyStoreManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KeyStoreManager newManager() {
        KeyStoreManager ksm = new KeyStoreManager();
        // The folder is passed with a trailing separator, as every caller here does.
        ksm.init(tmp.getRoot().getAbsolutePath() + File.separator);
        return ksm;
    }

    @Test
    public void importsThePracticeCertificateIntoTheKeystore() throws Exception {
        TestSupport.importPracticeCertificate(tmp.getRoot().getAbsolutePath() + File.separator);

        // a new start opens the keystore that the import wrote
        KeyStoreManager ksm = newManager();
        ksm.openKeyStore();
        // The same order as in TestSupport: open first, then check. The check reports failure by
        // throwing, as the expired case below shows, so reaching the next line means the keystore
        // is valid.
        ksm.isKeyStoreValid();
        String alias = Collections.list(ksm.getKeyStore().aliases()).get(0);
        assertTrue(ksm.getKeyStore().isKeyEntry(alias));
        X509Certificate cert = (X509Certificate) ksm.getKeyStore().getCertificate(alias);
        // CN 12345 is the practice number that the server answers with as praxis_id.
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

    @Test
    public void findsTheMacAddressInTheIfconfigOutput() throws Exception {
        Set<String> macs = new HashSet<>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] hw = ni.getHardwareAddress();
            if (hw != null && hw.length == 6) {
                // Formatter adds 256 to a negative byte under %x, so byte -1 gives "ff", and each
                // part has two lower-case digits.
                macs.add(String.format("%02x:%02x:%02x:%02x:%02x:%02x", hw[0], hw[1], hw[2], hw[3], hw[4], hw[5]));
            }
        }
        // getMacAddress is private and static, so it is made accessible and invoked with a null
        // target.
        Method getMacAddress = MacFinder.class.getDeclaredMethod("getMacAddress");
        getMacAddress.setAccessible(true);
        // today's ifconfig has more text after the address on its "ether" line
        String mac = (String) getMacAddress.invoke(null);
        // Lower-cased first, so a MAC found in upper case still matches.
        assertTrue(mac + " is none of " + macs, macs.contains(mac.toLowerCase()));
    }
}
