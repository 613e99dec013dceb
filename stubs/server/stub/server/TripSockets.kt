// Stand-in for the socket.io server (namespace /client) and, as a plain stand-in for the drivers'
// side, a driver simulator that moves each requested trip through accepted, tracking, on board and
// finished; for tests and the start command.
package stub.server

import com.corundumstudio.socketio.AckRequest
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.Transport
import com.corundumstudio.socketio.listener.ConnectListener
import com.corundumstudio.socketio.listener.DataListener
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.random.Random

internal class TripSockets(private val s: StubServer, port: Int) {

    private val io: SocketIOServer
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-driver-simulator").apply { isDaemon = true } }

    init {
        val config = Configuration()
        config.hostname = "127.0.0.1"
        config.port = port
        // Polling only: a packet sent during the upgrade to websocket can wait for the next heartbeat.
        config.setTransports(Transport.POLLING)
        config.socketConfig.isReuseAddress = true
        io = SocketIOServer(config)
        val ns = io.addNamespace("/client")
        ns.addConnectListener(ConnectListener(::onConnect))
        ns.addEventListener("getClosetDriver", Map::class.java, DataListener { _, data, ack -> closestDrivers(data, ack) })
        ns.addEventListener("clientTripRequest", Map::class.java, DataListener { c, data, ack -> requestTrip(c, data, ack) })
        ns.addEventListener("cancel", Map::class.java, DataListener { c, data, ack -> cancel(c, data, ack) })
    }

    fun start() = io.start()

    fun stop() {
        timer.shutdownNow()
        io.stop()
    }

    private fun clientOf(c: SocketIOClient): Client? = c.get<String>(CLIENT_ID)?.let { synchronized(s.lock) { s.clients[it] } }

    private fun onConnect(c: SocketIOClient) {
        synchronized(s.lock) { s.tokens[c.handshakeData.getSingleUrlParam("token") ?: ""] }?.let {
            c.set(CLIENT_ID, it.id)
            c.joinRoom(it.id)
        }
        // The namespace's connect packet goes out only after this listener returns; an event sent
        // before it reaches the client's handlers with the event name as its first argument.
        timer.schedule({ restore(c) }, 100, TimeUnit.MILLISECONDS)
    }

    /** The running trip as it stands, or noTrip. */
    private fun restore(c: SocketIOClient) = synchronized(s.lock) {
        val trip = clientOf(c)?.trip
        if (trip == null) c.sendEvent("noTrip") else c.sendEvent("updateTrip", tripJson(trip))
    }

    /** Free drivers, as cars around a point inside a served city: ack(null, [[lng,lat],…]). */
    private fun closestDrivers(data: Map<*, *>, ack: AckRequest) {
        val at = coordinates(data["location"])
        val cars = synchronized(s.lock) {
            if (at == null || s.data.cityAt(at) == null) emptyList()
            else freeDrivers().map { Geo.offset(at, 300 + Random.nextDouble() * 1500, Random.nextDouble() * 360) }
        }
        if (ack.isAckRequested) ack.sendAckData(null, cars.map { listOf(it.lng, it.lat) })
    }

    private fun requestTrip(c: SocketIOClient, data: Map<*, *>, ack: AckRequest) = synchronized(s.lock) {
        s.requestLog.add(data)
        val client = clientOf(c) ?: return@synchronized ack.sendAckData("Token no válido")
        s.activeBan(client.phone)?.let { return@synchronized ack.sendAckData(null, null, mapOf("out" to it.out, "byTime" to it.byTime)) }
        client.trip?.let { return@synchronized ack.sendAckData(null, tripJson(it)) }
        val org = stop(data["org"]) ?: return@synchronized ack.sendAckData("Falta el origen")
        val city = s.data.cityAt(org.at) ?: return@synchronized ack.sendAckData("Ciudad no válida")
        val dest = stop(data["dest"])
        val virtual = ((data["trip"] as? Map<*, *>)?.get("virtual") as? Map<*, *>)
        val straight = dest?.let { Geo.distance(org.at, it.at) * Geo.ROAD_FACTOR } ?: 0.0
        val meters = number(virtual?.get("dist"))?.takeIf { it > 0 } ?: straight
        val seconds = number(virtual?.get("time"))?.takeIf { it > 0 } ?: (meters / Geo.SPEED_MPS)
        val promoAsked = ((data["promotion"] as? Map<*, *>)?.get("virtual") as? Map<*, *>)?.get("apply") == true
        val trip = Trip(StubServer.newId(), client, city, org, dest, meters, seconds, city.fare(meters, seconds),
            ((data["route"] as? Map<*, *>)?.get("virtual") as? String)?.takeIf { it.isNotEmpty() },
            s.promotion?.takeIf { promoAsked && dest != null })
        client.trip = trip
        ack.sendAckData(null, tripJson(trip))
        next(trip)
    }

    private fun cancel(c: SocketIOClient, data: Map<*, *>, ack: AckRequest) = synchronized(s.lock) {
        val client = clientOf(c)
        val trip = client?.trip?.takeIf { it.id == data["_id"]?.toString() }
        if (trip != null) {
            trip.future?.cancel(false)
            trip.status = "trip_cancelled"
            client.trip = null
        }
        if (ack.isAckRequested) ack.sendAckData(null, mapOf("_id" to data["_id"], "status" to (trip?.status ?: "noTrip")))
    }

    // ---- driver simulator ----

