package app.events

/**
 * An event that the sensing flows hand to their collectors, such as a network becoming available
 * or being lost.
 */
abstract class CellEvent
