// Stand-in servers (tests and the start command): geometry they share, i.e. distances, points
// along a straight line and the encoded polyline format (precision 1e5) of directions answers.
package stub.server

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal data class Pt(val lat: Double, val lng: Double)

internal object Geo {
    private const val EARTH_M = 6_371_000.0
    private const val M_PER_DEGREE = 111_320.0

    /** Roads are longer than the straight line between two points. */
    const val ROAD_FACTOR = 1.3

    /** About 30 km/h in town, in metres per second. */
    const val SPEED_MPS = 30_000.0 / 3600

    fun distance(a: Pt, b: Pt): Double {
        val dLat = Math.toRadians(b.lat - a.lat)
        val dLng = Math.toRadians(b.lng - a.lng)
        val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_M * asin(sqrt(h))
    }

    fun length(points: List<Pt>): Double = points.zipWithNext { a, b -> distance(a, b) }.sum()

    /** parts + 1 points from a to b, both ends included. */
    fun line(a: Pt, b: Pt, parts: Int): List<Pt> = (0..parts).map {
        val f = it.toDouble() / parts
        Pt(round6(a.lat + (b.lat - a.lat) * f), round6(a.lng + (b.lng - a.lng) * f))
    }

    fun offset(p: Pt, meters: Double, bearingDeg: Double): Pt {
        val b = Math.toRadians(bearingDeg)
        return Pt(round6(p.lat + meters * cos(b) / M_PER_DEGREE),
            round6(p.lng + meters * sin(b) / (M_PER_DEGREE * cos(Math.toRadians(p.lat)))))
    }

    fun round6(x: Double) = Math.round(x * 1e6) / 1e6

    fun round2(x: Double) = Math.round(x * 100) / 100.0

    fun encodePolyline(points: List<Pt>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLng = 0L
        for (p in points) {
            val lat = Math.round(p.lat * 1e5)
            val lng = Math.round(p.lng * 1e5)
            encodeValue(lat - lastLat, out)
            encodeValue(lng - lastLng, out)
            lastLat = lat
            lastLng = lng
        }
        return out.toString()
    }

    private fun encodeValue(value: Long, out: StringBuilder) {
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20L or (v and 0x1f)) + 63).toInt().toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }
}
