/*
 * Calls a two-argument block directly with the receiver and a completion wrapped by g_2.a. The
 * call is bracketed by i0_2.c and i0_2.a on the completion's context.
 */
package app.coroutines;

import b3.i0_2;

import f2.r_2;
import f2.s_2;

import i2.d_2;

import k2.g_2;

import q2.p_2;

import r2.d0_2;

public abstract class CoroutineRunner {
    public static final void runUndispatched(p_2 block, Object receiver, d_2 completion) {
        Object obj;
        d_2 probed = g_2.a(completion);
        try {
            i2.g_2 context = completion.getContext();
            Object oldValue = i0_2.c(context, null);
            try {
                obj = ((p_2) d0_2.a(block, 2)).i(receiver, probed);
            } finally {
                i0_2.a(context, oldValue);
            }
        } catch (Throwable th) {
            r_2.a_2 companion = r_2.b;
            // A throwable from the block goes to the wrapped completion as a failure result and is
            // not rethrown.
            probed.e(r_2.c(s_2.a(th)));
            return;
        }
        // Resume directly only when the block finished without suspending
        if (obj != j2.b_2.c()) {
            probed.e(r_2.c(obj));
        }
    }
}
