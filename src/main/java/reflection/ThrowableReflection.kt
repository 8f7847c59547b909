/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, when the object initialises,
 * and keeps it in a static field so callers can invoke it reflectively.
 */
package reflection

import java.lang.reflect.Method

object ThrowableReflection {
  @JvmField
  val addSuppressedMethod: Method?

  init {
    val methods = Throwable::class.java.methods
    // Throwable.addSuppressed(Throwable), or null where the runtime lacks it.
    var found: Method? = null
    for (method in methods) {
      if (method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java) {
        found = method
        break
      }
    }
    addSuppressedMethod = found
  }

}
