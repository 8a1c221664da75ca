package app.flow3

import app.status.BaseStore

/** The sync core's record service: a dispatcher that can be awaited until it has started. */
interface WalletApi : Dispatcher, BaseStore
