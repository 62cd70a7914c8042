package de.valrotec.oneclick.healthtransfer;

import de.valrotec.oneclick.healthtransfer.exceptions.ImportCertificateException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreManagerInitException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotCreatedException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotReadableException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotValidException;
import de.valrotec.oneclick.healthtransfer.exceptions.KeyStoreNotWriteableException;
import de.valrotec.oneclick.healthtransfer.exceptions.NoHostNameHashException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

/**
 * KeyStoreManager.
 */
public class KeyStoreManager {
    /**
     * KEYSTORE_NAME gibt den Namens des KeyStore vor.
     */
    private static final String KEYSTORE_NAME = ".ares.keystore";
    /**
     * pathOfProgramms gibt den Pfad zum Programmordner vor.
     */
    private String pathOfProgramms;
    /**
     * KeyStore in the JKS format.
     */
    private KeyStore keyStore;
    /**
     * KeyManagerFactory is a simple factory for creating KeyManagers.
     */
    private KeyManagerFactory kmf;
    /**
     * MD5 des Rechnernamens, dient als Passwort des KeyStore.
     */
    private String md5Mac;

    /**
     * @param path
     *            Weg zum Programmordner
     * @throws KeyStoreManagerInitException KeyStoreManagerInitException
     */
    public void init(final String path) throws KeyStoreManagerInitException {
        // init must run before createKeyStore or openKeyStore; both use md5Mac and
        // pathOfProgramms.
        try {
            // The keystore password is the MD5 hex of the host name, or of the whoami output on
            // Mac OS X. A keystore therefore opens only where that name gives the same hash.
            md5Mac = MacFinder.getMd5OfHostName();
            // The path is joined directly with KEYSTORE_NAME, so it must end with a separator. For
            // example, "/opt/app/" gives "/opt/app/.ares.keystore".
            pathOfProgramms = path;
        } catch (final NoHostNameHashException nmache) {
            throw new KeyStoreManagerInitException(nmache);
        }

    }

    /**
     * Creates a KeyStore from a PFX certificate file.
     * 
     * @param passwordCert
     *            the password for the Pfx certificate
     * @param filename
     *            filename for the certifiacte file
     * @throws KeyStoreNotCreatedException KeyStoreNotCreatedException
     */
    public final void createKeyStore(final char[] passwordCert, final String filename) throws KeyStoreNotCreatedException {
        try {
            final PKCS12Import importer = new PKCS12Import();
            // The imported keystore is written with md5Mac as its password, the same value
            // openKeyStore uses to read it back.
            importer.importCertificate(filename, pathOfProgramms + KEYSTORE_NAME, passwordCert, md5Mac.toCharArray());
        } catch (final KeyStoreNotReadableException ksnre) {
            throw new KeyStoreNotCreatedException(ksnre);
        } catch (final KeyStoreNotWriteableException ksnwe) {
            throw new KeyStoreNotCreatedException(ksnwe);
        } catch (final ImportCertificateException ice) {
            throw new KeyStoreNotCreatedException(ice);
        }
    }

    /**
     * Opens the JKS KeyStore specified by 'pathOfProgramms+KEYSTORE_NAME' with the password 'md5Mac'.
     * 
     * @throws KeyStoreNotValidException
     *             KeyStoreNotValidException
     */
    public final void openKeyStore() throws KeyStoreNotValidException {
        FileInputStream fis;
        try {
            //! Creates a JKS KeyStore.
            keyStore = KeyStore.getInstance("jks");
            // The file is read from the location createKeyStore writes to.
            fis = new FileInputStream(pathOfProgramms + KEYSTORE_NAME);
            //! Loads the KeyStore from an InputStream.
            keyStore.load(fis, md5Mac.toCharArray());
            //! Key Manager Factory.
            kmf = KeyManagerFactory.getInstance("SunX509");
            //! Iinitializes this factory with the source of key material
            kmf.init(keyStore, md5Mac.toCharArray());
            //! Close the stream.
            fis.close();
        } catch (final NoSuchAlgorithmException nsae) {
            throw new KeyStoreNotValidException(nsae);
        } catch (final KeyStoreException nsae) {
            throw new KeyStoreNotValidException(nsae);
        } catch (final UnrecoverableKeyException uke) {
            throw new KeyStoreNotValidException(uke);
        } catch (final CertificateException ce) {
            throw new KeyStoreNotValidException(ce);
        } catch (final FileNotFoundException fnfe) {
            throw new KeyStoreNotValidException(fnfe);
        } catch (final IOException ioe) {
            throw new KeyStoreNotValidException(ioe);
        }
    }

    /**
     * Checks whether the certificate within the KeyStore is valid.
     * 
     * @throws KeyStoreNotValidException
     *             KeyStoreNotValidException
     */
    public final void isKeyStoreValid() throws KeyStoreNotValidException {
        try {
            // openKeyStore must have run first. An empty keystore passes, and the first expired or
            // not-yet-valid certificate throws.
            final Enumeration < String > listAliases = keyStore.aliases();
            while (listAliases.hasMoreElements()) {
                // Every alias is assumed to hold an X509Certificate.
                final X509Certificate cert = (X509Certificate) keyStore.getCertificate(listAliases.nextElement()
                        .toString());
                cert.checkValidity();
            }
        } catch (final KeyStoreException kse) {
            throw new KeyStoreNotValidException(kse);
        } catch (final CertificateExpiredException cee) {
            throw new KeyStoreNotValidException(cee);
        } catch (final CertificateNotYetValidException cnyve) {
            throw new KeyStoreNotValidException(cnyve);
        }
    }

    /**
     * Returns the KeyStore.
     * 
     * @return KeyStore
     */
    public final KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * Returns the KeyManager[] array.
     * 
     * @return KeyManager[]
     */
    public final KeyManager[] getKeyManagers() {
        // openKeyStore must have succeeded first; kmf is set only there.
        return kmf.getKeyManagers();
    }

}
