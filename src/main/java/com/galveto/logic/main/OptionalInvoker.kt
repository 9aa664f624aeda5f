/*
 * Runs the given action if it is non-null; a null action makes invoke a no-op.
 */
package com.galveto.logic.main

class OptionalInvoker(private val action: (() -> Unit)?) : Function0<Unit> {
    override fun invoke() = action?.invoke() ?: Unit
}
