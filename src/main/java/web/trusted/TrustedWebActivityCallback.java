package web.trusted;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for the trusted web activity callback.
 */
public interface TrustedWebActivityCallback extends IInterface {
    /**
     * Base class for local implementations; callers obtain an instance through asInterface rather
     * than by constructing a proxy themselves.
     */
    abstract class Stub extends Binder implements TrustedWebActivityCallback {
        // Returns the local implementation when there is one, otherwise a proxy to the remote binder.
        public static TrustedWebActivityCallback asInterface(IBinder iBinder) {
            // A null binder gives a null interface rather than a proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("android.support.customtabs.trusted.ITrustedWebActivityCallback");
            // The descriptor must match exactly, or every in-process binder falls through to a
            // proxy.
            if (iInterface != null && iInterface instanceof TrustedWebActivityCallback) {
                return (TrustedWebActivityCallback) iInterface;
            }
            return new Proxy(iBinder);
        }

        /**
         * Only the binder is held here; the proxy adds no state of its own.
         */
        private static class Proxy implements TrustedWebActivityCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
