package triggers

/** Holds the trip in progress. */
interface TripStore
