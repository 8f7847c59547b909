/*
 * One class whose three untyped fields (storage, listeners, size) are reinterpreted by each
 * constructor and method. They serve as a frame-header timestamp searcher, a cursor over a
 * SparseArray, a flat key/value array builder, an identity-hash-sorted map, a dispatcher of load
 * events to handler-bound listeners, a string splitter and a holder of a countdown timer's shared
 * state. Each method casts the fields to the type it needs, so a caller must pair a method with
 * the constructor or factory that filled the fields that way; any other pairing fails at the cast.
 */
package app.media.extractor

import extractor.FrameHeaderReader
import extractor.SampleNumberHolder
import extractor.SearchResult
import extractor.SeekableInput
import extractor.StreamMetadata
import extractor.TimestampSearcher

import splitting.SplitStrategy

import collect.ArrayBackedMap
import collect.CapacityMath
import collect.DuplicateKey
import collect.EntryChecks

import flow.FlowSharing
import flow.FlowWrapper
import flow.MutableState
import flow.ReadableState
import flow.SharingPolicy
import flow.ValueFlow

import android.util.SparseArray

import androidx.media3.common.C
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.a0_2

import com.ironsource.nh
import com.moloco.sdk.internal.publisher.M_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

import arrays.ArrayCopies

import media.LoadData

import scope.CoroutineScopeImpl

import source.ListenerHandler
import source.LoadEventRunnable
import source.LoadInfo
import source.PeriodId
import source.SourceEventListener

import text.NoneMatcher
import text.SingleCharMatcher
import text.SplittingIterator

import timer.CountdownTimer

class SeekTableExtractor : TimestampSearcher, i {

    /**
     * Holds the CountdownTimer, StreamMetadata, SparseArray, key array, PeriodId or matcher,
     * depending on which constructor or method set it.
     */
    @JvmField
    var storage: Any? = null
    /**
     * Holds the shared state flow, SampleNumberHolder, listener list, value array, DuplicateKey or
     * SplitStrategy, again depending on use.
     */
    @JvmField
    var listeners: Any? = null
    /**
     * Serves as an entry count, an expected sync code, a SparseArray cursor or the value given to
     * CountdownTimer, depending on use.
     */
    @JvmField
    var size: Int = 0

    constructor(size: Int, scope: CoroutineScopeImpl) {
        this.size = size
        val timer = CountdownTimer(size, scope)
        this.storage = timer
        // Shares the timer's events as a state flow in the given scope; the initial value is a
        // fixed one when size is 0 and one built from size otherwise.
        this.listeners = FlowSharing.stateIn(FlowWrapper(timer.events as ValueFlow, 1), scope, SharingPolicy(), if (size == 0) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c_2.a else com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d_2(size))
    }

    fun build(): BuiltResult {
        if (!"".isEmpty()) throw IllegalStateException("Missing required properties:" + "")
        // The casts need storage to hold a String or null and listeners a Long or null, so this
        // fits only a caller that set those fields directly.
        return BuiltResult(storage as String?, listeners as Long?, size)
    }

    fun buildArray(): ArrayBackedMap {
        // Any DuplicateKey in listeners is thrown instead of returning a map; the same check runs
        // again after create, so the map is returned only when listeners is null at both points.
        val duplicate = listeners as DuplicateKey?
        if (duplicate != null) {
            throw duplicate.exception()
        }
        val map = ArrayBackedMap.create(size, storage as Array<Any?>?, this)
        val duplicateAfter = listeners as DuplicateKey?
        if (duplicateAfter != null) {
            throw duplicateAfter.exception()
        }
        return map
    }

    override fun searchForTimestamp(input: SeekableInput, targetTimestamp: Long): SearchResult {
        // The read position is returned unchanged in the -1 case, when the first frame already
        // lies past the target.
        val position = input.getPosition()
        val firstTimestamp = this.findSyncPosition(input)
        val firstFramePosition = input.getPeekPosition()
        // Skips at least 6 bytes, or the stream's minimum frame size if larger, so the second
        // search starts beyond the first header instead of finding it again; findSyncPosition
        // leaves the peek position at the header it found.
        input.advancePeekPosition(Math.max(6, (storage as StreamMetadata).minFrameSize))
        val secondTimestamp = this.findSyncPosition(input)
        val secondFramePosition = input.getPeekPosition()
        // Example with sample numbers 4096 and 8192: target 5000 gives result 0 at the first
        // frame, target 9000 gives -2 with 8192 and the second frame's position, and target 1000
        // gives -1 with 4096 and the starting position.
        if (firstTimestamp <= targetTimestamp && secondTimestamp > targetTimestamp) {
            return SearchResult(0, C.TIME_UNSET, firstFramePosition)
        }
        if (secondTimestamp <= targetTimestamp) {
            return SearchResult(-2, secondTimestamp, secondFramePosition)
        }
        return SearchResult(-1, firstTimestamp, position)
    }

