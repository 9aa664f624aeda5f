/*
 * Stand-in for the ad SDK's full-screen ad activity. No ad is ever shown, so it is an empty
 * screen; the app only needs its type (the return splash is never launched over it).
 */
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
