package de.valrotec.oneclick.healthtransfer;

import de.valrotec.oneclick.healthtransfer.exceptions.ImportCertificateException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotReadableException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotWriteableException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Enumeration;

/**
 * PKCS12Import. Uebernimmt das PKCS#12-Zertifikat (.pfx/.p12) der Praxis in einen JKS-KeyStore.
 */
public class PKCS12Import {

    /**
     * Liest die PKCS#12-Datei und schreibt ihre Schluessel mit Zertifikatskette in den JKS-KeyStore.
     *
     * @param pfxFile
     *            PKCS#12-Datei der Praxis
     * @param keystoreFile
     *            JKS-KeyStore, der geschrieben wird
     * @param pfxPassword
     *            Passwort der PKCS#12-Datei
     * @param keystorePassword
     *            Passwort des KeyStore und seiner Schluessel
     * @throws KeyStoreNotReadableException die PKCS#12-Datei oder ihr Passwort ist falsch
     * @throws ImportCertificateException die Datei enthaelt keinen Schluessel, der uebernommen werden kann
     * @throws KeyStoreNotWriteableException der KeyStore kann nicht geschrieben werden
     */
    public final void importCertificate(final String pfxFile, final String keystoreFile, final char[] pfxPassword,
            final char[] keystorePassword) throws KeyStoreNotReadableException, ImportCertificateException,
            KeyStoreNotWriteableException {
        final KeyStore pkcs12;
        try (FileInputStream fis = new FileInputStream(pfxFile)) {
            pkcs12 = KeyStore.getInstance("pkcs12");
            pkcs12.load(fis, pfxPassword);
        } catch (final IOException | GeneralSecurityException e) {
            throw new KeyStoreNotReadableException(e);
        }

        final KeyStore jks;
        try {
            jks = KeyStore.getInstance("jks");
            jks.load(null, keystorePassword);
            final Enumeration<String> aliases = pkcs12.aliases();
            while (aliases.hasMoreElements()) {
                final String alias = aliases.nextElement();
                if (pkcs12.isKeyEntry(alias)) {
                    jks.setKeyEntry(alias, pkcs12.getKey(alias, pfxPassword), keystorePassword,
                            pkcs12.getCertificateChain(alias));
                }
            }
            if (jks.size() == 0) {
                throw new ImportCertificateException("Die Datei enthaelt keinen Schluessel: " + pfxFile);
            }
        } catch (final IOException | GeneralSecurityException e) {
            throw new ImportCertificateException(e);
        }

        try (FileOutputStream fos = new FileOutputStream(keystoreFile)) {
            jks.store(fos, keystorePassword);
        } catch (final IOException | GeneralSecurityException e) {
            throw new KeyStoreNotWriteableException(e);
        }
    }
}
