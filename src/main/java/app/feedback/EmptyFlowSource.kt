package app.feedback

import api.ApiClient

/** The submitted feedback's source on the gateway. */
class EmptyFlowSource(client: ApiClient) : SourceFlow(client)
