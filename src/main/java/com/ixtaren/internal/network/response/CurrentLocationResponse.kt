package com.ixtaren.internal.network.response

/** The server's reply to a current-location call. */
class CurrentLocationResponse : BasePilgrimResponse()
