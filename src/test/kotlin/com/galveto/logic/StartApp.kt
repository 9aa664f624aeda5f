package com.galveto.logic

import com.galveto.logic.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: opens the app from its launcher activity and prints each screen that
 * shows, with its visible texts, until the home screen is up.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // The machine is online; Robolectric's network says nothing about it.
        AppRunner.online(true)
        val home = AppRunner.launch(::println) { it is MainActivity }
        // The home screen gets one more second of test time before its visible texts are printed,
        // so texts set just after launch also appear.
        AppRunner.idle(1000)
        println("== ${home.javaClass.simpleName} (after 1 s): " + AppRunner.visibleTexts(home).joinToString(" | "))
    }
}
