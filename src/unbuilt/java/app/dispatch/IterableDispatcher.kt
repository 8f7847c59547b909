/*
 * Exposes a value as an Iterable whose iterator is chosen by caseIndex: 0 walks a RangeSequence, 1
 * an ElementList, and any other index the items array of an ArrayHolder.
 */
package app.dispatch

import arrays.ArrayHolder

import elements.ElementIterator

import serialutils.ElementList

import text.RangeSequence
import text.RangeSequenceIterator

class IterableDispatcher(val source: Any?, val caseIndex: Int) :
    Iterable<Any?> {

    override fun iterator(): Iterator<Any?> = when (caseIndex) {
        0 -> RangeSequenceIterator(this.source as RangeSequence)
        1 -> ElementIterator(this.source as ElementList)
        else -> IteratorAdapter(((this.source as ArrayHolder).items as Array<Any?>).iterator())
    }

}
