/*
 * Builds a TLS socket factory from the given trust managers and hands out its sockets wrapped in
 * PinnedSslSocket. Each createSocket variant asks the inner factory for a socket and passes it
 * through wrap; the cipher suite queries are answered by the inner factory unchanged.
 */
package app.tls.pinning;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory of SecureHttp: TLS sockets checked by the given trust managers, each wrapped in a
 * PinnedSslSocket that keeps only the allowed protocols.
 */
class PinnedSocketFactory extends SSLSocketFactory {
    /**
     * Inner factory from the TLS context built in the constructor; all actual socket creation
     * happens here.
     */
    private final SSLSocketFactory factory;

    PinnedSocketFactory(TrustManager[] managers) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers, so no client certificate is offered, and a null random source, so the
        // provider's default is used; the trust managers alone decide which server chains are
        // accepted.
        context.init(null, managers, null);
        factory = context.getSocketFactory();
    }

    private Socket wrap(Socket socket) {
        // Only TLS sockets are wrapped; any other socket the inner factory returns is handed back
        // as it is.
        if (socket instanceof SSLSocket) {
            return new PinnedSslSocket((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over a socket that is already connected; with autoClose true, closing the
     * returned socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return wrap(factory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrap(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrap(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrap(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrap(factory.createSocket(address, port, localAddress, localPort));
    }
}
