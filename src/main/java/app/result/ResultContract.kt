package app.result

import android.content.Context
import android.content.Intent

/**
 * A contract specifying that an activity can be called with an input of type [Input] and
 * produce an output of type [Result].
 */
abstract class ResultContract<Input, Result> {
    /**
     * Create an intent that can be used to call an [Activity] for this [ResultContract].
     *
     * @param context Context to be used to create the intent.
     * @param input The input value.
     *
     * @return Intent that can be launched.
     */
    abstract fun createIntent(context: Context, input: Input): Intent

    /**
     * Convert result obtained from an [Activity] to an output value that you can use.
     *
     * @param resultCode An activity result code; most of the time this is [Activity.RESULT_OK]
     * or [Activity.RESULT_CANCELED].
     * @param intent An intent, which can return result data to the caller.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Result

    /**
     * Optional method that allows you to provide a synchronous result for a contract.
     *
     * If this method is overridden, and no intent needs to be launched for the result, then the
     * synchronous call is used as the result instead.
     *
     * @return null by default.
     */
    open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Result>? {
        // The base contract never supplies a synchronous result. Subclasses return non-null only
        // when the outcome is known without launching the intent from createIntent.
        return null
    }
}
