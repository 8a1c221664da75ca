/*
 * Holds fixed user-facing error messages and extension functions that fill format templates with a
 * tag, a status code or a message. Each extension function defaults its tag to the receiver's
 * simple class name, so calling one inside a class puts that class's name into the text.
 */
package com.selrator.appex.core.api.exception.constants

const val ERROR_KEY_RETRIEVAL = "Unable to retrieve a key from client app"
const val ERROR_UNABLE_TO_ESTABLISH_A_SESSION = "Unable to establish a session with Arity, please try again."
const val ERROR_ALREADY_INITIALIZED = "Unable to start the Arity SDK because an existing user session has already been established. Since the current session is for a different user, you'll need to call logOut or optOut and try again."
const val ERROR_ALREADY_INITIALIZED_WITH_USER = "Unable to start the Arity SDK because an existing user session has already been established. " +
        "Since the user session matches the user provided, call initialize() instead of initialize(ArityUser)."
const val ERROR_NO_SESSION_STORED = "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
const val ERROR_MUST_INIT = "Cannot restart, please call init() first"

private const val ERROR_UNABLE_TO_PERFORM = "Unable to perform query: %s"
/**
 * simpleName is null for anonymous classes, and String.format then prints "null". For example,
 * calling errorUnableToPerformQuery() inside class Foo gives "Unable to perform query: Foo".
 */
fun Any.errorUnableToPerformQuery(name: String? = this::class.simpleName): String =
    String.format(ERROR_UNABLE_TO_PERFORM, name)

private const val ERROR_BAD_REQUEST = "Query %s failed: %d - %s"
/**
 * The status code fills the %d slot. For example, 404 and "Not Found" called from Foo give "Query
 * Foo failed: 404 - Not Found", and a null message prints as "null".
 */
fun Any.httpErrorBadRequest(statusCode: Int, message: String?, tag: String? = this::class.simpleName): String =
    String.format(ERROR_BAD_REQUEST, tag, statusCode, message)

private const val ERROR_EMPTY_BODY = "Query %s failed: empty body returned"
fun Any.httpErrorEmptyBody(tag: String? = this::class.simpleName): String =
    String.format(ERROR_EMPTY_BODY, tag)

private const val ERROR_FAILED_TO_PARSE = "Failed to parse web response into %s"
fun Any.httpSuccessParseBodyFailed(tag: String? = this::class.simpleName): String =
    String.format(ERROR_FAILED_TO_PARSE, tag)
