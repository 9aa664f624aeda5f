/*
 * Stand-in for the ad adapter's full-screen ad activity. No ad is ever shown, so it is an empty
 * screen; the app only needs its type (the return splash is never launched over it).
 */
package com.galveto.feature.ad.admob.adapter.activity

import android.app.Activity

class FullAdActivity : Activity()
