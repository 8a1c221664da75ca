package geometry

import com.ixtaren.internal.geometry.Point

/** A polygon through its vertices, in order. */
class Polygon(private val vertices: List<Point>) {

    /** Whether the point lies inside: a ray from it crosses the edges an odd number of times. */
    fun contains(point: Point): Boolean {
        var inside = false
        var j = vertices.size - 1
        for (i in vertices.indices) {
            val a = vertices[i]
            val b = vertices[j]
            if ((a.y > point.y) != (b.y > point.y) && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
