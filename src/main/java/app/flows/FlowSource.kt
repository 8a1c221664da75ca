package app.flows

/** Where queued requests go out: the gateway client. */
interface FlowSource
