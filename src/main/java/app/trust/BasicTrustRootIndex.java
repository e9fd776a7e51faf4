/*
 * Indexes trusted CA certificates by subject name so that an issuer can be found for a
 * certificate. The constructor groups certificates that share a subject into insertion-ordered
 * sets. findIssuer looks up the certificate's issuer name and returns the first candidate whose
 * public key verifies the certificate's signature. Equality and hash code depend only on this map,
 * so indexes that hold the same certificates under each subject compare equal whatever their
 * insertion order.
 */
package app.trust;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class BasicTrustRootIndex implements TrustRoots {

    /**
     * Maps each subject X500Principal to a set of certificates; a certificate passed twice is
     * stored once.
     */
    private final Map subjectToCerts;

    /**
     * With no certificates the index is empty, and findIssuer then returns null for every
     * certificate.
     */
    public BasicTrustRootIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map subjectToCerts = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set certs = (Set) subjectToCerts.get(subjectX500Principal);
            if (certs == null) {
                certs = new LinkedHashSet();
                subjectToCerts.put(subjectX500Principal, certs);
            }
            certs.add(caCert);
        }
        this.subjectToCerts = subjectToCerts;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate x509Certificate) {
        Intrinsics.checkNotNullParameter(x509Certificate, "cert");
        X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
        // Matching the name alone is not enough, because several keys can share a subject; the
        // signature check below decides.
        Set certificates = (Set) subjectToCerts.get(issuerX500Principal);
        if (certificates != null) {
            X509Certificate found = null;
            // The issuer is the first candidate whose key verifies the certificate
            for (Iterator it = certificates.iterator(); it.hasNext(); ) {
                X509Certificate element = (X509Certificate) it.next();
                try {
                    // verify throws when this key does not match the signature, and the catch then
                    // moves on to the next candidate.
                    x509Certificate.verify(element.getPublicKey());
                    found = element;
                    break;
                } catch (Exception ignored) {
                }
            }
            // Returns null when no candidate verifies, the same result as when no subject matches.
            return found;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof BasicTrustRootIndex) && Intrinsics.areEqual(((BasicTrustRootIndex) obj).subjectToCerts, this.subjectToCerts));
    }

    @Override
    public int hashCode() {
        return this.subjectToCerts.hashCode();
    }
}
