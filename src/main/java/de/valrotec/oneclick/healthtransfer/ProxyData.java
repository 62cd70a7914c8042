/*
 * Plain mutable holder for one proxy connection's settings, filled through the setters and read
 * back through the getters, with no checks on host, port or credentials.
 */
package de.valrotec.oneclick.healthtransfer;

/**
 * Einstellungen einer Proxy-Verbindung aus proxy.ini.
 */
public class ProxyData {
    /**
     * A new instance has active false, host null and port 0 until the setters are called.
     */
    private boolean active;
    private String host;
    private int port;
    /**
     * Benutzer und Passwort bleiben leer, wenn proxy.ini keine enthaelt
     * (UsernamePasswordCredentials verlangt einen Benutzernamen).
     */
    private String user = "";
    private String password = "";

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    /**
     * Whatever is passed is stored, so null replaces the empty-string default described above.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
