/*
 * A function value that does nothing and returns Unit, usable wherever a () -> Unit is needed.
 */
package com.galveto.logic.main

object NoOpAction : Function0<Unit> {
    override fun invoke(): Unit = Unit
}
