package app.scope

import input.EventHandler
import input.InputEvent
import keys.ProvidedKey
import modifierlocal.LocalConsumer
import modifierlocal.LocalProvider
import modifierlocal.LocalReadScope

class ContextElement(
	val predicate: EventHandler,
	override val key: ProvidedKey
) : LocalConsumer, LocalProvider {

	var parent : ContextElement? = null

	fun matches(event: InputEvent): Boolean {
		// True when this element's predicate accepts the event, else the check moves up through
		// the enclosing elements. The predicate's result must be a Boolean or the cast throws.
		return predicate.invoke(event) as Boolean || parent?.let { it.matches(event) } ?: false
	}

	fun hasAncestor(): Boolean {
		// An element has an ancestor exactly when an enclosing scope linked a parent to it.
		return parent != null
	}

	/**
	 * Provides itself under key, so nested elements can link to it as their parent.
	 */
	override val value: Any
		get() = this

    /**
     * Links this element to the element provided under the same [key] by the enclosing scope.
     */
	override fun onLocalsUpdated(scope: LocalReadScope) {
		// Null when no enclosing scope provides this key, which ends the parent chain.
		this.parent = scope.current(key) as ContextElement?
	}
}