    private fun next(trip: Trip) {
        trip.future = timer.schedule({ advance(trip) }, s.stepMillis, TimeUnit.MILLISECONDS)
    }

    private fun advance(trip: Trip) = synchronized(s.lock) {
        if (trip.client.trip !== trip) return@synchronized
        when (trip.status) {
            "trip_looking_for" -> {
                val driver = freeDrivers().randomOrNull()
                if (driver == null) {
                    trip.status = "trip_no_driver"
                    trip.client.trip = null
                    push(trip, "updateTrip", tripJson(trip))
                    return@synchronized
                }
                trip.driver = driver
                val start = Geo.offset(trip.org.at, 1500 + Random.nextDouble() * 1000, Random.nextDouble() * 360)
                trip.approach = Geo.line(start, trip.org.at, APPROACH_STEPS).drop(1).toMutableList()
                trip.status = "trip_accepted"
                push(trip, "updateTrip", tripJson(trip))
            }
            "trip_accepted" -> if (trip.approach.isNotEmpty()) {
                val at = trip.approach.removeAt(0)
                push(trip, "aceptedTracking", listOf(mapOf("lat" to at.lat, "lng" to at.lng)))
            } else {
                val end = trip.dest?.at ?: Geo.offset(trip.org.at, 2000.0, Random.nextDouble() * 360)
                trip.ride = Geo.line(trip.org.at, end, RIDE_STEPS).drop(1).toMutableList()
                trip.real.add(trip.org.at)
                trip.status = "trip_onboard"
                push(trip, "updateTrip", tripJson(trip))
            }
            "trip_onboard" -> if (trip.ride.isNotEmpty()) {
                trip.real.add(trip.ride.removeAt(0))
                push(trip, "updateTrip", tripJson(trip))
            } else {
                trip.status = "trip_finished"
                trip.endAddress = trip.dest?.address?.takeIf { it.isNotEmpty() } ?: s.data.addressAt(trip.real.last())
                trip.client.trip = null
                trip.client.history.add(0, trip)
                push(trip, "updateTrip", tripJson(trip))
                return@synchronized
            }
        }
        next(trip)
    }

    private fun freeDrivers() = s.data.drivers.filter { d -> s.clients.values.none { it.trip?.driver === d } }

    private fun push(trip: Trip, event: String, payload: Any) =
        io.getNamespace("/client").getRoomOperations(trip.client.id).sendEvent(event, payload)

    // ---- shapes ----

    private fun tripJson(t: Trip): Map<String, Any> {
        val tripPart = linkedMapOf<String, Any>()
        if (t.dest != null) tripPart["virtual"] = mapOf("price" to t.estPrice, "time" to t.estTime.roundToInt(), "dist" to t.estDist.roundToInt())
        // The real time goes in seconds, on board and finished alike.
        if (t.status == "trip_onboard" || t.status == "trip_finished")
            tripPart["real"] = mapOf("price" to t.realPrice, "time" to t.realTime.roundToInt(), "dist" to t.realDist.roundToInt())
        val json = linkedMapOf("_id" to t.id, "status" to t.status, "city" to t.city.id, "trip" to tripPart, "org" to stopJson(t.org))
        t.dest?.let { json["dest"] = stopJson(it) }
        t.driver?.let { d ->
            json["driver"] = mapOf("f_name" to d.f_name, "l_name" to d.l_name, "phone" to d.phone,
                "photo" to s.photoUrl("driver-${d.id}.png"), "score" to d.score, "car" to mapOf("brand" to d.car.brand,
                    "model" to d.car.model, "plate" to d.car.plate, "color" to d.car.color))
        }
        val route = linkedMapOf<String, Any>()
        t.routeVirtual?.let { route["virtual"] = it }
        if (t.real.isNotEmpty()) route["real"] = t.real.map { mapOf("lat" to it.lat, "lng" to it.lng) }
        if (route.isNotEmpty()) json["route"] = route
        t.promo?.let { p ->
            val promo = linkedMapOf("virtual" to promotionJson(p, t.estTruePrice))
            if (t.status == "trip_finished") promo["real"] = promotionJson(p, t.realTruePrice)
            json["promotion"] = promo
        }
        return json
    }

    private fun stopJson(stop: Stop) =
        mapOf("address" to stop.address, "virtual" to mapOf("type" to "Point", "coordinates" to listOf(stop.at.lng, stop.at.lat)))

    /** {address, virtual:{coordinates:[lng,lat]}} as the app sends it. */
    private fun stop(value: Any?): Stop? {
        val m = value as? Map<*, *> ?: return null
        val at = coordinates((m["virtual"] as? Map<*, *>)?.get("coordinates")) ?: return null
        val address = (m["address"] as? String)?.takeIf { it.isNotEmpty() && it != "null" } ?: s.data.addressAt(at)
        return Stop(address, at)
    }

    private fun coordinates(value: Any?): Pt? {
        val c = (value as? List<*>)?.map { number(it) } ?: return null
        if (c.size != 2 || c[0] == null || c[1] == null) return null
        return Pt(c[1]!!, c[0]!!)
    }

    private fun number(value: Any?): Double? = (value as? Number)?.toDouble() ?: (value as? String)?.toDoubleOrNull()

    companion object {
        private const val CLIENT_ID = "clientId"
        private const val APPROACH_STEPS = 4
        private const val RIDE_STEPS = 4
    }
}
