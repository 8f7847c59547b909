package app.result

/** A result that a [ResultContract] gives at once, without launching an intent. */
class SynchronousResult<T>(val value: T)