    // Advances the peek position to the next valid frame header and returns its sample number,
    // or the total sample count when the end of the input is reached.
    fun findSyncPosition(input: SeekableInput): Long {
        var source: SampleNumberHolder
        var metadata: StreamMetadata
        while (true) {
            val peekPosition = input.getPeekPosition()
            // The last 6 bytes are never scanned as a header start; reaching them ends the search
            // as end of input.
            val limit = input.getLength() - 6L
            // Assigned on every pass before the exit check, so both are definitely set even when
            // the loop breaks on its first pass.
            source = listeners as SampleNumberHolder
            metadata = storage as StreamMetadata
            if (peekPosition >= limit) {
                break
            }
            val frameStart = input.getPeekPosition()
            val header = ByteArray(2)
            var found = false
            input.peekFully(header, 0, 2)
            // Combines the two bytes big-endian, so bytes 0x12 and 0x34 give 0x1234, and compares
            // the result with size, which here holds the expected sync code.
            val syncCode = (header[0].toInt() and 0xff) shl 8 or (header[1].toInt() and 0xff)
            val expected = this.size
            if (syncCode == expected) {
                // Holds the 2 sync bytes plus up to 14 more peeked bytes; the loop stops early at
                // end of input, and setLimit keeps the header check to the bytes actually read.
                val array = ParsableByteArray(16)
                System.arraycopy(header, 0, array.getData(), 0, 2)
                val data = array.getData()
                var total = 0
                while (total < 14) {
                    val peeked = input.peek(data, 2 + total, 14 - total)
                    if (peeked == -1) {
                        break
                    }
                    total += peeked
                }
                array.setLimit(total)
                // Peeking moved the peek position; resetting to the read position and advancing by
                // frameStart minus it puts the peek position back at this frame's start, where a
                // found frame must leave it.
                input.resetPeekPosition()
                input.advancePeekPosition((frameStart - input.getPosition()).toInt())
                found = FrameHeaderReader.checkAndReadFrameHeader(array, metadata, expected, source)
            } else {
                input.resetPeekPosition()
                input.advancePeekPosition((frameStart - input.getPosition()).toInt())
            }
            if (found) {
                break
            }
            // No header starts here, so the scan moves one byte on and tries again.
            input.advancePeekPosition(1)
        }
        // At the end, the peek position moves to the end of input and the stream's total sample
        // count is reported instead of a frame's sample number.
        if (input.getPeekPosition() >= input.getLength() - 6L) {
            input.advancePeekPosition((input.getLength() - input.getPeekPosition()).toInt())
            return metadata.totalSamples
        }
        // The sample number held by the holder that was passed to checkAndReadFrameHeader for the
        // frame just found.
        return source.sampleNumber
    }

