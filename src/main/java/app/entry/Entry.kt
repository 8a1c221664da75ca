package app.entry

/** An entry of what is sent, as the flows that relay sample events name it. */
typealias Entry = app.heartbeat.Heartbeat
