package com.ixtaren.internal.network.response

/** The server's reply to a user-state call. */
class UserStateResponse : BasePilgrimResponse()
