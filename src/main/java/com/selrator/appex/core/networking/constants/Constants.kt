/*
 * Shared constants for the networking layer: base URLs for two environments, header and query
 * parameter names, HTTP status codes, a URL placeholder, and names used as dependency qualifiers.
 */
package com.selrator.appex.core.networking.constants

/**
 * Network related constants
 */
const val HTTP_STAGING_URL = "https://api-staging.service.example"
const val HTTP_PRODUCTION_URL = "https://api.service.example"

const val HTTP_QUERY_PARAM_SINCE = "since"
const val HTTP_QUERY_PARAM_TO = "to"
const val HTTP_HEADER_AUTHORIZATION = "Authorization"
const val HTTP_HEADER_ORG_ID = "orgId"
const val HTTP_HEADER_USER_ID = "userId"
const val HTTP_HEADER_DEVICE_ID = "deviceId"
const val HTTP_HEADER_TRIP_ID = "tripId"
const val HTTP_ENDPOINT = "endpoint"

/**
 * This has the same value as the success code, and with the upper value of 300 it spans the 2xx
 * codes 200 to 299.
 */
const val HTTP_RESPONSE_CODE_LOWER = 200
const val HTTP_RESPONSE_CODE_SUCCESS = 200
const val HTTP_RESPONSE_CODE_SUCCESS_INSERT = 201
const val HTTP_RESPONSE_CODE_NO_CONTENT = 204
const val HTTP_RESPONSE_CODE_UNAUTHORIZED = 401
const val HTTP_RESPONSE_CODE_FORBIDDEN = 403
const val HTTP_RESPONSE_CODE_DOES_NOT_EXIST = 404
const val HTTP_RESPONSE_CODE_UPPER = 300

const val ENDPOINT_PLACEHOLDER = "{endpoint}"

/**
 * Passed to named() in the no-auth module to qualify its Retrofit factory.
 */
const val FACTORY_NO_AUTH = "FactoryNoAuth"
const val FACTORY_AUTH = "FactoryWithAuth"
const val NETWORKING_NO_AUTH = "NetworkNoAuth"
const val NETWORKING_AUTH = "NetworkingWithAuth"
