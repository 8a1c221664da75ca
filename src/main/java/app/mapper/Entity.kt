package app.mapper

/**
 * Base of the rows the app's database stores; each table's row class extends it.
 */
abstract class Entity
