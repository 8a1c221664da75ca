package app.config2

/** What a segment source (app.session2.Source) provides. */
interface ValueProvider
