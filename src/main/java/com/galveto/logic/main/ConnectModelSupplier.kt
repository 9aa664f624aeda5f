/*
 * Supplies a ConnectModel by calling ConnectModel.instance() each time it is invoked.
 */
package com.galveto.logic.main

import com.galveto.logic.main.model.ConnectModel

object ConnectModelSupplier : Function0<ConnectModel> {
    override fun invoke(): ConnectModel = ConnectModel.instance()
}
