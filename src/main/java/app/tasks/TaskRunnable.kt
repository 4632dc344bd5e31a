/*
 * Runs one of many unrelated jobs against target, chosen by the kind fixed at construction; each
 * branch casts target to the type it needs, so a mismatched pair throws ClassCastException when
 * run. Kinds 1, 3 and 11 go to workGet, deliverResult and drainTasks, and any kind outside 0 to 14
 * replays a stored motion event. Kinds 11 and 12 loop on the running thread, and kind 14 reposts
 * itself each animation frame while scrolling continues.
 */
package app.tasks

import actionbar.ToolbarMenuHost
import android.os.SystemClock
import android.text.TextUtils
import android.view.Menu
import android.view.MotionEvent
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.ViewCompat
import androidx.customview.widget.g_2
import androidx.viewpager.widget.ViewPager
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.p_2
import autoscroll.AutoScroller
import billing.BillingRequest
import billing.BillingResults
import cache.ReferenceCleaner
import com.bumptech.glide.f_2
import com.bumptech.glide.o_2
import com.google.android.gms.internal.play_billing.zzie
import com.rd.PageIndicatorView
import constraints.ConstraintsTracker
import deferred.DeferredAction
import drawables.ToggleDrawable
import indicator.IndicatorController
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import listeners.ListenerRunnable
import loading.LoaderHost
import platform.MotionHostView
import refs.TrackedReference
import results.ResultTask
import scheduling.TaskScheduler
import strings.BuilderUtils
import throttle.ThrottleState
import work.WorkRuntime

class TaskRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as ViewPager
                target.setScrollState(0)
                target.q()
            }
            1 -> workGet()
            2 -> {
                target as ThrottleState
                target.lastTimestamp = 0L
                target.pending = false
            }
            3 -> deliverResult()
            4 -> (target as g_2).n(0)
            5 -> {
                target as o_2

                target.G.c(target)
            }
            6 -> {
                target as PageIndicatorView
                (target.E.E as IndicatorController).indicator()
                // Cancelling first makes the fade start from the current alpha rather than compete
                // with a running animation; it reaches 0 in 250 ms.
                target.animate().cancel()
                target.animate().alpha(0.0f).setDuration(250L)
            }
            7 -> (target as DeferredAction).perform()
            8 -> {
                target as ToolbarMenuHost
                val callback: Window.Callback = target.windowCallback
                val menu: Menu = target.obtainMenu()
                // Dispatch pauses only for a MenuBuilder; finally restarts it even if a callback
                // throws, so clearing and refilling notify once.
                val menuBuilder = if (menu is MenuBuilder) menu else null
                menuBuilder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // onPreparePanel runs only if onCreatePanelMenu returns true; a false from
                    // either clears the menu again, leaving it empty rather than half built.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) menu.clear()
                } finally {
                    menuBuilder?.startDispatchingItemsChanged()
                }
            }
            9 -> {
                target as ToggleDrawable
                target.update(true)
                target.invalidateSelf()
            }
            10 -> {
                target as BillingRequest
                target.connection.setState(0)
                target.connection.logFailure(target.operation, zzie.EXECUTE_ASYNC_TIMEOUT, BillingResults.TIMEOUT)
                target.complete(BillingResults.TIMEOUT)
            }
            11 -> drainTasks()
            12 -> {
                target as ReferenceCleaner

                // Blocks on the queue until interrupted; an interrupt restores the flag and ends
                // the loop.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued; any exception from
                            // cleanup other than an interrupt leaves run and ends the loop.
                            val ref = (target.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference
                            target.cleanup(ref)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            13 -> (target as LoaderHost).onLoaderReleased()
            14 -> {
                target as AutoScroller

                if (target.animating) {
                    val scroller = target.scroller
                    // A reset restarts timing at the current animation clock; stopTime -1 means no
                    // stop is scheduled, and deltaTime set to now makes the first elapsed time
                    // near 0.
                    if (target.needsReset) {
                        target.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }

                    // && binds first, so shouldAnimate returning false stops scrolling even
                    // without a scheduled stop; leaving animating false without reposting ends the
                    // frame loop.
                    if (scroller.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration ||
                        !target.shouldAnimate()
                    ) {
                        target.animating = false
                    } else {
                        val view = target.targetView
                        // One ACTION_CANCEL at (0, 0) is sent per needsCancel, and the event is
                        // recycled after the view handles it.
                        if (target.needsCancel) {
                            target.needsCancel = false
                            val eventTime = SystemClock.uptimeMillis()
                            val cancel: MotionEvent = MotionEvent.obtain(
                                eventTime, eventTime,
                                MotionEvent.ACTION_CANCEL,
                                0f,
                                0f, 0
                            )
                            view.onTouchEvent(cancel)
                            cancel.recycle()
                        }

                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.valueAt(currentTime)
                        val elapsed = currentTime - scroller.deltaTime
                        scroller.deltaTime = currentTime
                        // Scale the elapsed time by the ramp curve and the target velocity.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.velocity).toInt()
                        // The curve is 4v(1−v): 0 at v = 0 or 1 and 1.0 at v = 0.5. For example,
                        // elapsed 16, v 0.25 and velocity 10 give 16 × 0.75 × 10 = 120; toInt
                        // truncates toward zero.
                        target.listTarget.scrollListBy(delta)

                        // Reposting this same runnable each frame keeps scrolling until the stop
                        // check ends it.
                        ViewCompat.postOnAnimation(view, this)
                    }
                }
            }
            else -> {
                target as MotionHostView

                // Removing pending posts of this runnable first keeps an earlier queued replay
                // from firing again.
                target.removeCallbacks(this)
                val event = target.previousMotionEvent ?: return

                val actionMasked = event.actionMasked
                // Tool type 3 stops on action 10 as well as action 1; other tool types stop only
                // on action 1, and a stopped replay sends nothing.
                if (event.getToolType(0) == 3) {
                    if (actionMasked == 10 || actionMasked == 1) {
                        return
                    }
                } else {
                    if (actionMasked == 1) {
                        return
                    }
                }

                // Actions 7 and 9 are sent as state 7 and any other action as state 2, so a stored
                // action 2 replays with state 2 at lastEventTime.
                val state = if (actionMasked == 7 || actionMasked == 9) 7 else 2
                target.sendMotionEvent(event, state, target.lastEventTime, false)
            }
        }
    }

    /**
     * A null result does nothing; a non-null value goes to every listener, and a null value goes
     * to ResultTask.notifyFailure with result.error.
     */
    private fun deliverResult() {
        target as ResultTask

        val result = target.result
        if (result == null) return
        val value = result.value
        if (value != null) {
            synchronized(target) {
                // Callbacks run on the copy inside the same lock, so a listener that adds or
                // removes listeners changes the original list, not the one being iterated.
                val listenersCopy = ArrayList(target.listeners)
                listenersCopy.forEach { listener -> listener.onResult(value) }
            }
        } else {
            ResultTask.notifyFailure(target, result.error)
        }
    }

    /**
     * Each path ends after handing exactly one result, failure or retry, to H, or after starting
     * the delegate, in this order: class name, delegate stored in I, WorkSpec by id, constraints,
     * startWork.
     */
    private fun workGet() {
        target as ConstraintTrackingWorker
        val className = target.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
        // TextUtils.isEmpty treats null and "" alike, so either ends with failure.
        if (TextUtils.isEmpty(className)) {
            p_2.d().c(ConstraintTrackingWorker.J, "No worker to delegate to.")
            target.H.i(ListenableWorker.Result.failure())
            return
        }
        target.I =
            target.workerFactory.a(target.applicationContext, className, target.E)
        if (target.I == null) {
            p_2.d().b(ConstraintTrackingWorker.J, "No worker to delegate to.")
            target.H.i(ListenableWorker.Result.failure())
            return
        }
        val workDatabase = WorkRuntime.getInstance(target.applicationContext).database
        val workSpec: WorkSpec? = workDatabase.workSpecDao().getWorkSpec(target.id.toString())
        if (workSpec == null) {
            target.H.i(ListenableWorker.Result.failure())
            return
        }
        val constraintsTracker = ConstraintsTracker(target.applicationContext, target.taskExecutor, target)
        // The tracker holds only this WorkSpec; unmet constraints give retry, not failure.
        constraintsTracker.replace(Collections.singletonList(workSpec))
        if (!constraintsTracker.areAllConstraintsMet(target.id.toString())) {
            p_2.d().b(
                ConstraintTrackingWorker.J,
                BuilderUtils.wrap("Constraints not met for delegate ", className, ". Requesting retry.")
            )
            target.H.i(ListenableWorker.Result.retry())
            return
        }
        p_2.d().b(
            ConstraintTrackingWorker.J,
            BuilderUtils.concat(
                "Constraints met for delegate ",
                className
            )
        )
        try {
            val innerFuture = target.I!!.startWork()
            // When the delegate's future completes, ListenerRunnable with kind 7 runs on
            // backgroundExecutor.
            innerFuture.addListener(ListenerRunnable(7, target, innerFuture), target.backgroundExecutor)
        } catch (th: Throwable) {
            p_2.d().b(
                ConstraintTrackingWorker.J,
                BuilderUtils.wrap("Delegated worker ", className, " threw exception in startWork."),
                th
            )
            // The choice is made under lock F: G true gives retry, G false gives failure.
            synchronized(target.F) {
                if (target.G) {
                    p_2.d().b(ConstraintTrackingWorker.J, "Constraints were unmet, Retrying.")
                    target.H.i(ListenableWorker.Result.retry())
                } else {
                    target.H.i(ListenableWorker.Result.failure())
                }
            }
        }
    }

    /**
     * Runs tasks one at a time on the calling thread until awaitTaskToRun, called under the
     * scheduler's lock, returns null; runTask runs outside that lock.
     */
    private fun drainTasks() {
        target as TaskScheduler

        while (true) {
            val task = synchronized(target) { target.awaitTaskToRun() }
            if (task == null) return
            val queue = task.queue!!
            val loggable: Boolean = TaskScheduler.logger.isLoggable(Level.FINE)
            // startNanos stays -1 and is never read unless FINE logging is on.
            var startNanos: Long = -1
            if (loggable) {
                startNanos = System.nanoTime()
                f_2.v(task, queue, "starting")
            }
            try {
                TaskScheduler.runTask(target, task)
            } catch (th: Throwable) {
                // Hand the loop to a fresh thread before propagating the failure.
                try {
                    (target.backend.executor as ThreadPoolExecutor).execute(this)
                    // If execute itself throws, that exception replaces th; the finally block logs
                    // the failed run in either case.
                    throw th
                } finally {
                    if (loggable) {
                        f_2.v(task, queue, "failed a run in " + f_2.P(System.nanoTime() - startNanos))
                    }
                }
            }
            if (loggable) {
                f_2.v(task, queue, "finished run in " + f_2.P(System.nanoTime() - startNanos))
            }
        }
    }
}
