/*
 * Bundles several callback interfaces into one class. The integer kind picks the branch in execute
 * and invoke, while the other overrides ignore kind and cast target to whatever type that method
 * needs, so a mismatched target throws ClassCastException. The secondary constructors store at
 * most one of their arguments and fix kind themselves. Kind 17 of execute creates another instance
 * with kind 20 and passes it to h_2.v along with a grouped-count cursor. The rows that apply
 * expects match that query's column order. Each database branch runs its statements in one
 * transaction, so their changes are committed together or not at all.
 */
package com.dordavex.velnetec.presentation.service.download_service

import B5.e_2
import O.a1_2
import V1.G_2
import V1.P_2
import V1.Z_2
import V1.q_2
import Y1.j_2
import Y1.r_2
import Z1.p_2
import android.content.ClipData
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.view.d0_2
import b5.k_2
import com.google.android.material.navigation.NavigationBarView
import playback.w_2
import e5.c_2
import h.b_2
import i3.a0_2
import i5.f_2
import i5.h_2
import j3.B_2
import j3.z_2
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import m2.m_2
import m2.u_2
import m2.v_2
import p2.s_2
import p2.x_2
import p5.L_2
import p5.i0_2
import s2.i_2
import s2.l
import t1.g_2
import x2.F_2

/**
 * Shared callback implementation; [kind] selects which behaviour runs against [target].
 */
class DownloadTaskAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : j_2,
    p_2,
    b_2,
    j5.b_2,
    f_2,
    u_2,
    NavigationBarView.OnItemSelectedListener,
    l {

    constructor() : this(k7.b_2.d, 21)

    constructor(source: Y1.m_2, config: a0_2) : this(source, 19)

    /**
     * The owner is not stored; only value and the caller's kind are kept.
     */
    constructor(owner: e2.a_2, value: Any?, kind: Int) : this(value, kind)

    /**
     * The time is discarded, and kind 12 makes invoke only cast its listener.
     */
    constructor(owner: e2.a_2, value: Any?, time: Long) : this(value, 12)

    /**
     * Only data is kept, and kind 11 makes invoke copy data.a into the listener's v field.
     */
    constructor(owner: e2.a_2, info: s_2, data: x_2, error: IOException, flag: Boolean) : this(data, 11)

    override fun a(timeUs: Long, data: r_2) {
        x2.a_2.d(timeUs, data, (target as e_2).F as Array<F_2>)
    }

    override fun apply(input: Any?): Any? {
        val cursor = input as Cursor
        val store = target as h_2
        // Column 0 is read as an int count and column 1 as a source name, the order produced by
        // the COUNT(*), transport_name query in kind 17. Each row is recorded under
        // MESSAGE_TOO_OLD, the cursor is not closed here, and the result is always null.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val source = cursor.getString(1)
            store.m(count, c_2.MESSAGE_TOO_OLD, source)
        }
        return null
    }

    override fun b(rendererIndex: Int, group: Z_2, support: IntArray): i0_2<*> {
        val builder = L_2.l()
        // Adds one entry per track, so support must have at least group.a elements; a group with a
        // of 3 reads support[0] through support[2].
        for (trackIndex in 0 until group.a) {
            val trackSupport = support[trackIndex]
            builder.a(s2.f_2(rendererIndex, group, trackIndex, target as i_2?, trackSupport))
        }
        return builder.i()
    }

    fun commitContent(content: n4.u_2, flags: Int, extras: Bundle?): Boolean {
        val sdk = Build.VERSION.SDK_INT
        var bundle = extras
        var committed = false
        // With the read-permission flag set, permission is requested and the content info is passed along in the extras.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (content.F as g_2).g()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // If the permission request throws, the method returns false before anything is
                // committed.
                return committed
            }
            val parcelable = (content.F as g_2).r() as Parcelable
            // The extras are copied into a new Bundle, so the caller's bundle never receives the
            // content-info key.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val info = content.F as g_2
        val data = ClipData(info.description, ClipData.Item(info.d()))
        val builder: androidx.core.view.f_2
        // API 31 and up uses the i4.c_2 builder, and older versions fill the compat builder's
        // fields directly; both pass 2 as the second value.
        if (sdk >= 31) {
            builder = i4.c_2(data, 2)
        } else {
            val compat = androidx.core.view.g_2(0)
            builder = compat
            compat.F = data
            compat.G = 2
        }
        builder.c(info.i())
        builder.setExtras(bundle)
        val payload = builder.build()
        // The content counts as committed only when d0_2.k returns null.
        if (d0_2.k(target as View, payload) == null) {
            committed = true
        }
        return committed
    }

    override fun e(value: Any?) {
        ((target as a1_2<*>).value as G6.c_2<Any?, *>).invoke(value)
    }

    override fun execute(): Any? {
        val owner = target
        return when (kind) {
            15 -> {
                val store = (owner as h5.g_2).i as h_2
                val database: SQLiteDatabase = store.b()
                database.beginTransaction()
                try {
                    // The dropped-event rows are cleared and last_metrics_upload_ms is stamped
                    // with store.F.a() inside one transaction, so neither change persists unless
                    // both statements succeed.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.F.a()
                    )
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }

            16 -> {
                val store = owner as h_2
                val e = e5.a_2.e
                val collector = R3.g_2(12)
                val map = HashMap<Any?, Any?>()
                val database = store.b()
                database.beginTransaction()
                val summary: e5.a_2
                try {
                    // The row handler receives the store, an empty map and the collector, and its
                    // result is cast to e5.a_2 and returned.
                    summary = h_2.v(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        androidx.transition.i_2(store, map, collector, 6)
                    ) as e5.a_2
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                summary
            }

            17 -> {
                val store = owner as h_2
                // The cutoff is store.F.a() minus store.H.d; for example, 100000 minus 30000 gives
                // 70000, so only rows with timestamp_ms below 70000 are affected.
                val cutoff = store.F.a() - store.H.d
                val database = store.b()
                database.beginTransaction()
                val delete: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    // Counts per transport are reported before the delete, using the same args
                    // inside the same transaction, so the reported counts match the rows removed.
                    h_2.v(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                        ),
                        DownloadTaskAdapter(
                            store,
                            20
                        )
                    )
                    // execute returns the number of deleted rows for this kind.
                    delete = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                delete
            }

            else -> {
                val worker = owner as h5.h_2
                val database = (worker.b as h_2).b()
                database.beginTransaction()
                val list: ArrayList<k_2?>
                try {
                    // The join keeps only transport contexts that have at least one event, and
                    // distinct removes contexts repeated across events.
                    val cursor = database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                    try {
                        list = ArrayList<k_2?>()
                        while (cursor.moveToNext()) {
                            val builder = k_2.a()
                            builder.B(cursor.getString(1))
                            builder.G = l5.a_2.b(cursor.getInt(2))
                            val extras = cursor.getString(3)
                            // The extras column holds Base64 text that is decoded with flags 0,
                            // and a null column stays null.
                            builder.F = if (extras == null) null else Base64.decode(extras, 0)
                            list.add(builder.j())
                        }
                    } finally {
                        // The cursor is closed before the transaction ends, even if building a row
                        // throws.
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // worker.c.a is called with 1 and false for each context, but only after the
                // transaction has closed.
                for (context in list) {
                    worker.c.a(context, 1, false)
                }
                null
            }
        }
    }

    override fun getScore(candidate: Any?): Int {
        val info = candidate as m_2
        val format = target as q_2
        val formatMime = format.o
        val mime = info.b
        val matches =
            (mime.equals(formatMime) || mime.equals(v_2.b(format))) && info.c(format, false)
        return if (matches) 1 else 0
    }

    override fun invoke(listener: Any?) {
        // Kinds 1 to 6 forward target to a P_2 listener, and kinds 9 to 11 write into e2.i_2
        // fields. Any other kind only casts the listener, which fails if it is not e2.i_2.
        when (kind) {
            1 -> {
                (listener as P_2).onMediaMetadataChanged(target as G_2?)
            }

            2 -> {
                (listener as P_2).onAudioAttributesChanged(target as V1.d_2?)
            }

            3 -> {
                (listener as P_2).onTrackSelectionParametersChanged(target as V1.d0_2?)
            }

            4 -> {
                (listener as P_2).onCues(target as X1.c_2?)
            }

            5 -> {
                (listener as P_2).onMediaMetadataChanged((target as w_2).E.t0)
            }

            6 -> {
                (listener as P_2).onMetadata(target as V1.I_2?)
            }

            9 -> {
                val state = listener as e2.i_2
                state.n = target as V1.L_2?
            }

            10 -> {
                val state = listener as e2.i_2
                val x1 = state.x
                val counters = target as d2.f_2
                // Counters are added rather than assigned: x of 5 plus g of 3 becomes 8, and y
                // grows by e in the same way.
                state.x = x1 + counters.g
                state.y += counters.e
            }

            11 -> {
                val state = listener as e2.i_2
                state.v = (target as x_2).a
            }

            else -> {
                listener as e2.i_2
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = target as z_2
        val current = navController.e()!!
        val parent = current.F!!
        val itemId = item.itemId
        val enterAnim: Int
        val exitAnim: Int
        val popEnterAnim: Int
        val popExitAnim: Int
        // The animation set depends on whether parent's lookup of itemId, with true as its second
        // argument, returns a j3.a_2.
        if (parent.l(itemId, true) is j3.a_2) {
            enterAnim = 2130772024
            exitAnim = 2130772025
            popEnterAnim = 2130772026
            popExitAnim = 2130772027
        } else {
            enterAnim = 2130837544
            exitAnim = 2130837545
            popEnterAnim = 2130837546
            popExitAnim = 2130837547
        }
        // Only the bits in 0x30000 of the item order are kept. An order of 0 pops up to the id
        // from F3.b_2.C(navController.f()).L with saveState true, while 0x10000 uses -1 and false.
        val orderCategory = item.order and 0x30000
        val popUpToId: Int
        val saveState: Boolean
        if (orderCategory == 0) {
            popUpToId =
                F3.b_2.C(navController.f()).L
            saveState = true
        } else {
            popUpToId = -1
            saveState = false
        }
        val options = B_2(true, true, popUpToId, false, saveState, enterAnim, exitAnim, popEnterAnim, popExitAnim)
        // Returns true only if g0 accepts the destination after navigating; an
        // IllegalArgumentException from navigation yields false.
        return try {
            navController.i(item.itemId, null, options)
            val destination = navController.e()
            destination != null && com.bumptech.glide.e_2.g0(destination, item.itemId)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
