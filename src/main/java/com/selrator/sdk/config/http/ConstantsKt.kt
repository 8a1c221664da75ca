/*
 * Shared HTTP header keys, two status codes, and the qualifier naming the authenticated Retrofit
 * factory for remote config calls.
 */
@file:JvmName("ConstantsKt")

package com.selrator.sdk.config.http

const val HTTP_HEADER_CONTENT_TYPE = "Content-Type"
const val HTTP_HEADER_USER_ID = "userId"
const val HTTP_HEADER_DEVICE_ID = "deviceId"
const val HTTP_HEADER_LOCALE = "locale"
const val HTTP_HEADER_DEVICE_NAME = "deviceName"
const val HTTP_HEADER_OS = "os"
const val HTTP_HEADER_OS_VERSION = "osVersion"
const val HTTP_HEADER_CE_VERSION = "coreEngineVersion"
const val HTTP_HEADER_ARITY_SDK_VERSION = "aritySdkVersion"
const val HTTP_HEADER_REQUEST_SOURCE = "requestSource"
const val HTTP_HEADER_APP_VERSION = "appVersion"
const val HTTP_RESPONSE_CODE_SUCCESS = 200
const val HTTP_RESPONSE_CODE_UNAUTHORIZED = 401
const val FACTORY_AUTH = "FactoryWithAuth"
const val BUILD_TYPE = "build type"
