/*
 * Stand-in for the Java 8 class com.sun.net.ssl.internal.ssl.Provider, which Java 17 no longer has.
 * It stands for the JDK's own JSSE provider ("SunJSSE"), which Java 17 installs already, so
 * Security.addProvider(new Provider()) in Builder changes nothing and TLS runs on the JDK's JSSE.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
    private static final long serialVersionUID = 1L;

    public Provider() {
        super("SunJSSE", System.getProperty("java.specification.version"), "Stand-in for the JDK's own JSSE provider");
    }
}
