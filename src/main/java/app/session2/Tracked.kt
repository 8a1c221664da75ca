package app.session2

/** A probe whose runs are tracked; the probes (base/AbstractProbe) are such. */
interface Tracked
