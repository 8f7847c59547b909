package app.util

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.media3.common.util.Util

import collections.CollectionOps
import collections.DefaultingMap
import json.JsonMapBuilder
import jsonvalues.JsonValues
import jsonvalues.LiteralElement
import modifiers.ModifierFactory
import props.PropertySet
import schema.ForeignKeySequence
import schema.IndexInfo
import sqlite.DatabaseRef
import sqlite.DatabaseRefHolder
import stream.BufferedStream
import ui.UiModifier

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.e_2

import java.io.IOException
import java.util.NoSuchElementException
import java.util.TreeMap

import kotlinx.serialization.json.JsonNull

/**
 * Returns the value for the given key in this map, or throws an exception if the key is missing.
 * A [DefaultingMap] supplies its own default value for a missing key instead.
 *
 * @throws NoSuchElementException if the key is missing.
 */
fun <K, V> Map<out K, V>.getOrThrow(key: K): V {
    // A DefaultingMap returns its implicit default for a missing key, and the stored value otherwise.
    if (this is DefaultingMap<*, *> && !containsKey(key)) return implicitDefault() as V

    val value = this[key]
    // A key present with a null value returns null. Only an absent key throws.
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    return value as V
}

/** The current size of this stream's buffer. */
val BufferedStream.bufferSize: Long
    inline get() = buffer.size

fun isNotProvisionedError(e: Throwable): Boolean {
    // This matches only API 34 NoSuchMethodErrors whose message names the NotProvisionedException
    // constructor.
    return Util.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE && e is NoSuchMethodError && e.message != null && e.message!!.contains("Landroid/media/NotProvisionedException;.<init>(")
}

fun isResourceBusyError(e: Throwable): Boolean {
    return Util.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE && e is NoSuchMethodError && e.message != null && e.message!!.contains("Landroid/media/ResourceBusyException;.<init>(")
}

fun JsonMapBuilder.putBoolean(key: String?, value: Boolean?) {
    // A null value is written as JSON null rather than leaving the key out.
    put(key, if (value == null) JsonNull else LiteralElement(value, false, null))
}

fun JsonMapBuilder.putString(key: String, value: String?) {
    put(key, JsonValues.primitive(value))
}

/**
  * Returns the reference kept in [refHolder] if it wraps [database]; otherwise a new reference
  * is created, stored in the holder and returned.
  */
fun obtainDatabaseRef(refHolder: DatabaseRefHolder, database: SQLiteDatabase): DatabaseRef {
    val ref = refHolder.ref
    // One reference is cached per holder. It is replaced when the holder is used with a different
    // database.
    if (ref != null && ref.database == database) {
        return ref
    }

    val newDbRef = DatabaseRef(database)
    refHolder.ref = newDbRef
    return newDbRef
}

/**
  * Reads the id, seq, from and to columns of every remaining row into a sorted list.
  */
fun readForeignKeys(cursor: Cursor): List<*> {
    val idColumnIndex = cursor.getColumnIndex("id")
    val seqColumnIndex = cursor.getColumnIndex("seq")
    val fromColumnIndex = cursor.getColumnIndex("from")
    val toColumnIndex = cursor.getColumnIndex("to")

    val fk = ListBuilders.create()

    // Reading starts from the cursor's current position, and the cursor is left open for the
    // caller.
    while (cursor.moveToNext()) {
        val id = cursor.getInt(idColumnIndex)
        val seq = cursor.getInt(seqColumnIndex)
        val from: String = cursor.getString(fromColumnIndex)
        val to: String = cursor.getString(toColumnIndex)
        fk.add(
            ForeignKeySequence(
                id, seq, from, to
            )
        )
    }

    // The list is ordered by ForeignKeySequence's natural ordering.
    return CollectionOps.sorted(ListBuilders.build(fk))
}

/**
  * Reads the columns and sort orders of the index [name]. Returns null if the pragma result
  * lacks one of the expected columns.
  */
@Throws(IOException::class)
fun readIndexInfo(
    database: DatabaseRef,
    name: String,
    unique: Boolean,
): IndexInfo? {
    (database.query("PRAGMA index_xinfo(`$name`)") as Cursor).use { cursor ->
        val seqnoColumnIndex = cursor.getColumnIndex("seqno")
        val cidColumnIndex = cursor.getColumnIndex("cid")
        val nameColumnIndex = cursor.getColumnIndex("name")
        val descColumnIndex = cursor.getColumnIndex("desc")

        if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
            return null
        }

        // Both maps are keyed by seqno, so columns and orders come out in index order and stay
        // aligned by position.
        val columnsMap = TreeMap<Int, String>()
        val ordersMap = TreeMap<Int, String>()

        while (cursor.moveToNext()) {
            // SQLite uses a negative cid for the rowid or an expression, and those rows are
            // skipped.
            if (cursor.getInt(cidColumnIndex) < 0) continue
            val seqno = cursor.getInt(seqnoColumnIndex)
            val columnName: String = cursor.getString(nameColumnIndex)
            val order = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
            columnsMap[seqno] = columnName
            ordersMap[seqno] = order
        }
        return IndexInfo(
            name,
            CollectionOps.toList(columnsMap.values),
            CollectionOps.toList(ordersMap.values),
            unique
        )
    }
}

fun logWarning(message: String) {
    // Output goes to stderr with an "SLF4J: " prefix.
    System.err.println("SLF4J: $message")
}

fun logError(message: String, e: Throwable) {
    System.err.println(message)
    System.err.println("Reported exception:")
    e.printStackTrace()
}

fun UiModifier.freezeProperties(
    startsFrozen: Boolean,
    properties: PropertySet,
): UiModifier = e_2.D(this, ModifierFactory(3, properties, startsFrozen))

fun View.setTooltip(text: CharSequence?) {
    // API 26 and later have native tooltips, so the fallback handler is not used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setTooltipText(text)
        return
    }
    val pending = TooltipHandler.pendingHandler
    // A tooltip still waiting to show for this view is cancelled before the new text takes effect.
    if (pending != null && pending.anchor === this) {
        TooltipHandler.setPendingHandler(null)
    }
    // Empty or null text hides this view's visible tooltip and removes the listeners that would
    // show it.
    if (TextUtils.isEmpty(text)) {
        val active = TooltipHandler.activeHandler
        if (active != null && active.anchor === this) {
            active.hide()
        }

        // Clear the long click and hover listeners
        setOnLongClickListener(null)
        isLongClickable = false
        setOnHoverListener(null)
    } else {
        TooltipHandler(this, text)
    }
}
