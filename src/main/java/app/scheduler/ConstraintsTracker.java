/*
 * Checks each work id against seven device-condition controllers (charging, battery, storage and
 * four network states) and passes the results to one listener. Controllers call back into this
 * object; met ids are filtered to those no controller constrains, while broken ids are forwarded
 * as given. One lock guards every entry point, so callbacks, checks, spec replacement and reset do
 * not overlap.
 */
package app.scheduler;

import android.content.Context;

import androidx.work.Logger;

import app.constraints.BatteryChargingController;
import app.constraints.BatteryNotLowController;
import app.constraints.ConstraintController;
import app.constraints.NetworkConnectedController;
import app.constraints.NetworkNotRoamingController;
import app.constraints.NetworkStateController;
import app.constraints.NetworkUnmeteredController;
import app.constraints.StorageNotLowController;
import app.tasks.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that tracks and reports constraints for WorkSpecs.
 *
 */

public class ConstraintsTracker implements ConstraintController.Listener {

    /**
     * Log tag shared by every message from this class.
     */
    private static final String TAG = Logger.tagFor("WorkConstraintsTracker");

    private final ConstraintsListener listener;
    private final ConstraintController[] controllers;
    private final Object lock;

    public ConstraintsTracker(Context context, TaskRunner taskRunner, ConstraintsListener listener) {
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        // Checked in this order by areConstraintsMet, which stops at the first controller that
        // constrains the id.
        controllers = new ConstraintController[] {
            new BatteryChargingController(appContext, taskRunner),
            new BatteryNotLowController(appContext, taskRunner),
            new StorageNotLowController(appContext, taskRunner),
            new NetworkStateController(appContext, taskRunner),
            new NetworkUnmeteredController(appContext, taskRunner),
            new NetworkNotRoamingController(appContext, taskRunner),
            new NetworkConnectedController(appContext, taskRunner)
        };
        // Guards all callbacks and calls on the controllers.
        lock = new Object();
    }

    @Override
    public void onConstraintsMet(List<String> workSpecIds) {
        synchronized (lock) {
            // Keeps only the reported ids that pass every controller, so an id one controller
            // reports met may still be held back by another.
            List<String> constraintsMetList = new ArrayList<>();

            for (String workSpecId : workSpecIds) {
                if (areConstraintsMet(workSpecId)) {
                    Logger.get().a(TAG, String.format("Constraints met for %s", workSpecId));
                    constraintsMetList.add(workSpecId);
                }
            }

            // Called even when no id passed, with an empty list.
            if (listener != null) {
                listener.onConstraintsMet(constraintsMetList);
            }
        }
    }

    @Override
    public void onConstraintsBroken(List<String> workSpecIds) {
        synchronized (lock) {
            if (listener != null) {
                listener.onConstraintsBroken(workSpecIds);
            }
        }
    }

    /**
     * True only when no controller constrains the id; logs the name of the first controller that
     * does.
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.get().a(TAG, String.format("Work %s constrained by %s",
                            workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public void replaceWorkSpecs(Iterable<String> s) {
        synchronized (lock) {
            // Callbacks are removed before the specs are replaced and restored after, so no
            // controller reports back while the set is changing.
            for (ConstraintController controller : controllers) {
                controller.setCallback(null);
            }
            for (ConstraintController controller : controllers) {
                controller.replaceWorkSpecs(s);
            }
            for (ConstraintController controller : controllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets every controller under the same lock as the other calls.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                controller.reset();
            }
        }
    }
}
