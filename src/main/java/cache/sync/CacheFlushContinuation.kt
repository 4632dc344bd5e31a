/*
 * Runs a flush loop for a CacheSync owner and offers helpers that empty or move its entry
 * collections under owner.lock. invoke waits on the owner. Whenever the owner reports pending
 * work, invoke emits a CacheFlushAction built over one fixed set of collections and then notifies
 * the owner.
 */
package cache.sync

import collection.ScatterSet
import kotlinx.coroutines.CoroutineScope
import wrappers.KeySetView

internal class CacheFlushContinuation(private val owner: CacheSync) {

    suspend operator fun invoke(scope: CoroutineScope, queue: FlushQueue) {

        // These collections are created once and handed to every action, so all emitted actions
        // share and reuse the same storage.
        val snapshotPendingEntries = ArrayList<PendingEntry>()
        val snapshotProtectedEntries = ArrayList<CacheEntry>()
        val snapshotProbationaryEntries = ArrayList<CacheEntry>()
        val snapshotUnloadSet = ScatterSet<CacheEntry>()
        val snapshotEjectSet = ScatterSet<CacheEntry>()
        val snapshotPurgeSet = ScatterSet<CacheEntry>()
        val snapshotPruneSet = ScatterSet<CacheEntry>()
        val unloadSet = KeySetView<CacheEntry>(snapshotPurgeSet)

        // The empty synchronized block waits until any thread holding owner.lock has left it
        // before waiting on the owner.
        synchronized(owner.lock) { }
        owner.await()

        // The loop has no exit of its own and repeats the check, emit and wait cycle.
        while (true) {
            if (owner.hasPending()) {
                val action = CacheFlushAction(
                    owner,
                    snapshotPurgeSet,
                    snapshotPruneSet,
                    snapshotPendingEntries,
                    snapshotProtectedEntries,
                    snapshotUnloadSet,
                    snapshotProbationaryEntries,
                    snapshotEjectSet,
                    unloadSet
                )

                queue.emit(action)

                // The owner is notified only after emit returns.
                owner.notifyFlushed()

            }

            synchronized(owner.lock) { }
            owner.await()
        }
    }

    companion object {

        fun flushAll(
            owner: CacheSync,
            pendingEntries: MutableList<PendingEntry>,
            freezeEntries: MutableList<CacheEntry>,
            recycleEntries: MutableList<CacheEntry>,
            unloadSet: ScatterSet<CacheEntry>,
            pruneSet: ScatterSet<CacheEntry>,
            evictedSet: ScatterSet<CacheEntry>,
            ejectSet: ScatterSet<CacheEntry>
        ) {
            synchronized(owner.lock) {
                pendingEntries.clear()
                freezeEntries.clear()
                // Recycled, unloaded and ejected entries are each detached before release to the
                // owner, pruned entries are evicted instead, and the evicted set is only cleared.
                repeat(recycleEntries.size) {
                    val entry = recycleEntries[it].apply { detach() }
                    owner.release(entry)
                }
                recycleEntries.clear()
                unloadSet.forEach {
                    val entry = it.apply { detach() }
                    owner.release(entry)
                }
                unloadSet.clear()
                pruneSet.forEach { it.evict() }
                pruneSet.clear()
                evictedSet.clear()
                ejectSet.forEach {
                    val entry = it.apply { detach() }
                    owner.release(entry)
                }
                ejectSet.clear()
            }
        }

        fun copyPending(pendingEntries: MutableList<PendingEntry>, owner: CacheSync) {
            // The copy and the clearing of owner.pending happen together under the lock, so
            // entries move rather than being duplicated.
            with(pendingEntries) { clear() }
            synchronized(owner.lock) {
                owner.pending.forEach(pendingEntries::add)
                owner.pending.clear()
            }
        }
    }
}
