/*
 * An abstract cleaner of certificate chains. Its companion gets a concrete cleaner for a trust
 * manager from the current Platform.
 */
package app.trust;

import java.util.List;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import platform.Platform;

public abstract class CertificateChainCleaner {

    public static final Companion companion = new Companion(null);

    public abstract List clean(List list, String str);

    public static final class Companion {
        /**
         * Delegates to the private constructor and ignores its marker argument; the static
         * companion is built with null.
         */
        public Companion(DefaultConstructorMarker obj) {
            this();
        }

        public final CertificateChainCleaner newCleaner(X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            // The platform singleton decides which cleaner is built; this method only checks that
            // the argument is not null.
            return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
        }

        private Companion() {
        }
    }
}
