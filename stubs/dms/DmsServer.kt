// Stand-in for the app's backend (the dms-web server that commands door stations): a plain loopback
// HTTP server answering the app's form POSTs (method + request JSON) and the APK download, from data it keeps.
package dms

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Random

class DmsServer private constructor(private val http: HttpServer) {

    class User(val phone: String, var password: String, val nickname: String, val serialId: String, val registerDate: String) {
        var room: Device? = null
        var sip: String? = null
        var sipPassword = ""
        internal var salt = ""
    }

    /** A flat's indoor unit (fc 154) or a door device; path is dd, bbbb, rr, ff, ii. */
    class Device(val uc: String, val fc: String, val path: List<String>, val name: String) {
        val sip = "8$uc"
    }

    class Zone(val zoneType: Int, val areaNum: Int, val nameId: Int, var state: Int, var descr: String)
    class Msg(val time: String, val title: String, val text: String, val remark: String)
    class Customer(val id: String, val idCard: String, val name: String, val age: Int, val sex: Int,
                   val birth: String, val nation: String, val tel: String, val address: String) {
        var authCode = ""
        val phones = mutableSetOf<String>()
    }
    class Row(val type: Int, val code: String, val name: String, val value: String, val unit: String, val range: String, val result: String)
    class Report(val id: String, val customerId: String, val checkDate: String, val diagnosis: String, val rows: List<Row>, val nine: Map<String, String>?)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val rnd = Random()
    private val users = LinkedHashMap<String, User>()
    private val codes = HashMap<String, String>()
    private val rooms = ArrayList<Device>()
    private val doors = ArrayList<Device>()
    private val zones = HashMap<String, MutableList<Zone>>()
    private val notices = ArrayList<Msg>()
    private val alarms = HashMap<String, MutableList<Msg>>()
    private val customers = ArrayList<Customer>()
    private val reports = ArrayList<Report>()
    private var serial = 100000
    private val events = ArrayList<String>()
    private val suggests = ArrayList<String>()
    private val failing = HashSet<String>()

    val port: Int get() = http.address.port

    init {
        for (b in 1..2) for (r in 1..2) {
            val bbbb = "%04d".format(b)
            val rr = "%02d".format(r)
            doors += Device("$b${rr}00", "155", listOf("01", bbbb, rr, "00", "00"), "${b}栋${r}单元门口机")
            for (f in 1..3) for (i in 1..2)
                rooms += Device("$b$rr%02d%02d".format(f, i), "154", listOf("01", bbbb, rr, "%02d".format(f), "%02d".format(i)), "${b}栋${r}单元${f}0${i}室")
        }
        doors += Device("9000", "155", listOf("00", "0000", "00", "00", "00"), "小区大门")
        doors += Device("9001", "251", listOf("00", "0000", "00", "00", "00"), "管理中心")
        val owner = User("13800000001", "123456", "张三", "${++serial}", "2024-01-01 08:00:00")
        users[owner.phone] = owner
        bind(owner, rooms.first { it.uc == "1010201" })
        users["13800000002"] = User("13800000002", "123456", "李四", "${++serial}", "2024-01-01 08:00:00")
        notices += Msg("2024-05-01 09:00:00", "停水通知", "5月3日8:00至12:00小区停水检修，请提前储水。", "物业服务中心")
        notices += Msg("2024-05-10 18:30:00", "电梯保养", "5月12日全天1栋电梯保养，请走楼梯。", "物业服务中心")
        alarms["1010201"] = mutableListOf(Msg("2024-05-05 22:10:00", "烟感报警", "", "厨房"), Msg("2024-05-12 07:45:00", "门磁报警", "", "大门"))
        customers += Customer("C0001", "440301199001011234", "张三", 34, 0, "1990-01-01", "汉族", "13800000001", "深圳市南山区阳光花园1栋").also { it.authCode = "1234"; it.phones += "13800000001" }
        customers += Customer("C0002", "440301198505052345", "王芳", 39, 1, "1985-05-05", "回族", "13900000003", "深圳市南山区阳光花园2栋").also { it.authCode = "5678" }
        reports += Report("R0001", "C0001", "2024-03-15", "血压偏高，建议低盐饮食并定期复查。", listOf(
            Row(1, "SBP", "收缩压", "145", "mmHg", "90-140", "异常"), Row(1, "DBP", "舒张压", "85", "mmHg", "60-90", "正常"),
            Row(1, "BMI", "体重指数", "23.5", "kg/m2", "18.5-24", "正常"), Row(2, "PRO", "尿蛋白", "阴性", "", "阴性", "正常"),
            Row(3, "HR", "心率", "72", "次/分", "60-100", "正常"), Row(4, "T", "T值", "-1.2", "", "≥-1.0", "异常"),
            Row(5, "FVC", "用力肺活量", "3.8", "L", "≥3.0", "正常"), Row(7, "PWV", "脉搏波速度", "1450", "cm/s", "<1400", "异常"),
            Row(8, "GLU", "血糖", "5.2", "mmol/L", "3.9-6.1", "正常"), Row(9, "PBF", "体脂率", "22.1", "%", "10-20", "异常")),
            mapOf("corporeityName" to "平和质", "overall" to "体形匀称健壮", "physique" to "面色红润，精力充沛",
                "display" to "睡眠良好，食欲正常", "mentality" to "性格随和开朗", "morbidity" to "平素患病较少",
                "adaptability" to "对环境适应能力较强"))
        http.createContext("/") { handle(it) }
        http.start()
    }

