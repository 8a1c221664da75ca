package com.ixtaren.api.types

/** A venue photo: its URL and size. */
class Photo {
    var createdAt: Long = 0
    var width: Int = 0
    var height: Int = 0
    var id: String? = null
    var name: String? = null
    var prefix: String? = null
    var suffix: String? = null
    var url: String? = null
    var sizes: IntArray? = null
}
