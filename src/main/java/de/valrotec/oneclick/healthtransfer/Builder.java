/*
 * Abstract base for HTTPS senders that holds the key store manager, target host, port and service
 * path given at construction. getScheme turns these into an HttpClient https Scheme on that port.
 * The SSL context presents the client keys supplied by the key store manager. Any setup failure
 * reaches callers as SendVoranfrageFailedException, so subclasses obtain and register the scheme
 * before executing requests.
 */
package de.valrotec.oneclick.healthtransfer;

import com.sun.net.ssl.internal.ssl.Provider;

import de.valrotec.oneclick.healthtransfer.exceptions.SendVoranfrageFailedException;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Abstract Implementation of a Builder Pattern
 *
 * Used to get HTTPS connections with the given Host, Port and Service
 *
 */
public abstract class Builder {

    protected KeyStoreManager ksm;
    protected String host;
    protected int port;
    protected String service;

    public Builder(KeyStoreManager keyStoreManager, String host, int port, String service){
        this.ksm = keyStoreManager;
        this.host = host;
        this.port = port;
        this.service = service;
    }

    protected Scheme getScheme() throws SendVoranfrageFailedException {

        Scheme scheme = null;

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // Initialize SSLContext with the platform's default trust managers
            sslContext.init(ksm.getKeyManagers(), null, null);

            // Security.addProvider has no effect when a provider of the same name is already
            // installed, so repeated calls do not stack providers.
            Security.addProvider(new Provider());

            SSLSocketFactory socketFactory = new SSLSocketFactory(sslContext);
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            //createing https scheme
            scheme = new Scheme("https", socketFactory, port);
        }

        catch(NoSuchAlgorithmException e) {
            throw new SendVoranfrageFailedException(e);
        }
        catch(KeyManagementException e) {
            throw new SendVoranfrageFailedException(e);
        }
        catch(SecurityException sE){
            throw new SendVoranfrageFailedException(sE);
        }

        return scheme;
    }

}
