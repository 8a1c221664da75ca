package app.handlers

// The consent requests as ConsentManager names them.

typealias ConsentRequest = CallbackHolder

typealias ProcessRequest = ListenerHolder

typealias HandleRequest = PendingRequest