    fun stop() = http.stop(0)

    /** Points the JVM's (and so OkHttp's) HTTP proxy at this server. */
    fun useAsProxy(): DmsServer {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        return this
    }

    /** The last SMS code issued to a phone, or for a flat by its room uc (getSmsVcode, uc.verifcode). */
    @Synchronized fun smsCode(to: String): String? = codes[to]

    /** A health customer's current auth code, by id card number. */
    @Synchronized fun authCode(idCard: String): String? = customers.find { it.idCard == idCard }?.authCode

    /** Door commands received, as "opendoor|remotehangup <uc> <appId>". */
    val doorEvents: List<String> @Synchronized get() = events.toList()

    /** Suggestions received, as "<time> <tel>: <text>". */
    val suggestions: List<String> @Synchronized get() = suggests.toList()

    @Synchronized fun user(phone: String): User? = users[phone]

    @Synchronized fun zones(uc: String): List<Zone> = zones.getOrPut(uc) { defaultZones() }

    /** Adds a door device; the flats whose dd, bbbb, rr it matches (or leaves zero or empty) reach it. */
    @Synchronized fun addDoor(door: Device) { doors += door }

    /** While [on], [method] is answered with a failure and no data, as by a server in trouble. */
    @Synchronized fun failing(method: String, on: Boolean) { if (on) failing += method else failing -= method }

    private fun defaultZones() = mutableListOf(Zone(0, 1, 1, 0, "红外&客厅"), Zone(5, 2, 2, 1, "门磁&阳台"),
        Zone(1, 3, 3, 0, "烟感&厨房"), Zone(1, 4, 4, 0, "燃气&厨房"), Zone(1, 5, 5, 0, "紧急&卧室"), Zone(0, 6, 6, 0, "拉绳&卫生间"))