    fun dispatchLoadData(loadData: LoadData) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // dispatch don't affect this pass; Util.postOrRun runs each task at once when already on
        // the handler's thread and posts it otherwise. The notify methods below follow the same
        // pattern.
        for (holder in listeners as CopyOnWriteArrayList<ListenerHandler>) {
            val listener = holder.listener
            val task = nh(this, listener, loadData, 28)
            Util.postOrRun(holder.handler, task)
        }
    }

    // Finds the entry whose key range contains the given key, moving from the last found position.
    fun getValueAtTime(time: Int): Any? {
        // size is a cursor kept between calls, so a lookup near the previous one takes few steps;
        // -1 is treated as the first entry.
        if (size == -1) {
            size = 0
        }
        val sparseArray = storage as SparseArray<Any>
        // The result is the value at the last key not above time, or the first entry when time is
        // below every key.
        while (size > 0 && time < sparseArray.keyAt(size)) {
            size--
        }
        // Example: keys 0, 100 and 200, cursor 2 and time 150; the first loop drops to 1 because
        // 150 < 200, and this loop stops because 150 < 200, giving the value at key 100.
        while (size < sparseArray.size() - 1 && time >= sparseArray.keyAt(size + 1)) {
            size++
        }
        return sparseArray.valueAt(size)
    }

    fun notifyLoadCompleted(loadInfo: LoadInfo, loadData: LoadData) {
        for (holder in listeners as CopyOnWriteArrayList<ListenerHandler>) {
            val listener = holder.listener
            // notifyLoadStarted, notifyLoadCompleted and notifyLoadCanceled differ only in the
            // final int passed to LoadEventRunnable.
            val task = LoadEventRunnable(this, listener as SourceEventListener, loadInfo, loadData, 2)
            Util.postOrRun(holder.handler, task)
        }
    }

    fun notifyLoadStarted(loadInfo: LoadInfo, loadData: LoadData) {
        for (holder in listeners as CopyOnWriteArrayList<ListenerHandler>) {
            val listener = holder.listener
            val task = LoadEventRunnable(this, listener as SourceEventListener, loadInfo, loadData, 1)
            Util.postOrRun(holder.handler, task)
        }
    }

    fun notifyLoadError(loadInfo: LoadInfo, loadData: LoadData, e: IOException, wasCanceled: Boolean) {
        for (holder in listeners as CopyOnWriteArrayList<ListenerHandler>) {
            val listener = holder.listener
            val task = a0_2(this, listener, loadInfo, loadData, e, wasCanceled, 3)
            Util.postOrRun(holder.handler, task)
        }
    }

    fun notifyLoadCanceled(loadInfo: LoadInfo, loadData: LoadData) {
        for (holder in listeners as CopyOnWriteArrayList<ListenerHandler>) {
            val listener = holder.listener
            val task = LoadEventRunnable(this, listener as SourceEventListener, loadInfo, loadData, 0)
            Util.postOrRun(holder.handler, task)
        }
    }

    fun append(key: Any?, value: Any?) {
        // Entries are stored flat, with the key at 2i and the value at 2i+1; with size 8 and a
        // 16-slot array, the required length 18 forces growth to the capacity CapacityMath picks.
        val requiredLength = (size + 1) * 2
        val oldArray = storage as Array<Any?>
        if (requiredLength > oldArray.size) {
            storage = Arrays.copyOf(oldArray, CapacityMath.expandedCapacity(oldArray.size, requiredLength))
        }
        // Checked after any growth, so a rejected entry can leave the array larger while size
        // stays unchanged.
        EntryChecks.checkEntryNotNull(key, value)
        val array = storage as Array<Any?>
        val index = size * 2
        array[index] = key
        array[index + 1] = value
        size++
    }

    fun appendAll(collection: Collection<*>) {
        if (collection is Collection<*>) {
            // Sizing once for the whole collection means the per-entry append calls below find
            // enough room and don't grow the array again.
            val requiredLength = (size + collection.size) * 2
            val oldArray = storage as Array<Any?>
            if (requiredLength > oldArray.size) {
                storage = Arrays.copyOf(oldArray, CapacityMath.expandedCapacity(oldArray.size, requiredLength))
            }
        }
        // Each element must be a Map.Entry or the cast fails.
        for (entry in collection as Collection<Map.Entry<*, *>>) {
            append(entry.key, entry.value)
        }
    }

    // Binary search by identity hash code; returns -(insertion point + 1) when the key is absent.
    fun indexOfIdentity(key: Any?): Int {
        val identityHashCode = System.identityHashCode(key)
        var low = 0
        // Keys in storage from 0 to size must be in ascending identity-hash order, which put
        // keeps; equal hashes from distinct objects are resolved by the linear scans below.
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midKey = (storage as Array<Any?>)[mid]
            val midHash = System.identityHashCode(midKey)
            when {
                midHash < identityHashCode -> {
                    low = mid + 1
                }
                midHash > identityHashCode -> {
                    high = mid - 1
                }
                key === midKey -> return mid
                else -> {
                    // Identity hashes collide here, so the search scans left and then right over
                    // the run of equal hashes for the exact object; past the run's right edge,
                    // that index becomes the insertion point.
                    for (j in mid - 1 downTo 0) {
                        val prevKey = (storage as Array<Any?>)[j]
                        if (prevKey === key) return j
                        if (System.identityHashCode(prevKey) != identityHashCode) break
                    }
                    for (j in mid + 1 until size) {
                        val nextKey = (storage as Array<Any?>)[j]
                        if (nextKey === key) return j
                        if (System.identityHashCode(nextKey) != identityHashCode) return -(j + 1)
                    }
                    return -(size + 1)
                }
            }
        }
        // Example: hashes 10, 20 and 30 with a key hashing to 25 end with low at 2, giving -3.
        return -(low + 1)
    }

    fun put(key: Any, value: Any?) {
        // Keys live in storage and values in listeners at matching indices, so both arrays must
        // keep the same length and order.
        val index = indexOfIdentity(key)
        if (index >= 0) {
            (listeners as Array<Any?>)[index] = value
            return
        }
        // Example: index -3 gives insertion point 2.
        val insertPoint = -(index + 1)
        val oldKeys = storage as Array<Any?>
        val isFull = size == oldKeys.size
        // A full key array is replaced by one of double the size; otherwise the entries are moved
        // within the same array.
        val newKeys = if (isFull) arrayOfNulls<Any>(size * 2) else oldKeys
        ArrayCopies.copyRange(oldKeys, insertPoint + 1, newKeys, insertPoint, size)
        if (isFull) {
            ArrayCopies.copyRangeDefault(storage as Array<Any?>, newKeys, 0, 0, insertPoint, 6)
        }
        // The key goes into the slot at insertPoint, which keeps identity-hash order.
        newKeys[insertPoint] = key
        storage = newKeys
        // Values use the same full check as keys, which holds only while both arrays have equal
        // length.
        val newValues = if (isFull) arrayOfNulls<Any>(size * 2) else (listeners as Array<Any?>)
        ArrayCopies.copyRange(listeners as Array<Any?>, insertPoint + 1, newValues, insertPoint, size)
        if (isFull) {
            ArrayCopies.copyRangeDefault(listeners as Array<Any?>, newValues, 0, 0, insertPoint, 6)
        }
        newValues[insertPoint] = value
        listeners = newValues
        size++
    }

    fun split(sequence: CharSequence): List<String> {
        // The result is read-only; the iterator receives this object along with the strategy held
        // in listeners.
        val strategy = listeners as SplitStrategy
        val iterator = SplittingIterator(strategy, this, sequence)
        val list = ArrayList<String>()
        while (iterator.hasNext()) {
            list.add(iterator.next() as String)
        }
        return Collections.unmodifiableList(list)
    }

    override fun reset() {
        // storage must be the CountdownTimer from the (size, scope) constructor; a new flow built
        // from size in the timer's scope replaces the timer's state.
        val timer = storage as CountdownTimer
        val scope = timer.scope as CoroutineScopeImpl
        val flow = M_2.j(size, scope, null)
        val state = timer.state as MutableState
        state.setState(null, flow)
    }

    constructor() {
        // Setup for put: empty key and value arrays of 16 slots each.
        storage = arrayOfNulls<Any>(16)
        listeners = arrayOfNulls<Any>(16)
    }

    /**
     * Setup for the load-event methods: listeners is the handler list and storage the period id.
     */
    constructor(listeners: CopyOnWriteArrayList<*>?, size: Int, periodId: PeriodId?) {
        this.listeners = listeners
        this.size = size
        this.storage = periodId
    }

    /**
     * Setup for append and appendAll: room for capacity key/value pairs, with listeners left null.
     */
    constructor(capacity: Int) {
        storage = arrayOfNulls<Any>(capacity * 2)
        size = 0
    }

    override fun l(): ReadableState {
        throw NullPointerException()
    }

    /**
     * Leaves storage and listeners null and size 0; fromChar fills them in afterwards.
     */
    constructor(first: Int, second: Int)

    companion object {
        @JvmStatic
        fun fromChar(c: Char): SeekTableExtractor {
            val matcher = SingleCharMatcher(c)
            val strategy = SplitStrategy(matcher, 15)
            // listeners gets a SplitStrategy on the single character, storage the NoneMatcher
            // instance and size Int.MAX_VALUE, all set after construction.
            val splitter = SeekTableExtractor(0, 0)
            splitter.listeners = strategy
            splitter.storage = NoneMatcher.INSTANCE
            splitter.size = Int.MAX_VALUE
            return splitter
        }
    }
}
