package app.cells

typealias ResultSink = app.data.ResultSink
