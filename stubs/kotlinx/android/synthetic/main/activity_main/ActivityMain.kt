/*
 * Stand-in for the view accessors that the kotlin-android-extensions plugin generated from
 * res/layout/activity_main.xml (`import kotlinx.android.synthetic.main.activity_main.*`): each id
 * is an Activity property that looks the view up. Only the ids MainActivity uses.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.main.ad.AdView
import com.galveto.logic.R
import com.galveto.logic.main.widget.FingerGuideAnimView
import com.galveto.logic.main.widget.ServerSelectView

/**
 * Every read calls findViewById again with no caching, unlike the kotlin-android-extensions
 * accessors, which keep each view they find in a per-activity cache, so repeated reads here cost a
 * fresh lookup each time.
 */
val Activity.mainLayout: FrameLayout get() = findViewById(R.id.mainLayout)
val Activity.btnSetting: TextView get() = findViewById(R.id.btnSetting)
val Activity.reddotIv: ImageView get() = findViewById(R.id.reddotIv)
val Activity.btnSpeedTest: FrameLayout get() = findViewById(R.id.btnSpeedTest)
val Activity.btnTurntable: TextView get() = findViewById(R.id.btnTurntable)
val Activity.serverView: ServerSelectView get() = findViewById(R.id.serverView)
val Activity.layoutTest: FrameLayout get() = findViewById(R.id.layoutTest)
val Activity.layoutTestTv: TextView get() = findViewById(R.id.layoutTestTv)
val Activity.btnConnect: TextView get() = findViewById(R.id.btnConnect)
val Activity.btnStop: TextView get() = findViewById(R.id.btnStop)
val Activity.connectAnimViewContainer: FrameLayout get() = findViewById(R.id.connectAnimViewContainer)
val Activity.appListView: RecyclerView get() = findViewById(R.id.appListView)
val Activity.layoutConnectButton: LinearLayout get() = findViewById(R.id.layoutConnectButton)
val Activity.layoutSpeed: LinearLayout get() = findViewById(R.id.layoutSpeed)
val Activity.uploadIv: ImageView get() = findViewById(R.id.uploadIv)
val Activity.textUploadSpeed: TextView get() = findViewById(R.id.textUploadSpeed)
val Activity.downloadIv: ImageView get() = findViewById(R.id.downloadIv)
val Activity.textDownloadSpeed: TextView get() = findViewById(R.id.textDownloadSpeed)
val Activity.textConnectTime: TextView get() = findViewById(R.id.textConnectTime)
val Activity.viewDivider: View get() = findViewById(R.id.viewDivider)
val Activity.bannerAdLayout: AdView get() = findViewById(R.id.bannerAdLayout)
val Activity.imageConnectedBg: ImageView get() = findViewById(R.id.imageConnectedBg)
val Activity.textConnecting: TextView get() = findViewById(R.id.textConnecting)
val Activity.textConnectingTips: LinearLayout get() = findViewById(R.id.textConnectingTips)
val Activity.fingerGuideView: FingerGuideAnimView get() = findViewById(R.id.fingerGuideView)
val Activity.clickGuideLayout: FrameLayout get() = findViewById(R.id.clickGuideLayout)
val Activity.boostingIv: ImageView get() = findViewById(R.id.boostingIv)
