/*
 * Blocks work whose constraints.a is 5 unless the network state shows a connected, metered
 * network; before API 26 only the connection is checked.
 */
package app.work.constraint;

import android.os.Build;

import androidx.work.impl.model.WorkSpec;
import androidx.work.p_2;

import app.work.trackers.WorkConstraintsTracker;
import app.work.tracking.ConstraintsState;

public final class NetworkMeteredController extends ConstraintController
{
    public static final String TAG;
    
    static {
        TAG = p_2.f("NetworkMeteredCtrlr");
    }
    
    @Override
    public final boolean isBlocked(final Object o) {
        final ConstraintsState constraintsState = (ConstraintsState)o;
        // result starts true. Below API 26 it becomes false, meaning not blocked, only when
        // connected.
        boolean result = true;
        if (Build.VERSION.SDK_INT < 26) {
            p_2.d().b(NetworkMeteredController.TAG, "Metered network constraint is not supported before API 26, only checking for connected state.", new Throwable[0]);
            if (constraintsState.connected) {
                result = false;
            }
            return result;
        }
        // From API 26, result stays true only if connected and metered, and is inverted on return.
        // For example, connected but unmetered returns true, which means blocked.
        if (!constraintsState.connected || !constraintsState.metered) {
            result = false;
        }
        return result = !result;
    }
    
    @Override
    public final boolean appliesTo(final WorkSpec workSpec) {
        return workSpec.constraints.a == 5;
    }

    public NetworkMeteredController(final WorkConstraintsTracker workConstraintsTracker) {
        super(workConstraintsTracker);
    }
}
