/*
 * Starts a continuation, or a block with its receiver, by passing it through j2.b_2 and handing
 * the result to k_2 with a success result of h0_2.a. If starting throws, the completion is resumed
 * with that failure, and the same throwable then propagates to the caller.
 */
package app.coroutines;

import b3.k_2;

import f2.h0_2;
import f2.r_2;
import f2.s_2;

import i2.d_2;

import q2.l_2;
import q2.p_2;

public abstract class CoroutineUtils {
    public static final void startCoroutine(d_2 continuation, d_2 completion) {
        d_2 intercepted;
        try {
            intercepted = j2.b_2.b(continuation);
            r_2.a_2 companion = r_2.b;
            k_2.c(intercepted, r_2.c(h0_2.a), null, 2, null);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }
    }

    public static final void startCoroutineCancellable(p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        d_2 intercepted;
        try {
            intercepted = j2.b_2.b(j2.b_2.a(block, receiver, completion));
            r_2.a_2 companion = r_2.b;
            k_2.b(intercepted, r_2.c(h0_2.a), onCancellation);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static void startCoroutineCancellable$default(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object marker) {
        // Bit 4 of the mask means onCancellation was left out, so it falls back to null. The other
        // bits and marker are ignored.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, completion, onCancellation);
    }

    // Resumes the completion with the failure, then rethrows it to the caller.
    private static final void resumeWithException(d_2 completion, Throwable th) {
        r_2.a_2 companion = r_2.b;
        completion.e(r_2.c(s_2.a(th)));
        throw rethrow(th);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, leaves unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
