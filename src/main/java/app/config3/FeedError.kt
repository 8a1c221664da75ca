package app.config3

/** A record that a feed's content state carries (ContentState), and that PayloadModel parcels. */
interface FeedError
