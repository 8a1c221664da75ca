/*
 * Joins a list's items by their toString with the delimiter only between items, so [1, 2, 3] gives
 * "1,2,3" and an empty list gives "".
 */
package com.selrator.appex.core.extension

fun <E> List<E>.flattenToDelimitedString(delimiter: String = ","): String =
    if (this.isNotEmpty()) {
        StringBuilder().also { sb ->
            this.forEachIndexed { index, item ->
                if (index > 0) {
                    sb.append(delimiter)
                }
                sb.append(item.toString())
            }
        }.toString()
    } else {
        ""
    }
