package app.api

/** The SDK's calls to its server, under the name the trip code gives them. */
typealias Requests = requests.RequestClient
