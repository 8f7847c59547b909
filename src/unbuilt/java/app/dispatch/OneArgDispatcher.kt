/*
 * Bundles many one-argument bodies into one function object, with the caseIndex fixed at
 * construction picking the body. Many bodies cast the argument to a plugin setup and register
 * handlers on its hooks or on pipeline phases. Others set fields on a config, answer a null check,
 * or return Unit without effect. Each body casts the argument to the type it expects, so a wrong
 * type for the chosen index throws ClassCastException. Any index not listed reaches the default
 * branch, which passes the "Ad Badge" label and the argument as a SemanticsScope to a_2.a.
 */
package app.dispatch

import handlers.TransformSuspendLambda

import plugins.AcceptCharsetHandler
import plugins.CharsetComparator
import plugins.CharsetConfig
import plugins.ExceptionHandlerLambda
import plugins.PluginRuntime
import plugins.PluginSuspendLambda
import plugins.PrimaryPlugin
import plugins.ReceiveLambda
import plugins.RequestHooks
import plugins.ResponseCharsetHandler
import plugins.ResponseValidatorConfig
import plugins.RetryConfig
import plugins.RetryHandler
import plugins.SecondaryPlugin
import plugins.StatusCheckHandler
import plugins.StatusValidatorLambda
import plugins.TimeoutConfig
import plugins.TransformLambda
import plugins.TransformLogger
import plugins.UserAgentConfig
import plugins.UserAgentHandler

import charsets.CharsetNames

import client.ClientConfig
import client.ClientSuspendLambda
import client.InstallScope

import clientplugins.PluginHooks
import clientplugins.PluginSetup

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.s_2

import defaults.DefaultHeaders

import headers.HeaderValues

import jobs.JobDispatcher

import json.JsonSettings

import kotlin.math.roundToInt

import requests.RequestPhases

import responses.ResponsePhases

import semantics.SemanticsScope
import semantics.SemanticsSetters

