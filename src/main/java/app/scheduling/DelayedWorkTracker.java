/*
 * Keeps at most one pending runnable per workSpec.a key. schedule hands runnableScheduler.a a
 * runnable that, when run, logs and passes the WorkSpec to scheduler.schedule. Scheduling the same
 * key again first passes the earlier runnable to runnableScheduler.b, and unschedule does the same
 * without adding a replacement.
 */
package app.scheduling;

import androidx.work.l_2;
import androidx.work.s_2;

import java.util.HashMap;
import java.util.Map;

import app.model.WorkSpec;

public class DelayedWorkTracker {

    static final String TAG = l_2.f("DelayedWorkTracker");

    final Scheduler scheduler;

    private final s_2 runnableScheduler;

    /**
     * Maps workSpec.a to the runnable last scheduled for it; the entry stays after the runnable
     * runs, until schedule or unschedule removes it.
     */
    private final Map pendingRunnables = new HashMap();

    public DelayedWorkTracker(Scheduler scheduler, s_2 runnableScheduler) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
    }

    public void schedule(final WorkSpec workSpec) {
        Runnable runnable = (Runnable) this.pendingRunnables.remove(workSpec.a);
        if (runnable != null) {
            this.runnableScheduler.b(runnable);
        }
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                l_2.c().a(DelayedWorkTracker.TAG, String.format("Scheduling work %s", new Object[]{workSpec.a}));
                DelayedWorkTracker.this.scheduler.schedule(workSpec);
            }
        };
        this.pendingRunnables.put(workSpec.a, runnable2);
        this.runnableScheduler.a(workSpec.a() - System.currentTimeMillis(), runnable2);
    }

    public void unschedule(String str) {
        Runnable runnable = (Runnable) this.pendingRunnables.remove(str);
        if (runnable != null) {
            this.runnableScheduler.b(runnable);
        }
    }
}
