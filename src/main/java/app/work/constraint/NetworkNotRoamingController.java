/*
 * Blocks work whose constraints.a is 4 unless the network is connected and not roaming; before API
 * 24 only the connection counts.
 */
package app.work.constraint;

import android.os.Build;

import androidx.work.impl.model.WorkSpec;
import androidx.work.p_2;

import app.work.trackers.WorkConstraintsTracker;
import app.work.tracking.ConstraintsState;

public final class NetworkNotRoamingController extends ConstraintController
{
    public static final String TAG;
    
    static {
        TAG = p_2.f("NetworkNotRoamingCtrlr");
    }
    
    @Override
    public final boolean isBlocked(final Object o) {
        final ConstraintsState constraintsState = (ConstraintsState)o;
        boolean result = true;
        // Below API 24, result becomes false, meaning not blocked, only when connected; notRoaming
        // is ignored there.
        if (Build.VERSION.SDK_INT < 24) {
            p_2.d().b(NetworkNotRoamingController.TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.", new Throwable[0]);
            if (constraintsState.connected) {
                result = false;
            }
            return result;
        }
        // From API 24, result stays true only when connected and notRoaming, and is then inverted.
        // For example, connected while roaming yields true, which means blocked.
        if (!constraintsState.connected || !constraintsState.notRoaming) {
            result = false;
        }
        return result = !result;
    }
    
    @Override
    public final boolean appliesTo(final WorkSpec workSpec) {
        return workSpec.constraints.a == 4;
    }

    public NetworkNotRoamingController(final WorkConstraintsTracker workConstraintsTracker) {
        super(workConstraintsTracker);
    }
}
