package app.session

/** A tag type without members; codes.Default is its one value. */
interface Marker