class OneArgDispatcher(
    val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * The captured value is discarded and only caseIndex is kept, so both constructors behave the
     * same for the same index.
     */
    constructor(captured: Any?, caseIndex: Int) : this(caseIndex)

    // Runs the body selected by caseIndex against the argument
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        23 -> {
            val headers = arg as HeaderValues
            DefaultHeaders.appendTo(headers, null)
            Unit
        }

        // Indices 25, 26 and 27 do nothing and return Unit, as do 6, 3, 5 and 2 below; case 18
        // relies on index 2 being such a no-op.
        25 -> Unit
        26 -> Unit
        27 -> Unit

        9 -> {
            val setup = arg as PluginSetup
            val receivePipeline = setup.client.receivePipeline
            val receiveHandler = ClientSuspendLambda(3, null)
            // The receive handler is registered on the client's receive phase without the setup
            // object, unlike the send and save handlers in cases 13 and 14.
            receivePipeline.intercept(ResponsePhases.receivePhase, receiveHandler)
            Unit
        }

        13 -> {
            val setup = arg as PluginSetup
            setup.on(PluginHooks.sendHook, ClientSuspendLambda(setup, null, 4))
            Unit
        }

        15 -> {
            val setup = arg as PluginSetup
            // Every retry setting is read into a local once at install time, so reassigning fields
            // of the RetryConfig afterwards does not affect the handler registered here.
            val retryParams = setup.config as RetryConfig
            val shouldRetry = retryParams.shouldRetry
            val shouldRetryOnException = retryParams.shouldRetryOnException
            val delayMillis = retryParams.delayMillis
            val delayProvider = retryParams.delayProvider
            val maxRetries = retryParams.maxRetries
            val requestModifier = retryParams.requestModifier

            setup.on(
                PluginHooks.sendHook,
                RetryHandler(
                    shouldRetry,
                    shouldRetryOnException,
                    maxRetries,
                    delayMillis,
                    requestModifier,
                    setup,
                    delayProvider,
                    null
                )
            )
            Unit
        }

        16 -> {
            val setup = arg as PluginSetup
            // The three timeout values are read the same way, once, and handed to the send-hook
            // handler.
            val timeoutConfig = setup.config as TimeoutConfig
            val requestTimeout = timeoutConfig.requestTimeoutMillis
            val connectTimeout = timeoutConfig.connectTimeoutMillis
            val socketTimeout = timeoutConfig.socketTimeoutMillis
            setup.on(
                PluginHooks.sendHook,
                PluginSuspendLambda(
                    requestTimeout,
                    connectTimeout,
                    socketTimeout,
                    null
                )
            )
            Unit
        }

        14 -> {
            val setup = arg as PluginSetup
            setup.on(RequestHooks.saveHook, ClientSuspendLambda(setup, null, 5))
            Unit
        }

        17 -> {
            val setup = arg as PluginSetup
            // The agent string is read once here, so later changes to the config do not reach the
            // registered handler.
            val agent = (setup.config as UserAgentConfig).agent
            val userAgentHandler = UserAgentHandler(agent, null)

            setup.on(PluginHooks.requestHook, userAgentHandler)
            Unit
        }

        10 -> {
            // Ignores the argument and activates the current plugin runtime.
            PluginRuntime.current().activate()
            Unit
        }

        11 -> {
            val setup = arg as PluginSetup
            val validatorConfig = setup.config as ResponseValidatorConfig

            // reversed() returns new lists, so the handlers see validators and exception handlers
            // in the reverse of the order they were added, while the config's own lists stay as
            // they are.
            val responseValidators = validatorConfig.responseValidators.reversed()
            val exceptionHandlers = validatorConfig.exceptionHandlers.reversed()
            val expectSuccess = validatorConfig.expectSuccess

            setup.on(PluginHooks.responseHook, StatusCheckHandler(expectSuccess, null))
            setup.on(PluginHooks.sendHook, ClientSuspendLambda(responseValidators, null, 3))
            // The same reversed list backs both exception hooks; the trailing 0 and 1 pick which
            // variant of the handler runs.
            setup.on(RequestHooks.requestExceptionHook, ExceptionHandlerLambda(exceptionHandlers, null, 0))
            setup.on(RequestHooks.exceptionHook, ExceptionHandlerLambda(exceptionHandlers, null, 1))
            Unit
        }

        12 -> {
            val setup = arg as PluginSetup
            val charsetConfig = setup.config as CharsetConfig
            // Charsets with an explicit quality become (charset, quality) pairs, sorted by
            // CharsetComparator(1).
            val sortedCharsets = charsetConfig.charsetQuality.toList().sortedWith(CharsetComparator(1))

            // Only charsets with no quality entry are listed bare, so a charset that appears in
            // both collections shows up once, with its weight.
            val availableCharsets = charsetConfig.charsets.filter { !charsetConfig.charsetQuality.containsKey(it) }
            val sortedAvailableCharsets = availableCharsets.sortedWith(CharsetComparator(0))

            // Builds the Accept-Charset value: bare names first, then weighted ones, comma
            // separated. isNotEmpty() on the builder decides whether a comma is needed, so the
            // value never starts with one.
            val charsetOptions = buildString {
                sortedAvailableCharsets.forEach { charset ->
                    if (isNotEmpty()) append(",")
                    append(CharsetNames.nameOf(charset))
                }

                sortedCharsets.forEach { (charset, quality) ->
                    if (isNotEmpty()) append(",")
                    // A quality outside 0.0..1.0 makes check throw IllegalStateException out of
                    // this invoke.
                    check(quality.toDouble() in 0.0..1.0)
                    // Rounds the weight to two decimals: quality 0.456 gives 45.6, roundToInt
                    // gives 46, and 46 / 100.0 is 0.46, so the entry reads name;q=0.46.
                    append(CharsetNames.nameOf(charset) + ";q=" + (100 * quality).roundToInt() / 100.0)
                }

                // When there are no charsets at all, the header falls back to the default charset
                // name alone.
                if (isEmpty()) append(CharsetNames.nameOf(charsetConfig.defaultCharset))
            }

            // The response charset is the first bare charset, else the first weighted one after
            // sorting, else UTF-8. For example, an empty bare list and weighted [(ISO-8859-1,
            // 0.5)] give ISO-8859-1.
            val responseCharset =
                sortedAvailableCharsets.firstOrNull() ?: sortedCharsets.firstOrNull()?.first ?: Charsets.UTF_8
            val acceptCharsetHeader = AcceptCharsetHandler(
                charsetOptions,
                responseCharset,
                null
            )

            setup.on(RequestHooks.headersHook, acceptCharsetHeader)
            setup.on(PluginHooks.bodyHook, ResponseCharsetHandler(charsetConfig.defaultCharset, null))
            Unit
        }

        0 -> {
            // Returns a Boolean rather than Unit, true only when the argument is null.
            arg == null
        }

        28 -> {
            // Only logs the message and returns Unit.
            MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
            Unit
        }

        18 -> {
            val clientConfig = arg as ClientConfig
            // Both plugins are installed with OneArgDispatcher(2), whose body is a no-op, so
            // neither gets any extra configuration.
            clientConfig.install(PrimaryPlugin.key, OneArgDispatcher(2))
            clientConfig.install(SecondaryPlugin.key, OneArgDispatcher(2))
            Unit
        }

        6 -> Unit

        7 -> {
            val requestInit = arg as PluginSetup
            // Adds one handler to the request transform hook and one to the receive hook.
            requestInit.on(RequestHooks.transformHook, TransformLambda(3, null))
            requestInit.on(RequestHooks.receiveHook, ReceiveLambda(2, null))
            Unit
        }

        3 -> Unit
        5 -> Unit

        2 -> Unit

        1 -> {
            val scope = arg as InstallScope
            val logger = TransformLogger.logger
            val renderHandler = TransformSuspendLambda(3, null, 2)
            // Hooks the render phase of the request pipeline, then adds two handlers to the same
            // response transform phase, registering parseHandler first; only parseHandler is given
            // the scope.
            scope.requestPipeline.intercept(RequestPhases.renderPhase, renderHandler)
            val parseHandler = PluginSuspendLambda(scope, null)
            val responsePipeline = scope.responsePipeline
            val transformPhase = ResponsePhases.transformPhase
            responsePipeline.intercept(transformPhase, parseHandler)
            responsePipeline.intercept(transformPhase, TransformSuspendLambda(3, null, 3))
            Unit
        }

        8 -> {
            val validatorConfig = arg as ResponseValidatorConfig
            // Turns off expectSuccess and appends a status validator. Validators added earlier are
            // kept, and because case 11 reverses this list, the last one added comes first there.
            validatorConfig.expectSuccess = false
            val statusValidator = StatusValidatorLambda(2, null)
            validatorConfig.responseValidators.add(statusValidator)
            Unit
        }

        // as? returns the argument as a JobDispatcher, or null for null or any other type.
        4 -> arg as? JobDispatcher

        19 -> {
            val userAgentConfig = arg as UserAgentConfig
            // Reads a String through two nested value lookups and stores it as the agent; if the
            // held values have other types, the casts throw ClassCastException.
            val value = (com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2.a.value as com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2).a
                .value as String
            userAgentConfig.agent = value
            Unit
        }

        20 -> {
            // Indices 20 and 21 run the same body: a non-null argument is passed to s_2.c,
            // otherwise the value held in s_2.a_5 is passed instead, and the result of s_2.c is
            // returned.
            val responseInterceptor = arg as com.moloco.sdk.internal.ortb.model.d_2?
            if (responseInterceptor != null) {
                s_2.c(responseInterceptor)
            } else {
                s_2.c(s_2.a_5.value as com.moloco.sdk.internal.ortb.model.d_2)
            }
        }

        21 -> {
            val responseInterceptor = arg as com.moloco.sdk.internal.ortb.model.d_2?
            if (responseInterceptor != null) {
                s_2.c(responseInterceptor)
            } else {
                s_2.c(s_2.a_5.value as com.moloco.sdk.internal.ortb.model.d_2)
            }
        }

        24 -> {
            val overlay = arg as SemanticsScope
            // The content description and the test tag both get the same label.
            SemanticsSetters.setContentDescription("Watermark Overlay", overlay)
            SemanticsSetters.setTestTag("Watermark Overlay", overlay)
            Unit
        }

        22 -> {
            val jsonSettings = arg as JsonSettings
            // Relaxes parsing: unknown keys are skipped and non-strict JSON syntax is accepted.
            jsonSettings.ignoreUnknownKeys = true
            jsonSettings.isLenient = true
            Unit
        }

        else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.a_2.a("Ad Badge", arg as SemanticsScope)
    }
}
