/*
 * When invoked, sets ConnectionConfig.flags to true, the same effect SetFlagTrueB has.
 */
package com.galveto.logic.main

import lib.common.service.data.config.ConnectionConfig

object SetFlagTrueA : Function0<Unit> {
    override fun invoke(): Unit = ConnectionConfig.flags.set(true)
}
