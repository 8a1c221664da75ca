package app.sync2

/**
 * What the action queue hands to its handler: a context holder, a payload holder or an empty
 * module. ActionHandler2 tells them apart by type.
 */
interface Module
