/*
 * Tracks which work specs need one constraint and reports to a listener whether that constraint
 * holds for them. setWorkSpecs filters specs through appliesTo into taskIds. When none remain it
 * unregisters from the shared WorkConstraintsTracker; otherwise it registers under the tracker's
 * lock, where the first registration reads the initial state and starts tracking. notifyListener
 * turns the stored state into either a not-met report for every id or a met list filtered by the
 * handler. Subclasses supply appliesTo and isBlocked.
 */
package app.work.constraint;

import androidx.work.impl.model.WorkSpec;
import androidx.work.p_2;

import app.work.trackers.WorkConstraintsTracker;
import app.work.tracking.ConstraintsHandler;
import app.work.tracking.ConstraintsMetCallback;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ConstraintController {
    /**
     * Raw list of String work-spec ids, rebuilt by setWorkSpecs and read by notifyListener.
     */
    public final ArrayList taskIds;
    public final WorkConstraintsTracker tracker;
    /**
     * May be null, in which case notifyListener reports nothing. Any non-null value is cast to
     * ConstraintsHandler there, so it must be one.
     */
    public ConstraintsListener listener;
    /**
     * Last tracker state seen. It stays null until a registration succeeds, and notifyListener
     * treats null as not met.
     */
    public Object state;

    public ConstraintController(WorkConstraintsTracker workConstraintsTracker) {
        this.taskIds = new ArrayList();
        this.tracker = workConstraintsTracker;
    }

    public final void setWorkSpecs(Iterable iterable) {
        // Clearing first makes each call replace the previous set instead of adding to it.
        this.taskIds.clear();
        Iterator it = iterable.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            final ArrayList<String> taskIds = this.taskIds;
            if (!hasNext) {
                break;
            }
            final Object next = it.next();
            if (appliesTo((WorkSpec) next)) {
                taskIds.add(((WorkSpec) next).id);
            }
        }
        // When no spec applies, the controller unregisters. notifyListener then returns at once
        // because taskIds is empty, so the listener gets no call.
        if (this.taskIds.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            final WorkConstraintsTracker tracker = this.tracker;
            synchronized (tracker.lock) {
                // When add returns false, state is not refreshed here and the call below reuses
                // the stored value.
                if (tracker.listeners.add(this)) {
                    // The first listener reads the initial state and starts the tracker.
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.readInitialState();
                        p_2.d().b(WorkConstraintsTracker.TAG, String.format("%s: initial state = %s", new Object[] { tracker.getClass().getSimpleName(), tracker.currentState }));
                        tracker.startTracking();
                    }
                    this.state = tracker.currentState;
                    this.notifyListener(this.listener, this.state);
                }
            }
        }
        // Runs on every path. After a successful registration, the listener was already told once
        // inside the lock and is told again here outside it.
        this.notifyListener(this.listener, this.state);
    }

    public final void notifyListener(final ConstraintsListener constraintsListener, final Object o) {
        if (!this.taskIds.isEmpty() && constraintsListener != null) {
            // For example, with ids [a, b], a non-null unblocked state and only a passing
            // areAllConstraintsMet, the callback receives [a]. A null or blocked state instead
            // sends [a, b] to onConstraintNotMet without asking which ids pass.
            if (o != null && !this.isBlocked(o)) {
                final ArrayList<String> taskIds = this.taskIds;
                final ConstraintsHandler constraintsHandler = (ConstraintsHandler)constraintsListener;
                final Object lock = constraintsHandler.lock;
                synchronized (lock) {
                    final ArrayList<String> list;
                    list = new ArrayList<>();
                    for (final String s : taskIds) {
                        if (constraintsHandler.areAllConstraintsMet(s)) {
                            p_2.d().b(ConstraintsHandler.TAG, "Constraints met for " + s);
                            list.add(s);
                        }
                    }
                    final ConstraintsMetCallback callback = constraintsHandler.callback;
                    if (callback != null) {
                        callback.onConstraintsMet(list);
                    }
                }
            } else {
                final ArrayList<String> taskIds = this.taskIds;
                ((ConstraintsHandler)constraintsListener).onConstraintNotMet(taskIds);
            }
        }
    }

    // Returns true when the given tracker state does not satisfy this constraint.
    public abstract boolean isBlocked(final Object state);

    // Returns true when the work spec requires the constraint checked here.
    public abstract boolean appliesTo(final WorkSpec workSpec);
}
