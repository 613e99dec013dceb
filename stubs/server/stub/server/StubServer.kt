// Stand-in for the servers the app talks to (backend REST api/, places host, Mapbox reverse
// geocoding, photo upload and hosting, socket.io namespace /client), in memory on 127.0.0.1, for
// tests and the start command.
package stub.server

import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.random.Random

class StubServer private constructor(internal val stepMillis: Long) {

    internal val data = StubData.load()
    internal val lock = Any()
    internal val clients = LinkedHashMap<String, Client>()
    internal val tokens = HashMap<String, Client>()
    internal val photos = HashMap<String, ByteArray>()
    internal var promotion: Promo? = null
    private val bans = HashMap<String, Ban>()
    private val smsLog = mutableListOf<Pair<String, String>>()
    internal val requestLog = mutableListOf<Map<*, *>>()

    private val pool: ExecutorService = Executors.newFixedThreadPool(4)
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val sockets: TripSockets

    val httpUrl: String
    val apiUrl get() = "${httpUrl}api/"
    val atlasUrl get() = "${httpUrl}atlas/api/"
    val geocodingUrl get() = httpUrl
    val socketUrl: String

    init {
        http.createContext("/", RestApi(this))
        http.executor = pool
        httpUrl = "http://127.0.0.1:${http.address.port}/"
        val socketPort = ServerSocket(0).use { it.localPort }
        socketUrl = "http://127.0.0.1:$socketPort/client"
        sockets = TripSockets(this, socketPort)
        data.drivers.forEach { photos["driver-${it.id}.png"] = solidPng(Color.decode(it.photoColor)) }
    }

    /** Points the app's hosts at this server (read by RestClient, TripSocket and the geocoder). */
    fun applySystemProperties() {
        System.setProperty("app.api.url", apiUrl)
        System.setProperty("app.atlas.url", atlasUrl)
        System.setProperty("app.socket.url", socketUrl)
        System.setProperty("app.geocoding.url", geocodingUrl)
    }

    fun stop() {
        sockets.stop()
        http.stop(0)
        pool.shutdownNow()
    }

    /** Every SMS sent, as "<phone>: <text>". */
    val sms: List<String> get() = synchronized(lock) { smsLog.map { "${it.first}: ${it.second}" } }

    fun lastSms(phone: String): String? = synchronized(lock) { smsLog.lastOrNull { it.first == phone }?.second }

    /** Every clientTripRequest payload received, as decoded from the socket. */
    val tripRequests: List<Map<*, *>> get() = synchronized(lock) { requestLog.toList() }

    /**
     * Bans the phone from requesting trips. until is the end as the app reads it,
     * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in UTC; null bans with no end.
     */
    fun ban(phone: String, until: String?, byTime: Boolean) = synchronized(lock) {
        bans[phone] = Ban(until ?: "indefinido", until?.let { LocalDateTime.parse(it, BAN_FORMAT) }, byTime)
    }

    /** Fare quotes and the trips requested with them get this discount; null ends it. */
    fun setPromotion(discountPercent: Int?, emoji: String = "", image: String = "") = synchronized(lock) {
        promotion = discountPercent?.let { Promo(it, emoji, image) }
    }

    internal fun activeBan(phone: String): Ban? =
        bans[phone]?.takeIf { it.until == null || it.until.isAfter(LocalDateTime.now(ZoneOffset.UTC)) }

    internal fun sendCode(client: Client) {
        val code = "%04d".format(Random.nextInt(10000))
        client.code = code
        val text = "<#> Tu código de verificación es $code"
        smsLog.add(client.phone to text)
        println("[stub sms] ${client.phone}: $text")
    }

    internal fun clientForAuthorization(header: String?): Client? =
        header?.removePrefix("JWT ")?.trim()?.let { synchronized(lock) { tokens[it] } }

    internal fun photoUrl(name: String) = "${httpUrl}photos/$name"

    private fun solidPng(color: Color): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, color.rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        internal val BAN_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        internal fun newId(): String = (1..24).map { "0123456789abcdef"[Random.nextInt(16)] }.joinToString("")

        /** Starts both servers on free ports; stepMillis paces the driver simulator. */
        fun start(stepMillis: Long = 1000): StubServer {
            val server = StubServer(stepMillis)
            server.http.start()
            server.sockets.start()
            return server
        }
    }
}
