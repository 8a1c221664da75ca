package app.netinfo

typealias NetworkInfoSource = app.flow.BaseStateCoroutine
