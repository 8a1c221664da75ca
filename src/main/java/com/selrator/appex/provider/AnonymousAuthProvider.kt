package com.selrator.appex.provider

import com.selrator.appex.core.api.registration.RegistrationRepository

private const val API_KEY_PARTS_COUNT = 2

private const val API_KEY_DELIMITER = "-"

/**
 * A base class for AuthenticationProvider that exposes an implementation for AuthService
 * using "anonymous authentication" that is based on the clientId/clientSecret authentication model.
 *
 * The provided AuthService implementation uses the clientId/clientSecret tuple credentials to obtain an
 * enrollment token.
 *
 * This class is abstract and should be subclassed for use in your own "ApiKeyAuthProvider" that extended the capabilities of
 * the injected authenticationProvider.
 *
 * @param apiKey an ApiKey string in the following format: `<clientId>-<clientSecret>`
 *
 */
abstract class AnonymousAuthProvider(private val apiKey: String) : ArityAuthenticationProvider() {

    /**
     * Splits on every "-", so a clientId or clientSecret containing "-" gives more than two parts
     * and the key is rejected. For example, "abc-def" gives ["abc", "def"].
     */
    internal val apiKeyParts: List<String> by lazy {
        apiKey.split(API_KEY_DELIMITER)
    }

    /**
     * The format is checked on first access, not at construction. A malformed key throws on every
     * fetch, since a lazy initializer that throws is retried on the next access.
     */
    internal val clientId: String by lazy {
        // api key is combination of clientId and clientSecret
        if (apiKeyParts.size != API_KEY_PARTS_COUNT) throw Exception("Invalid ApiKey / ApiKey format")
        apiKeyParts.first()
    }

    internal val clientSecret: String by lazy {
        // api key is combination of clientId and clientSecret
        if (apiKeyParts.size != API_KEY_PARTS_COUNT) throw Exception("Invalid ApiKey / ApiKey format")
        apiKeyParts.last()
    }

    /**
     * The repository is captured on the first fetch. If it is null then, every later fetch returns
     * null.
     */
    private val authenticator: Authenticator by lazy {
        Authenticator(registrationRepository)
    }

    /**
     * Authentication is based on credential model: clientId + clientSecret authentication model
     */
    class Authenticator(
        private val registrationRepository: RegistrationRepository?
    ) {
        suspend fun fetchEnrollmentToken(
            clientId: String,
            clientSecret: String
        ): String? {
            // A null repository yields null rather than an error.
            return registrationRepository?.fetchEnrollmentToken(clientId, clientSecret)
        }

        @Throws(RegistrationRepository.AcquireException::class)
        fun fetchEnrollmentTokenBlocking(
            clientId: String,
            clientSecret: String
        ): String? {
            return registrationRepository?.fetchEnrollmentTokenBlocking(clientId, clientSecret)
        }
    }

    /**
     * Fetches an enrollment token using the clientId/clientSecret credentials
     *
     * @return an enrollment token - or null
     */
    override suspend fun fetchEnrollmentToken(): String? {
        // clientId is read before the call, so a malformed key throws before any repository
        // request.
        return authenticator.fetchEnrollmentToken(clientId, clientSecret)
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override fun fetchEnrollmentTokenBlocking(): String? {
        return authenticator.fetchEnrollmentTokenBlocking(clientId, clientSecret)
    }
}