    private fun handle(ex: HttpExchange) = synchronized(this) {
        val path = ex.requestURI.path
        var type = "application/json;charset=UTF-8"
        val (status, bytes) = try {
            if (ex.requestMethod == "POST" && path.endsWith("/dms-web/api")) {
                val form = String(ex.requestBody.readBytes()).split('&').filter { it.isNotEmpty() }
                    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
                200 to gson.toJson(call(form)).toByteArray()
            } else if (path == "/dms-web/app/download/$APK.apk") {
                type = "application/vnd.android.package-archive"
                200 to ByteArray(4096) { (it % 251).toByte() }
            } else 404 to "not found".toByteArray()
        } catch (e: Exception) {
            500 to e.toString().toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any?) = mapOf("result" to "T", "errorCode" to "0", "errorMsg" to "", "responseData" to data)
    private fun fail(msg: String, data: Any? = null) = mapOf("result" to "F", "errorCode" to "1", "errorMsg" to msg, "responseData" to data)
    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    private fun digits(n: Int) = (1..n).joinToString("") { rnd.nextInt(10).toString() }
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    /** What LoginPresenter.digest computes: Base64 of the upper-case hex MD5 of password + pwdSuffix. */
    private fun digest(s: String) = Base64.getEncoder().encodeToString(
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02X".format(it) }.toByteArray())

    private fun issue(to: String) = digits(6).also { codes[to] = it }
    private fun check(to: String, code: String) = code.isNotEmpty() && codes[to] == code && codes.remove(to) != null

    private fun bind(u: User, room: Device) {
        u.room = room
        u.sip = "6" + u.serialId
        u.sipPassword = digits(8)
    }

    private fun subscriber(u: User) = u.sip?.let { gson.toJson(mapOf("domain" to "127.0.0.1", "username" to it, "password" to u.sipPassword)) }

    private fun info(u: User) = mapOf("account" to u.phone, "serialId" to u.serialId, "communityId" to u.room?.let { COMM },
        "communityName" to u.room?.let { COMM_NAME }, "nickname" to u.nickname, "registerDate" to u.registerDate, "subscriber" to subscriber(u))

    /** Rooms of the community matching each of dd, bbbb, rr, ff, ii the request names. */
    private fun rooms(r: JsonObject) = if (r.str("communityId") != COMM) emptyList()
        else rooms.filter { d -> KEYS.indices.all { !r.has(KEYS[it]) || d.path[it] == r.str(KEYS[it]) } }

    private fun entry(d: Device) = KEYS.indices.associate { KEYS[it] to d.path[it] } + mapOf("nn" to "01", "fc" to d.fc,
        "uc" to d.uc, "communityId" to COMM, "extendedField" to d.name, "subscriber" to gson.toJson(mapOf("username" to d.sip)))

    /** Door devices a flat reaches: those whose dd, bbbb, rr are all zeros or the flat's own. */
    private fun doorsOf(room: Device) = doors.filter { d -> (0..2).all { d.path[it].trim('0').isEmpty() || d.path[it] == room.path[it] } }

    private fun zonesOf(r: JsonObject) = users[r.str("appId")]?.room?.takeIf { it.uc == r.str("uc") }?.let { zones.getOrPut(it.uc) { defaultZones() } }

    private fun customer(r: JsonObject) = customers.find { it.idCard == r.str("IdCard") || it.id == r.str("customerID") }

    private fun customerMap(c: Customer, age: Any) = mapOf("customerID" to c.id, "customerName" to c.name, "Age" to age, "sex" to c.sex,
        "dateOfBirth" to c.birth, "tel" to c.tel, "UserIcon" to "", "idCardNum" to c.idCard, "Address" to c.address, "email" to "", "pmh" to "")

    private fun rowMap(w: Row) = mapOf("dataCode" to w.code, "dataType" to w.type, "testName" to w.name, "testValue" to w.value,
        "ReferenceUnit" to w.unit, "ReferenceRanges" to w.range, "Result" to w.result)

    private fun newer(v: String, than: String): Boolean {
        val a = v.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it > 0 } ?: false
    }

    private fun call(p: Map<String, String>): Map<String, Any?> {
        val method = p["method"] ?: return fail("缺少method")
        if (p["sign"].isNullOrEmpty() || p["appid"].isNullOrEmpty()) return fail("签名错误")
        if (method in failing) return fail("服务繁忙")
        val r = p["request"].orEmpty().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        val u = users[r.str("username")]
        return when (method.removePrefix("hds.api.").removePrefix("xk.health.data.")) {
            "user.loginintend" -> u?.let { it.salt = digits(8); ok(mapOf("pwdSuffix" to it.salt, "encryptType" to "MD5")) } ?: fail("用户不存在")
            "user.newlogin" -> {
                val salt = u?.salt.orEmpty()
                u?.salt = ""
                if (u != null && salt.isNotEmpty() && digest(u.password + salt) == r.str("userpwd")) ok(info(u)) else fail("账号或密码错误")
            }
            "user.login" -> u?.takeIf { it.password == r.str("userpwd") }?.let { ok(info(it)) } ?: fail("账号或密码错误")
            "getSmsVcode" -> if (Regex("1\\d{10}").matches(r.str("phone"))) { issue(r.str("phone")); ok(true) } else fail("手机号码错误")
            "user.regist" -> {
                val phone = r.str("username")
                when {
                    u != null -> fail("该手机号已注册")
                    r.str("nickname").isBlank() || r.str("userpwd").length !in 6..16 -> fail("昵称或密码不符合要求")
                    !check(phone, r.str("vcode")) -> fail("验证码错误")
                    else -> { users[phone] = User(phone, r.str("userpwd"), r.str("nickname"), "${++serial}", now()); ok(true) }
                }
            }
            "user.updatepwd" -> when {
                u == null -> fail("用户不存在")
                r.str("newuserpwd").length < 6 -> fail("密码长度不足")
                !check(u.phone, r.str("vcode")) -> fail("验证码错误")
                else -> { u.password = r.str("newuserpwd"); ok(true) }
            }
            "getprovince" -> ok(listOf(mapOf("provinceId" to "44", "provinceName" to "广东省")))
            "getcity" -> ok(if (r.str("provinceId") == "44") listOf(mapOf("cityId" to "4403", "cityName" to "深圳市")) else emptyList())
            "get.community" -> ok(if (r.str("city") == "4403") listOf(mapOf("serialId" to COMM, "communityName" to COMM_NAME)) else emptyList())
            "get.room.dd" -> ok(rooms(r).map { it.path[0] }.distinct().map { mapOf("serialId" to COMM + it, "dd" to it) })
            "get.room.bbb" -> ok(rooms(r).map { it.path[1] }.distinct().map { mapOf("dd" to r.str("dd"), "bbbb" to it) })
            "get.room.rr" -> ok(rooms(r).map { it.path[2] }.distinct().map { mapOf("bbbb" to r.str("bbbb"), "rr" to it) })
            "get.room.ff" -> ok(rooms(r).map { mapOf("ff" to it.path[3], "ii" to it.path[4], "ffii" to "${it.path[3]}层${it.path[4]}室") })
            "uc.verifcode" -> rooms(r).singleOrNull()?.let { issue(it.uc); ok(true) } ?: fail("房间不存在")
            "app.bind.device" -> {
                val user = users.values.find { it.serialId == r.str("serialId") }
                val room = rooms(r).singleOrNull()
                when {
                    user == null -> fail("用户不存在")
                    room == null -> fail("房间不存在")
                    !check(room.uc, r.str("vcode")) -> fail("验证码错误")
                    else -> { bind(user, room); ok(mapOf("appUserInfo" to info(user), "subscriber" to subscriber(user))) }
                }
            }
            "app.unbind" -> users.values.find { it.serialId == r.str("serialId") && it.room != null }
                ?.let { it.room = null; it.sip = null; ok(true) } ?: fail("未绑定房屋")
            "user.bind.door.device" -> users[r.str("appId")]?.let { user -> ok(user.room?.let { (listOf(it) + doorsOf(it)).map { d -> entry(d) } }) } ?: fail("用户不存在")
            "device.opendoor", "device.remotehangup" -> {
                val room = users[r.str("appId")]?.room?.takeIf { r.str("communityId") == COMM }
                room?.let { doorsOf(it) }?.find { it.uc == r.str("uc") }
                    ?.let { events += "${method.substringAfterLast('.')} ${it.uc} ${r.str("appId")}"; ok(true) } ?: fail("设备不存在")
            }
            "getPropertyMessage.new" -> ok(mapOf("propertyMsgInfos" to notices.filter { r.str("communityId") == COMM && it.time > r.str("releaseTime") }
                .map { mapOf("releaseTime" to it.time, "messageTitle" to it.title, "propertyMessage" to it.text, "remark" to it.remark) }))
            "alert.list.new" -> users[r.str("appId")]?.let { user ->
                ok(mapOf("alarmMsgInfos" to user.room?.let { alarms[it.uc] }.orEmpty().filter { it.time > r.str("submitTime") }
                    .map { mapOf("alertContent" to it.title, "remark" to it.remark, "submitTime" to it.time) }))
            } ?: fail("用户不存在")
            "getzoneinfos" -> zonesOf(r)?.let { z -> ok(mapOf("ZoneInfos" to z.map { mapOf("ZoneType" to it.zoneType,
                "AreaNum" to it.areaNum, "NameId" to it.nameId, "state" to it.state, "descr" to it.descr) })) } ?: fail("设备不存在")
            "controlzone" -> zonesOf(r)?.let { z ->
                r.getAsJsonArray("ZoneInfos")?.map { it.asJsonObject }?.forEach { e ->
                    z.find { it.areaNum == e.get("AreaNum").asInt && it.zoneType != 1 && it.zoneType != 5 && it.state !in 2..3 }
                        ?.state = e.get("state").asInt
                }
                ok(true)
            } ?: fail("设备不存在")
            "suggest" -> if (r.str("suggest").isBlank()) fail("内容为空")
                else { suggests += "${r.str("time")} ${r.str("tel")}: ${r.str("suggest")}"; ok(true) }
            "get.app.version.info" -> if (r.str("versionName").isEmpty()) fail("缺少版本号") else ok(mapOf("errorMessage" to "",
                "isNeedUpgrade" to newer(VERSION, r.str("versionName")), "upgradeUrl" to "http://www.vendor-cloud.example:8080/dms-web/app/download/$APK.apk",
                "versionName" to VERSION, "versionCode" to VERSION_CODE))
            "get.associated.account" -> ok(customers.filter { r.str("phoneNumber") in it.phones }.map { customerMap(it, it.age.toString()) })
            "get.authcode" -> customer(r)?.let { c -> c.authCode = digits(4); ok(mapOf("phoneNumber" to c.tel)) }
                ?: fail("该身份证号无体检账户", mapOf("phoneNumber" to ""))
            "add.account" -> customer(r)?.takeIf { it.authCode == r.str("authCode") }
                ?.let { it.phones += r.str("phoneNumber"); ok(customerMap(it, it.age)) } ?: fail("身份证号或授权码错误")
            "delete.account" -> customer(r)?.takeIf { it.authCode == r.str("authCode") && it.phones.remove(r.str("phoneNumber")) }
                ?.let { ok(true) } ?: fail("授权码错误")
            "reset.authcode" -> customer(r)?.takeIf { it.authCode == r.str("previousAuthcode") && Regex("\\d{4}").matches(r.str("newAuthcode")) }
                ?.let { it.authCode = r.str("newAuthcode"); ok(true) } ?: fail("原授权码错误", false)
            "get.customer.info" -> customer(r)?.let { ok(mapOf("customerID" to it.id, "idCardNum" to it.idCard, "customerName" to it.name,
                "sex" to it.sex, "dateOfBirth" to it.birth, "Nation" to it.nation, "tel" to it.tel, "Address" to it.address)) } ?: fail("账户不存在")
            "get.report" -> ok(reports.filter { it.customerId == r.str("customerID") }
                .map { mapOf("reportID" to it.id, "checkDate" to it.checkDate, "abnormalAmount" to it.rows.count { w -> w.result == "异常" }.toString()) })
            else -> {
                val name = method.removePrefix("xk.health.data.")
                val report = reports.find { it.id == r.str("reportID") }
                val type = TYPES[name]
                when {
                    !method.startsWith("xk.health.data.") || (type == null && name != "get.abnormal.data" && name != "get.nine.constitution.data") -> fail("未知方法 $method")
                    report == null -> fail("报告不存在")
                    name == "get.nine.constitution.data" -> ok(report.nine?.plus("checkDate" to report.checkDate))
                    else -> ok(mapOf("checkDate" to report.checkDate, "diagnosis" to if (type == null || type == 1) report.diagnosis else "",
                        "resultData" to report.rows.filter { if (type == null) it.result == "异常" else it.type == type }.sortedBy { it.type }.map { rowMap(it) }))
                }
            }
        }
    }

    companion object {
        const val COMM = "1001"
        const val COMM_NAME = "阳光花园"
        const val VERSION = "1.2.0"
        const val VERSION_CODE = "120"
        const val APK = "CustApp-$VERSION"
        private val KEYS = listOf("dd", "bbbb", "rr", "ff", "ii")
        private val TYPES = mapOf("get.base.data" to 1, "get.urine.data" to 2, "get.ecg.data" to 3, "get.bone.density.data" to 4,
            "get.lung.data" to 5, "get.cardiovascular.data" to 7, "get.blood.data" to 8, "get.body.composition.data" to 9)

        /** Starts the stand-in on 127.0.0.1 at the given port (0: a free one). */
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0) = DmsServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0))
    }
}
