// Stand-in for the HTTP servers the app calls (backend api/, places host atlas/api/, Mapbox reverse
// geocoding, photo hosting), for tests and the start command.
package stub.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.text.Normalizer
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class RestApi(private val s: StubServer) : HttpHandler {

    private class Reply(val code: Int, val json: Any?, val bytes: ByteArray? = null, val type: String = "application/json; charset=utf-8")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val shown = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    override fun handle(ex: HttpExchange) {
        val reply = try {
            route(ex.requestMethod, ex.requestURI.path, ex, ex.requestBody.readBytes())
        } catch (e: IllegalArgumentException) {
            Reply(400, mapOf("messages" to listOf(e.message), "operation" to false, "message" to e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, mapOf("messages" to listOf(e.toString())))
        }
        val bytes = reply.bytes ?: gson.toJson(reply.json).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, ex: HttpExchange, body: ByteArray): Reply {
        val p = path.removePrefix("/")
        return when {
            p.startsWith("api/") -> synchronized(s.lock) { api("$method ${p.removePrefix("api/")}", ex, body) }
            p.startsWith("atlas/api/") -> atlas("$method ${p.removePrefix("atlas/api/")}", body)
            // Only the path is read, so an access_token or any other query parameter is ignored
            // here, while the public Mapbox geocoding API refuses a request that has no valid
            // access token.
            method == "GET" && p.startsWith("geocoding/v5/mapbox.places/") && p.endsWith(".json") ->
                reverseGeocode(URLDecoder.decode(p.removePrefix("geocoding/v5/mapbox.places/").removeSuffix(".json"), "UTF-8"))
            method == "GET" && p.startsWith("photos/") ->
                synchronized(s.lock) { s.photos[p.removePrefix("photos/")] }
                    ?.let { Reply(200, null, it, if (p.endsWith(".jpg") || p.endsWith(".jpeg")) "image/jpeg" else "image/png") }
                    ?: notFound()
            else -> notFound()
        }
    }

    private fun notFound() = Reply(404, mapOf("messages" to listOf("No encontrado")))

    private fun json(body: ByteArray): JsonObject =
        if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject

    // ---- backend api/ ----

    private fun api(call: String, ex: HttpExchange, body: ByteArray): Reply {
        if (ex.requestHeaders.getFirst("application-name").isNullOrEmpty())
            return Reply(400, mapOf("messages" to listOf("Aplicación no identificada")))
        when (call) {
            "POST auth/signupClient" -> return signup(json(body))
            "POST auth/checkCode" -> return checkCode(json(body))
            "POST auth/resendCode" -> return resendCode(json(body))
        }
        val client = s.clientForAuthorization(ex.requestHeaders.getFirst("Authorization"))
            ?: return Reply(401, mapOf("messages" to listOf("Token no válido"), "success" to false))
        return when {
            call == "POST auth/splashScreenFromClient" -> Reply(200, mapOf("success" to true,
                "activity" to if (client.registered) "MapActivity" else "RegisterActivity",
                "_id" to client.id, "f_name" to client.fName, "l_name" to client.lName, "phone" to client.phone,
                "email" to client.email, "photo" to client.photo))
            call == "POST client/updateProfile" -> updateProfile(client, json(body))
            call == "GET client/getProfile" -> Reply(200, profile(client) + ("phone" to client.phone))
            call == "POST client/uploadPhoto" -> uploadPhoto(client, ex, body)
            call == "POST client/getTrips" -> Reply(200, mapOf("trips" to client.history.map(::historyItem)))
            call == "POST client/feedback" -> feedback(client, json(body))
            call.startsWith("GET client/recentPlaces/") -> {
                val near = s.data.places.filter { it.city == client.curCity }.ifEmpty { s.data.places }
                Reply(200, mapOf("predictions" to near.take(3).map { prediction(it, true) }, "status" to "OK"))
            }
            call == "POST city/isValid" -> isValid(client, json(body))
            call == "POST city/getCarfare" -> carfare(json(body))
            else -> notFound()
        }
    }

    private fun signup(req: JsonObject): Reply {
        val phone = req.str("phone").trim()
        require(phone.isNotEmpty()) { "Falta el número de teléfono" }
        val at = point(req.getAsJsonObject("location"))
        val client = s.clients.values.firstOrNull { it.phone == phone }
            ?: Client(StubServer.newId(), phone).also { s.clients[it.id] = it }
        val city = at?.let { s.data.cityAt(it) }?.id
        if (client.regCity.isEmpty()) client.regCity = city ?: ""
        client.curCity = city ?: client.regCity
        client.secret = UUID.randomUUID().toString()
        req.getAsJsonObject("cell_data")?.let { client.device = it.toString() }
        s.sendCode(client)
        return Reply(200, mapOf("_id" to client.id, "phone" to client.phone, "reg_city" to client.regCity,
            "cur_city" to client.curCity, "secret" to client.secret, "operation" to true, "message" to "Código enviado"))
    }

    private fun checkCode(req: JsonObject): Reply {
        val client = s.clients[req.str("_id")] ?: s.clients.values.firstOrNull { it.phone == req.str("phone") }
            ?: return Reply(200, mapOf("operation" to false, "status" to "0", "token" to "", "message" to "Cliente no encontrado"))
        if (client.code == null || client.code != req.str("client_code"))
            return Reply(200, mapOf("operation" to false, "status" to "0", "token" to "", "message" to "El código es incorrecto"))
        client.code = null
        val token = UUID.randomUUID().toString().replace("-", "") + StubServer.newId()
        s.tokens[token] = client
        return Reply(200, mapOf("_id" to client.id, "token" to token, "operation" to true,
            "status" to if (client.registered) "1" else "0", "message" to "Código correcto",
            "f_name" to client.fName, "l_name" to client.lName, "phone" to client.phone, "photo" to client.photo))
    }

    private fun resendCode(req: JsonObject): Reply {
        require(req.str("_id").isNotEmpty() || req.str("phone").isNotEmpty()) { "Falta el número de teléfono" }
        val client = s.clients[req.str("_id")] ?: s.clients.values.firstOrNull { it.phone == req.str("phone") }
            ?: return Reply(200, mapOf("op" to false))
        s.sendCode(client)
        return Reply(200, mapOf("_id" to client.id, "reg_city" to client.regCity, "phone" to client.phone, "op" to true))
    }

    private fun profile(c: Client) = mapOf("f_name" to c.fName, "l_name" to c.lName, "email" to c.email,
        "photo" to c.photo, "birth_date" to (c.birthDate?.format(shown) ?: "Invalid date"))

    private fun updateProfile(c: Client, req: JsonObject): Reply {
        if (req.has("f_name")) c.fName = req.str("f_name").trim()
        if (req.has("l_name")) c.lName = req.str("l_name").trim()
        if (req.has("email")) c.email = req.str("email").trim()
        if (req.str("photo").isNotEmpty()) c.photo = req.str("photo")
        if (req.str("birth_date").isNotEmpty()) c.birthDate = try {
            LocalDate.parse(req.str("birth_date"))
        } catch (e: Exception) {
            throw IllegalArgumentException("Fecha de nacimiento no válida")
        }
        return Reply(200, profile(c))
    }

    private fun uploadPhoto(c: Client, ex: HttpExchange, body: ByteArray): Reply {
        val parts = multipart(ex.requestHeaders.getFirst("Content-Type") ?: "", body)
        val file = parts["file"]
        require(file != null && file.second.isNotEmpty()) { "Falta la foto" }
        val ext = file.first?.substringAfterLast('.', "png")?.lowercase()?.takeIf { it in listOf("png", "jpg", "jpeg") } ?: "png"
        val name = "${c.id}-${s.photos.size}.$ext"
        s.photos[name] = file.second
        return Reply(200, mapOf("type" to (parts["type"]?.second?.toString(Charsets.UTF_8) ?: "client"), "photo" to s.photoUrl(name)))
    }

    /** Parts by name: (file name or null, bytes). */
    private fun multipart(contentType: String, body: ByteArray): Map<String, Pair<String?, ByteArray>> {
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return emptyMap()
        return String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val split = part.indexOf("\r\n\r\n")
            if (split < 0) return@mapNotNull null
            val headers = part.substring(0, split)
            val name = Regex(";\\s*name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            name to (fileName to part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    private fun historyItem(t: Trip) = mapOf(
        "_id" to t.id, "trip_id" to t.id,
        "createdAt" to t.createdAt.format(StubServer.BAN_FORMAT),
        "date" to t.createdAt.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")),
        "trip" to mapOf("real" to mapOf("time" to (t.realTime * 1000).roundToInt(), "dist" to t.realDist.roundToInt(), "price" to t.realPrice)),
        "score" to mapOf("driver" to mapOf("stars" to t.stars, "comments" to t.comments)),
        "driver" to t.driver?.let { mapOf("f_name" to it.f_name, "l_name" to it.l_name, "photo" to s.photoUrl("driver-${it.id}.png")) },
        "org" to mapOf("address" to t.org.address), "dest" to mapOf("address" to t.endAddress))

    private fun feedback(c: Client, req: JsonObject): Reply {
        val trip = c.history.firstOrNull { it.id == req.str("trip_id") }
            ?: return Reply(404, mapOf("operation" to false, "messages" to listOf("Viaje no encontrado")))
        val stars = req.get("stars")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        require(stars in 1..5) { "La calificación va de 1 a 5 estrellas" }
        trip.stars = stars
        trip.comments = req.str("comments")
        return Reply(200, mapOf("trip_id" to trip.id, "stars" to stars, "comments" to trip.comments, "operation" to true))
    }

    private fun isValid(c: Client, req: JsonObject): Reply {
        val at = point(req.getAsJsonObject("location")) ?: throw IllegalArgumentException("Falta la ubicación")
        val city = s.data.cityAt(at)
            ?: return Reply(200, mapOf("message" to "Ciudad no válida", "isChangedToken" to false, "token" to "", "min" to ""))
        c.curCity = city.id
        val ne = Geo.offset(Geo.offset(city.at, city.radiusMeters, 0.0), city.radiusMeters, 90.0)
        val sw = Geo.offset(Geo.offset(city.at, city.radiusMeters, 180.0), city.radiusMeters, 270.0)
        return Reply(200, mapOf("location" to mapOf("coordinates" to listOf(at.lng, at.lat)), "message" to "Ciudad válida",
            "isChangedToken" to false, "token" to "", "min" to city.minFare.toString(),
            "bounds" to mapOf("ne" to latLng(ne), "sw" to latLng(sw))))
    }

    private fun carfare(req: JsonObject): Reply {
        val at = point(req.getAsJsonObject("location")) ?: throw IllegalArgumentException("Falta la ubicación")
        val city = s.data.cityAt(at) ?: throw IllegalArgumentException("Ciudad no válida")
        val seconds = req.str("time").toDoubleOrNull()
        val meters = req.str("distance").toDoubleOrNull()
        require(seconds != null && meters != null) { "Faltan el tiempo o la distancia del viaje" }
        val truePrice = city.fare(meters, seconds)
        val promo = s.promotion
        val price = promo?.price(truePrice) ?: truePrice
        val reply = mutableMapOf<String, Any?>("location" to mapOf("coordinates" to listOf(at.lng, at.lat)),
            "time" to req.str("time"), "distance" to req.str("distance"), "operation" to true, "message" to "",
            "by_distance" to city.perKm, "unit_distance" to "km", "by_time" to city.perMin, "unit_time" to "min",
            "min" to city.minFare, "first_calculation" to Geo.round2(city.base + city.perKm * meters / 1000 + city.perMin * seconds / 60),
            "estimated_price" to String.format(Locale.US, "%.2f", price),
            "estimated_time" to ceil(seconds / 60).toInt().toString(),
            "estimated_distance" to Geo.round2(meters / 1000), "currency" to "MXN")
        if (promo != null) reply["promotion"] = promotionJson(promo, truePrice)
        return Reply(200, reply)
    }

    // ---- places host atlas/api/ ----

    private fun atlas(call: String, body: ByteArray): Reply = when (call) {
        "GET googleToken" -> Reply(200, mapOf("googleToken" to UUID.randomUUID().toString()))
        "POST predictions" -> {
            val input = fold(json(body).str("input").trim())
            val found = if (input.isEmpty()) emptyList() else s.data.places.filter { p ->
                fold("${p.name} ${p.address} ${p.area} ${s.data.city(p.city)?.name}").contains(input)
            }
            Reply(200, mapOf("predictions" to found.map { prediction(it, false) }, "status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK"))
        }
        "POST place" -> {
            val place = s.data.places.firstOrNull { it.id == json(body).str("placeid") }
            if (place == null) Reply(200, mapOf("status" to "NOT_FOUND")) else {
                val city = s.data.city(place.city)!!
                Reply(200, mapOf("status" to "OK", "result" to mapOf(
                    "address_components" to listOf(component(place.address, "route"), component(place.area, "sublocality"),
                        component(city.name, "locality"), component(city.state, "administrative_area_level_1"),
                        mapOf("long_name" to "México", "short_name" to "MX", "types" to listOf("country"))),
                    "adr_address" to "", "formatted_address" to "${place.address}, ${place.area}, ${city.name}, ${city.state}, México",
                    "formatted_phone_number" to "", "geometry" to geometry(place), "icon" to "", "id" to place.id,
                    "international_phone_number" to "", "name" to place.name, "place_id" to place.id, "rating" to "",
                    "reference" to place.id, "types" to listOf("point_of_interest"))))
            }
        }
        "POST directions" -> directions(json(body))
        else -> notFound()
    }

    private fun directions(req: JsonObject): Reply {
        val o = latLngPair(req.get("origin"))
        val d = latLngPair(req.get("destination"))
        if (o == null || d == null) return Reply(400, mapOf("routes" to emptyList<Any>(), "status" to "INVALID_REQUEST"))
        val straight = Geo.distance(o, d)
        val meters = (straight * Geo.ROAD_FACTOR).roundToInt()
        val seconds = (meters / Geo.SPEED_MPS).roundToInt()
        val points = Geo.line(o, d, min(50, max(1, (straight / 200).toInt())))
        val distance = mapOf("text" to String.format(Locale.US, "%.1f km", meters / 1000.0), "value" to meters)
        val duration = mapOf("text" to "${ceil(seconds / 60.0).toInt()} min", "value" to seconds)
        val leg = mapOf("distance" to distance, "duration" to duration, "duration_in_traffic" to duration,
            "start_address" to s.data.addressAt(o), "end_address" to s.data.addressAt(d),
            "start_location" to latLng(o), "end_location" to latLng(d))
        return Reply(200, mapOf("routes" to listOf(mapOf("legs" to listOf(leg),
            "overview_polyline" to mapOf("points" to Geo.encodePolyline(points)))), "status" to "OK"))
    }

    // ---- Mapbox reverse geocoding ----

    private fun reverseGeocode(query: String): Reply {
        val q = query.split(",").map { it.trim().toDoubleOrNull() }
        val at = if (q.size == 2 && q[0] != null && q[1] != null) Pt(q[1]!!, q[0]!!)
            else return Reply(422, mapOf("message" to "Query not valid"))
        // Gives at most one feature, the nearest known place inside a city's service area, with a
        // fixed relevance and no context array, and an empty list anywhere else. The public Mapbox
        // reverse geocoding answer for a coordinate usually holds one feature for each place type,
        // such as address, place, region and country, each with its context.
        val features = listOfNotNull(s.data.nearestPlace(at)?.let { p ->
            val city = s.data.city(p.city)!!
            mapOf("id" to "address.${p.id}", "type" to "Feature", "place_type" to listOf("address"), "relevance" to 1.0,
                "properties" to mapOf("accuracy" to "street"), "text" to p.address,
                "place_name" to "${p.address}, ${p.area}, ${city.name}, ${city.state}, México",
                "center" to listOf(p.lng, p.lat), "geometry" to mapOf("type" to "Point", "coordinates" to listOf(p.lng, p.lat)))
        })
        return Reply(200, mapOf("type" to "FeatureCollection", "query" to listOf(at.lng, at.lat), "features" to features,
            "attribution" to "Stand-in place data"))
    }

    // ---- shapes ----

    private fun prediction(p: PlaceData, recent: Boolean): Map<String, Any?> {
        val city = s.data.city(p.city)?.name ?: ""
        return mapOf("description" to "${p.name}, ${p.address}, ${p.area}, $city", "name" to p.name, "id" to p.id,
            "place_id" to p.id, "reference" to p.id,
            "structured_formatting" to mapOf("main_text" to p.name, "secondary_text" to "${p.address}, ${p.area}, $city"),
            "geometry" to geometry(p), "recentPlace" to recent, "status" to "OK")
    }

    private fun geometry(p: PlaceData) = mapOf("location" to latLng(p.at), "viewport" to mapOf(
        "northeast" to latLng(Geo.offset(p.at, 200.0, 45.0)), "southwest" to latLng(Geo.offset(p.at, 200.0, 225.0))))

    private fun component(name: String, type: String) = mapOf("long_name" to name, "short_name" to name, "types" to listOf(type))

    private fun latLng(p: Pt) = mapOf("lat" to p.lat, "lng" to p.lng)

    private fun fold(text: String) =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

    /** A {coordinates:[lng,lat]} object. */
    private fun point(location: JsonObject?): Pt? {
        val c = location?.get("coordinates")?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
        if (c.size() != 2 || c.any { it.isJsonNull }) return null
        return Pt(c[1].asDouble, c[0].asDouble)
    }

    /** A [lat,lng] array, as the directions request has it. */
    private fun latLngPair(e: JsonElement?): Pt? {
        val a = e?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
        if (a.size() != 2 || a.any { it.isJsonNull }) return null
        return Pt(a[0].asDouble, a[1].asDouble)
    }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
}

internal fun promotionJson(p: Promo, truePrice: Double) = mapOf("price" to p.price(truePrice), "truePrice" to truePrice,
    "discount" to "${p.percent}%", "welo_coins" to 0.0, "apply" to true, "emoji" to p.emoji, "image" to p.image)
