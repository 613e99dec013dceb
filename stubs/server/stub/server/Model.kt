// Stand-in servers (tests and the start command): what they keep in memory, i.e. the cities,
// places and drivers of the data file places.json, and the clients and trips made at run time.
package stub.server

import com.google.gson.Gson
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.ScheduledFuture
import kotlin.math.max

internal class City(
    val id: String, val name: String, val state: String, val lat: Double, val lng: Double,
    val radiusMeters: Double, val base: Double, val perKm: Double, val perMin: Double, val minFare: Int
) {
    val at get() = Pt(lat, lng)

    /** Fare for a ride of the given metres and seconds, never under the minimum. */
    fun fare(meters: Double, seconds: Double) =
        Geo.round2(max(minFare.toDouble(), base + perKm * meters / 1000 + perMin * seconds / 60))
}

internal class PlaceData(
    val id: String, val name: String, val address: String, val area: String, val city: String,
    val lat: Double, val lng: Double
) {
    val at get() = Pt(lat, lng)
}

internal class CarData(val brand: String, val model: String, val plate: String, val color: String)

internal class DriverData(
    val id: String, val f_name: String, val l_name: String, val phone: String, val score: Double,
    val photoColor: String, val car: CarData
)

internal class StubData(val cities: List<City>, val places: List<PlaceData>, val drivers: List<DriverData>) {

    fun city(id: String) = cities.firstOrNull { it.id == id }

    /** The nearest city whose service area holds the point. */
    fun cityAt(p: Pt) = cities.filter { Geo.distance(p, it.at) <= it.radiusMeters }
        .minByOrNull { Geo.distance(p, it.at) }

    fun nearestPlace(p: Pt): PlaceData? {
        val city = cityAt(p) ?: return null
        return places.filter { it.city == city.id }.minByOrNull { Geo.distance(p, it.at) }
    }

    /** "street, area" of the nearest known place, as a street address reads. */
    fun addressAt(p: Pt) = nearestPlace(p)?.let { "${it.address}, ${it.area}" }
        ?: String.format(java.util.Locale.US, "%.5f, %.5f", p.lat, p.lng)

    companion object {
        fun load(): StubData = StubData::class.java.getResourceAsStream("places.json")!!
            .reader(Charsets.UTF_8).use { Gson().fromJson(it, StubData::class.java) }
    }
}

internal class Client(val id: String, val phone: String) {
    var fName = ""
    var lName = ""
    var email = ""
    var photo = ""
    var birthDate: LocalDate? = null
    var regCity = ""
    var curCity = ""
    var secret = ""
    var code: String? = null
    var device: String? = null
    var trip: Trip? = null
    val history = mutableListOf<Trip>()

    val registered get() = fName.isNotBlank() && lName.isNotBlank()
}

internal class Ban(val out: String, val until: LocalDateTime?, val byTime: Boolean)

internal class Promo(val percent: Int, val emoji: String, val image: String) {
    fun price(truePrice: Double) = Geo.round2(truePrice * (100 - percent) / 100)
}

internal class Stop(val address: String, val at: Pt)

internal class Trip(
    val id: String, val client: Client, val city: City, val org: Stop, val dest: Stop?,
    val estDist: Double, val estTime: Double, val estTruePrice: Double, val routeVirtual: String?,
    val promo: Promo?
) {
    val createdAt: LocalDateTime = LocalDateTime.now()
    var status = "trip_looking_for"
    var driver: DriverData? = null
    var approach = mutableListOf<Pt>()
    var ride = mutableListOf<Pt>()
    val real = mutableListOf<Pt>()
    var stars = 0
    var comments = ""
    var endAddress = ""
    var future: ScheduledFuture<*>? = null

    val estPrice get() = promo?.price(estTruePrice) ?: estTruePrice
    val realDist get() = Geo.length(real) * Geo.ROAD_FACTOR
    val realTime get() = realDist / Geo.SPEED_MPS
    val realTruePrice get() = city.fare(realDist, realTime)
    val realPrice get() = promo?.price(realTruePrice) ?: realTruePrice
}
