package app.events

typealias ResultSink = app.data.ResultSink
