/*
 * Function object whose returned text embeds the boolean result given at construction.
 */
package com.miderex.sdk

private class PrepareResultLog(private val result: Boolean) : () -> String {
    override fun invoke(): String {
        return "VpnService.prepare(context) result=${result}"
    }
}
