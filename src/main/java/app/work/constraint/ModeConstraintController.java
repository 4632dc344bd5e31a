/*
 * One controller class whose mode chooses the constraint: modes 0, 1 and any value above 3 read a
 * boolean state, while modes 2 and 3 read a ConstraintsState. appliesTo picks the matching field
 * of the work spec's constraints for the same mode.
 */
package app.work.constraint;

import android.os.Build;

import androidx.work.impl.model.WorkSpec;

import app.work.trackers.WorkConstraintsTracker;
import app.work.tracking.ConstraintsState;

public final class ModeConstraintController extends ConstraintController {
    // Selects which constraint this controller checks.
    public final int mode;

    public ModeConstraintController(final WorkConstraintsTracker workConstraintsTracker, final int mode) {
        super(workConstraintsTracker);
        this.mode = mode;
    }

    @Override
    public final boolean isBlocked(final Object o) {
        boolean b = true;
        // Boolean modes are blocked when the state is false. Mode 2 needs a connection, and from
        // API 26 also validation. Mode 3 is blocked when disconnected or metered. For example,
        // mode 2 on API 25 with connected true and validated false is not blocked.
        switch (this.mode) {
            case 0:
                b = !(boolean)o;
                break;
            case 1:
                return !(boolean)o;
            case 2: {
                final ConstraintsState constraintsState = (ConstraintsState)o;
                if (Build.VERSION.SDK_INT >= 26) {
                    if (constraintsState.connected && constraintsState.validated) {
                        return false;
                    }
                } else if (constraintsState.connected) {
                    return false;
                }
                return b;
            }
            case 3: {
                final ConstraintsState constraintsState = (ConstraintsState)o;
                return !constraintsState.connected || constraintsState.metered;
            }
            default: {
                b = !(boolean)o;
                break;
            }
        }
        return b;
    }

    @Override
    public final boolean appliesTo(final WorkSpec workSpec) {
        // Mode 3 accepts constraints.a equal to 3, and from API 30 also 6; mode 2 accepts only 2.
        int i = this.mode;
        final androidx.work.d_2 constraints = workSpec.constraints;
        switch (i) {
            case 0:
                i = (constraints.b ? 1 : 0);
                break;
            case 1:
                i = (constraints.d ? 1 : 0);
                break;
            case 2:
                i = ((constraints.a == 2) ? 1 : 0);
                break;
            case 3: {
                if (constraints.a != 3 && (Build.VERSION.SDK_INT < 30 || constraints.a != 6)) {
                    i = 0;
                    break;
                }
                i = 1;
                break;
            }
            default:
                i = (constraints.e ? 1 : 0);
                break;
        }
        return i != 0;
    }
}
