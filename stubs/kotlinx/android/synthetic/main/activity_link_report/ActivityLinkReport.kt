// Stand-in for the view accessors that the kotlin-android-extensions plugin generated for
// res/layout/activity_link_report.xml (only the ones LinkReportActivity uses).
package kotlinx.android.synthetic.main.activity_link_report

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.core.main.ad.AdView
import com.galveto.logic.R
import com.galveto.logic.main.widget.ExpandableLayout
import com.galveto.logic.main.widget.RateStarView

/**
 * Each read calls findViewById anew, whereas the plugin's generated accessors cache found views
 * per activity.
 */
val Activity.textData: TextView get() = findViewById(R.id.textData)
val Activity.textDuration: TextView get() = findViewById(R.id.textDuration)
val Activity.rateStarView: RateStarView get() = findViewById(R.id.rateStarView)
val Activity.btnRateUs: Button get() = findViewById(R.id.btnRateUs)
val Activity.btnFeedback: Button get() = findViewById(R.id.btnFeedback)
val Activity.layoutAdCardView: FrameLayout get() = findViewById(R.id.layoutAdCardView)
val Activity.layoutAd: ExpandableLayout get() = findViewById(R.id.layoutAd)
val Activity.nativeAdView: AdView get() = findViewById(R.id.nativeAdView)
