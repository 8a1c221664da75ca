package app.insights

/** Publishing a consent record saves it through the client as ForwardDeviceLambda does. */
typealias ForwardDeviceLambdaAlt = ForwardDeviceLambda
