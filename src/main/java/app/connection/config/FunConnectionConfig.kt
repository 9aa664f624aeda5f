/*
 * Supplies connection timing values and two JSON string settings, each declared from a key and an
 * initial value through RemoteConfig and read through delegated properties. loadConnectCountry and
 * loadSpeedUpOffer parse those JSON strings into data classes, falling back to an empty JSONObject
 * when the text cannot be parsed. pickConnectCountry builds on loadConnectCountry: it picks one
 * country by a weighted roll and narrows the returned list to that single uppercase code.
 */
package app.connection.config

import java.util.Locale

import org.json.JSONObject

import app.core.common.base.support.RemoteConfig

object FunConnectionConfig : RemoteConfig("fun_connection") {

    private val connectTimeoutConfig = intConfig("connect_server_timeout", 20)
    private val connectedDelayTimeConfig = intConfig("connected_delay_time", 0)
    private val connectTotalTimeoutConfig = intConfig("connect_server_total_timeout", 40)
    private val loadConnectAdTimeoutConfig = intConfig("load_after_ad_timeout", 5)
    private val firstLoadConnectAdTimeoutConfig = intConfig("first_load_after_ad_timeout", 8)

    /**
     * The default gives US all 100 points and SG none, so with this value every roll picks US.
     */
    private val connectCountryListConfig = stringConfig(
        "connect_country_list", """{
                    "switch":"1",
                    "countryList":[
                    "us:100",
                    "sg:0"
                    ]
                }"""
    )

    private val speedUpOfferConfig = stringConfig(
        "speedup_offer_config", """{
                    "switch":"1",
                    "serverType":"normal",
                    "frequency":"0"
                }"""
    )

    /**
     * 连接超时
     */
    val connectTimeout: Int by connectTimeoutConfig

    /**
     * 连接成功后的延迟时间
     */
    val connectedDelayTime: Int by connectedDelayTimeConfig

    /**
     * 连接总超时
     */
    val connectTotalTimeout: Int by connectTotalTimeoutConfig

    /**
     * 连接成功后，加载插屏超时
     */
    val loadConnectAdTimeout: Int by loadConnectAdTimeoutConfig


    /**
     * 首次连接成功后，加载插屏超时
     */
    val firstLoadConnectAdTimeout: Int by firstLoadConnectAdTimeoutConfig

    /**
     * 连接国家配置（JSON）
     */
    val connectCountryList: String by connectCountryListConfig

    val speedUpOffer: String by speedUpOfferConfig

    /**
     * countryList is a var so that pickConnectCountry can replace the parsed list with the one
     * chosen code.
     */
    data class ConnectCountry(
        val switch: Int,
        var countryList: List<String>
    )

    data class SpeedUpOffer(
        val switch: Int,
        val serverType: String,
        var frequency: Int
    )

    /**
     * 按配置的权重随机选择一个连接国家
     */
    fun pickConnectCountry(): ConnectCountry {
        /**
         * The roll runs from 1 to 100 inclusive, and each range check below is closed at both
         * ends, so a roll landing on a boundary goes to the earlier entry.
         */
        val random = (1..100).random()
        val connectCountry = loadConnectCountry()
        var start = 0
        /**
         * Entries without a colon are dropped before the weights are laid out, so they take no
         * share of the range.
         */
        val countryConfig = connectCountry.countryList.filter {
            it.contains(":")
        }
        countryConfig.forEachIndexed { index, countryRatioString ->
            val countryRatio = countryRatioString.split(":")
            // A non-numeric weight counts as 0, so the entry is skipped unless it is the last one.
            var ratio = try {
                countryRatio[1].toInt()
            } catch (e: Exception) {
                0
            }
            //最后一项，需要补齐100
            if (index == countryConfig.size - 1) ratio = 100 - start
            // Example: "us:30","sg:50" gives US the range 0..30 and SG 100-30=70, so 30..100; a
            // roll of 30 picks US. A ratio left at 0 or below adds no range.
            if (ratio > 100) ratio = 100
            if (ratio > 0) {
                val end = start + ratio
                if (start <= random && end >= random) {
                    // The loaded object is changed in place, and the code is uppercased with the
                    // default locale.
                    connectCountry.countryList = listOf(countryRatio[0].uppercase(Locale.getDefault()))
                    return connectCountry
                }
                start = end
            }
        }
        /**
         * Reached only when no entry contains a colon, because the ranges run on from 0 and the
         * last entry stretches coverage to 100.
         */
        connectCountry.countryList = listOf("US")
        return connectCountry
    }

    fun loadConnectCountry(): ConnectCountry {
        val config = try {
            // If the JSON cannot be parsed, the result has an empty countryList and switch 0.
            JSONObject(connectCountryList)
        } catch (e: Exception) {
            JSONObject()
        }
        //国家
        val countryList = arrayListOf<String>()
        config?.optJSONArray("countryList")?.let { countryArray ->
            for (index in 0 until countryArray.length()) {
                countryArray.optString(index).let { countryList.add(it) }
            }
        }
        //开关
        val switch = config?.optInt("switch", 0) ?: 0
        return ConnectCountry(switch, countryList)
    }

    /**
     * Any field that is missing, or text that cannot be parsed at all, falls back to switch 1,
     * serverType "normal" and frequency 0.
     */
    fun loadSpeedUpOffer(): SpeedUpOffer {
        val config = try {
            JSONObject(speedUpOffer)
        } catch (e: Exception) {
            JSONObject()
        }
        //开关
        val switch = config?.optInt("switch", 1) ?: 1
        val serverType = config?.optString("serverType", "normal")
        val frequency = config?.optInt("frequency", 0) ?: 0
        return SpeedUpOffer(switch, serverType ?: "normal", frequency)
    }
}
