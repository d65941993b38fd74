/*
 * Wraps the platform trust manager: client checks and accepted issuers are passed straight to it.
 * A server check runs the platform check first, and any exception it throws ends the check before
 * pins are looked at. The chain is then walked from the leaf for as long as each certificate was
 * issued by the next one, and the first hash match among those certificates accepts the chain.
 */
package app.tls.pinning;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server chain that the system trusts and in which one certificate's public key hash
 * (CertPinning.certificateHash) is one of the pinned hashes.
 */
class PinningTrustManager implements X509TrustManager {
    private final X509TrustManager systemTrust;
    private final List<byte[]> pinnedHashes;

    PinningTrustManager(X509TrustManager systemTrust, List<byte[]> pinnedHashes) {
        this.systemTrust = systemTrust;
        this.pinnedHashes = pinnedHashes;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrust.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrust.checkServerTrusted(chain, authType);
        X509Certificate previous = null;
        for (X509Certificate certificate : chain) {
            // The walk stops at the first certificate that did not issue the one before it. For
            // example, in [leaf, intermediate, unrelated], only the leaf and the intermediate are
            // hashed.
            if (previous != null && !issuedBy(previous, certificate)) {
                break;
            }
            previous = certificate;
            byte[] hash = CertPinning.certificateHash(certificate);
            for (byte[] pinned : pinnedHashes) {
                // A certificate whose hash is null never matches. MessageDigest.isEqual compares
                // the whole arrays without stopping at the first differing byte.
                if (hash != null && MessageDigest.isEqual(hash, pinned)) {
                    return;
                }
            }
        }
        throw new CertificateException("No pinned public key in the server's certificate chain");
    }

    /**
     * The names are compared first, and the signature is checked only when they agree. Any
     * verification failure counts as not issued.
     */
    private static boolean issuedBy(X509Certificate subject, X509Certificate issuer) {
        if (!subject.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
            return false;
        }
        try {
            subject.verify(issuer.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrust.getAcceptedIssuers();
    }
}
