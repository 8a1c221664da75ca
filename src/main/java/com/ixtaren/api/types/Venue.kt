package com.ixtaren.api.types

/** A place: its id, its categories, the places it lies in and the chains it belongs to. */
data class Venue(
    val id: String,
    val name: String? = null,
    val categories: List<Category> = emptyList(),
    val hierarchy: List<Venue> = emptyList(),
    val venueChains: List<Chain> = emptyList()
) : FoursquareType {

    data class Category(val id: String, val name: String? = null)

    data class Chain(val id: String, val name: String? = null)
}
