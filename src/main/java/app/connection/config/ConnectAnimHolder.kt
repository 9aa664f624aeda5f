/*
 * Drives the connect and disconnect transitions on a connection screen. A one-second ValueAnimator
 * sweeps a shared progress value from 0 to 1 (connecting) or from 1 to 0 (disconnecting), and
 * applyProgress maps each frame onto the animation container, the server selector, the app list
 * and the buttons. A separate long-running integer animator cycles the dotted connecting text
 * until finishProgress or stopConnecting. The animating flag turns away a second sweep while one
 * is running, and release stops both animators. Views are looked up through containerView on every
 * access rather than held in fields.
 */
package app.connection.config

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView

import app.core.base.common.util.Logger
import app.core.base.common.util.runDelayed
import app.ui.main.util.ScreenUtil

import com.galveto.logic.R
import com.galveto.logic.VpnApplication
import com.galveto.logic.main.conn_anim.ConnectAnimInterface
import com.galveto.logic.main.widget.ServerSelectView

import app.connection.config.FunConnectionConfig

import kotlinx.android.extensions.LayoutContainer

import kotlin.math.max

import me.jessyan.autosize.utils.AutoSizeUtils

class ConnectAnimHolder(override val containerView: View) : LayoutContainer, Logger {

    /**
     * Set by finishProgress and cleared by startProgressAnim; while it is true, refreshText leaves
     * the connecting text as it is.
     */
    private var finished = false

    override val TAG = "connect-anim"

    /**
     * Step state for nextConnectingText. Starting at 3 makes the first call show three dots and
     * then wrap to 0.
     */
    private var dotCount: Int = 3

    /**
     * Every entry here is driven by both reset and applyProgress, so an added transition follows
     * the sweep automatically.
     */
    val transitions = mutableListOf<HolderTransition>()
    /**
     * Half the status bar height plus 198dp, in pixels, computed once when the holder is built.
     */
    val topOffset = ScreenUtil.statusBarHeight(VpnApplication.instance) / 2 + AutoSizeUtils.dp2px(VpnApplication.instance, 198f)
    private val circleSize = AutoSizeUtils.dp2px(VpnApplication.instance, 168f)
    /**
     * Holds the dotted-text animator so that a new start or a release can cancel the previous one.
     */
    private var progressAnimator: Animator? = null
    /**
     * Holds the most recent connect or disconnect sweep so that release can detach its listeners
     * and cancel it.
     */
    private var transitionAnimator: Animator? = null
    /**
     * True from a sweep's onAnimationStart to its onAnimationEnd. Both animateConnecting methods
     * return at once while it is set.
     */
    private var animating = false


    init {

        val connectAnimViewContainer = containerView.findViewById<FrameLayout>(R.id.connectAnimViewContainer)
        val holderView = containerView.findViewById<View>(R.id.holderCircle)

        // With endScale 0.333f, the container ends at one third of its size, with its top-left
        // corner on the placeholder circle.
        transitions += HolderTransition(connectAnimViewContainer, holderView, 0.333f)
    }

    /**
     * The container's first child must implement ConnectAnimInterface, or the cast throws. It is
     * reset before being started again, and the text animator is then stopped.
     */
    fun restartAnimation() {
        containerView.findViewById<FrameLayout>(R.id.connectAnimViewContainer)[0].let {
            (it as ConnectAnimInterface).reset()
        }
        containerView.findViewById<FrameLayout>(R.id.connectAnimViewContainer)[0].let {
            (it as ConnectAnimInterface).start()
        }
        cancelProgressAnim()
    }

    /**
     * Hides the connect button, speed, divider, timer and app list before the sweep. The list
     * becomes visible only in onAnimationStart, after the 100 ms start delay, when applyProgress
     * has pushed it down by its full height.
     */
    fun animateConnectingStart(block: () -> Unit) {
        if (animating) return

        containerView.findViewById<LinearLayout>(R.id.layoutConnectButton).visibility = View.INVISIBLE

        containerView.findViewById<LinearLayout>(R.id.layoutSpeed).visibility = View.GONE
        containerView.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.textConnectTime).visibility = View.GONE

        containerView.findViewById<RecyclerView>(R.id.appListView).visibility = View.INVISIBLE
        containerView.findViewById<RecyclerView>(R.id.appListView).isEnabled = false

        ValueAnimator.ofFloat(0f, 1f)
            .apply {
                interpolator = LinearInterpolator()
                addUpdateListener {
                    // Each frame passes the raw linear value; the easing is applied inside
                    // applyProgress.
                    applyProgress(it.animatedValue as Float)
                }
                startDelay = 100
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animating = false
                        // Sets the end state directly to progress 1, then restores the hidden
                        // views before handing control back through block.
                        containerView.findViewById<ServerSelectView>(R.id.serverView).setProgress(1f)
                        containerView.findViewById<RecyclerView>(R.id.appListView).translationY = 0f
                        containerView.findViewById<RecyclerView>(R.id.appListView).isEnabled = true

                        containerView.findViewById<LinearLayout>(R.id.layoutSpeed).visibility = View.VISIBLE
                        containerView.findViewById<LinearLayout>(R.id.layoutConnectButton).visibility = View.VISIBLE

                        containerView.findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.textConnectTime).visibility = View.VISIBLE

                        block.invoke()
                    }

                    override fun onAnimationStart(animation: Animator) {
                        animating = true
                        containerView.findViewById<RecyclerView>(R.id.appListView).visibility = View.VISIBLE
                    }
                })
                // Qualified because, inside apply, a bare duration would name the animator's own
                // property rather than the holder's 1000 ms constant.
                duration = this@ConnectAnimHolder.duration
            }.also { transitionAnimator = it }.start()
    }

    /**
     * Fades the connected background out (600 ms) while a reversed sweep runs from 1 to 0 with no
     * start delay. At the end it shows the disconnecting text. After 150 ms it asks the animation
     * view to finish, and block runs only from that view's callback.
     */
    fun animateConnectingEnd(block: () -> Unit) {
        if (animating) return

        fadeOutConnectedBg()

        containerView.findViewById<LinearLayout>(R.id.layoutSpeed).visibility = View.GONE
        containerView.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.textConnectTime).visibility = View.GONE

        ValueAnimator.ofFloat(1f, 0f)
            .apply {
                duration = this@ConnectAnimHolder.duration
                interpolator = LinearInterpolator()
                addUpdateListener {
                    applyProgress(it.animatedValue as Float)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animating = false
                        containerView.findViewById<LinearLayout>(R.id.layoutConnectButton).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.textConnecting).visibility = View.VISIBLE
                        containerView.findViewById<LinearLayout>(R.id.textConnectingTips).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.textConnecting).text =
                            containerView.findViewById<TextView>(R.id.textConnecting).resources.getString(R.string.disconnecting_text)
                        containerView.findViewById<ServerSelectView>(R.id.serverView).setProgress(0f)
                        containerView.findViewById<RecyclerView>(R.id.appListView).translationY = 0f
                        containerView.findViewById<RecyclerView>(R.id.appListView).visibility = View.INVISIBLE
                        containerView.findViewById<RecyclerView>(R.id.appListView).isEnabled = false
                        runDelayed(150L) {
                            containerView.findViewById<FrameLayout>(R.id.connectAnimViewContainer)[0].let {
                                (it as ConnectAnimInterface).finish {
                                    block()
                                }
                            }
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        animating = true
                    }
                })
            }.also { transitionAnimator = it }.start()
    }

    /**
     * Progress 1 leaves both buttons at rest. Lower values push layoutTest left by w and btnStop
     * right by 1.3w, both scaled by 1 - progress. Example: btnStop 200 px wide and
     * layoutConnectButton 500 px give w = 250; at progress 0.5, layoutTest sits at -125 and
     * btnStop at 162.5.
     */
    private fun shiftButtons(progress: Float) {
        val exProgress = 1 - progress
        val w = max(
            containerView.findViewById<TextView>(R.id.btnStop).width,
            containerView.findViewById<LinearLayout>(R.id.layoutConnectButton).width / 2
        )
        containerView.findViewById<FrameLayout>(R.id.layoutTest).translationX = -w * exProgress
        containerView.findViewById<TextView>(R.id.btnStop).translationX = w * exProgress * 1.3f
    }

    /**
     * Each call moves the dot cycle forward by one step.
     */
    fun refreshText(progress: Int) {
        if (finished) return
        containerView.findViewById<TextView>(R.id.textConnecting).apply {
            text = nextConnectingText()
        }
    }

    private fun cancelProgressAnim() {
        progressAnimator?.run {
            cancel()
        }
        progressAnimator = null
    }

    /**
     * The run lasts twice the connect timeout in seconds, with a floor of 20 s. A timeout of 15
     * gives 30 000 ms, and a timeout of 5 gives 10, which is raised to 20 000 ms. Deceleration
     * makes frames arrive densely early on, so the text changes fastest at the start.
     */
    fun startProgressAnim() {
        cancelProgressAnim()
        finished = false
        val duration = max(20, FunConnectionConfig.connectTimeout * 2)
        progressAnimator = ValueAnimator.ofInt(0, 98)
            .apply {
                this.duration = duration * 1000L
                interpolator = DecelerateInterpolator(2f)
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    // Frame counter of this animator; the text only advances every 25 updates
                    private var tick = 0

                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // The first update (tick 0) refreshes the text at once.
                        if (tick % 25 == 0) refreshText(animation.animatedValue as Int)
                        tick++
                    }
                })
            }
        progressAnimator?.start()
    }

    /**
     * Refreshes once more before setting the flag, so the text takes one last step and then stays
     * fixed.
     */
    fun finishProgress() {
        refreshText(100)
        finished = true
    }

    /**
     * Cancels only the text animator; the finished flag and any running sweep are left untouched.
     */
    fun stopConnecting() {
        cancelProgressAnim()
    }

    /**
     * Puts the views back where progress 0 has them without stopping any animator: it also runs
     * right after startProgressAnim when a connection begins. Visibility is left to the caller.
     */
    fun reset() {
        for (transition in transitions) {
            transition.applyProgress(0f)
        }
        containerView.findViewById<ServerSelectView>(R.id.serverView).setProgress(0f)
        containerView.findViewById<RecyclerView>(R.id.appListView).translationY = 0f
        // Progress 0 places both buttons at their full outward offset.
        shiftButtons(0f)
    }

    /**
     * Cancels the animators when the screen goes away. Their listeners are dropped first, since a
     * cancelled transition would otherwise run its end callback (and the caller's block).
     */
    fun release() {
        cancelProgressAnim()
        transitionAnimator?.run {
            removeAllListeners()
            cancel()
        }
        transitionAnimator = null
        animating = false
    }

    /**
     * Cycles 3 → 0 → 1 → 2 → 3. From the initial 3, calls show three dots, then none, then one,
     * then two. Each string begins with a wide space character before the connecting text.
     */
    private fun nextConnectingText(): String {
        return when (dotCount) {
            1 -> {
                dotCount = 2
                "　" + containerView.findViewById<TextView>(R.id.textConnecting).resources.getString(R.string.connecting_during) + "."
            }
            2 -> {
                dotCount = 3
                "　" + containerView.findViewById<TextView>(R.id.textConnecting).resources.getString(R.string.connecting_during) + ".."
            }
            3 -> {
                dotCount = 0
                "　" + containerView.findViewById<TextView>(R.id.textConnecting).resources.getString(R.string.connecting_during) + "..."
            }
            else -> {
                dotCount = 1
                "　" + containerView.findViewById<TextView>(R.id.textConnecting).resources.getString(R.string.connecting_during)
            }
        }
    }

    /**
     * Length of each sweep in ms. It is declared after its uses but is initialized at
     * construction, before any method can run.
     */
    private val duration = 1000L


    /**
     * Values outside 0..1 are ignored. The container and server view follow a decelerating curve,
     * while the list and buttons follow an anticipate-overshoot curve that can briefly run past
     * its end, so the list may dip above 0 and the buttons may pass their rest position. The
     * list's translationY goes from its full height at progress 0 to 0 at progress 1.
     */
    private fun applyProgress(progress: Float) {
        if (progress > 1 || progress < 0) return

        val exitPro = AnticipateOvershootInterpolator(0.8f)
        val enterPro = DecelerateInterpolator(2.5f)

        for (transition in transitions) {
            transition.applyProgress(enterPro.getInterpolation(progress))
        }
        containerView.findViewById<ServerSelectView>(R.id.serverView).setProgress(enterPro.getInterpolation(progress))
        containerView.findViewById<RecyclerView>(R.id.appListView).translationY = (1 - exitPro.getInterpolation(progress)) * containerView.findViewById<RecyclerView>(R.id.appListView).height
        shiftButtons(exitPro.getInterpolation(progress))
        // Runs on every frame, so the INVISIBLE set by animateConnectingStart lasts only until the
        // first frame after the start delay.
        containerView.findViewById<LinearLayout>(R.id.layoutConnectButton).visibility = View.VISIBLE
    }

    /**
     * Moves origin toward holder's position and scales it from 1 down to endScale as progress goes
     * from 0 to 1.
     */
    class HolderTransition(
        private val origin: View,
        private val holder: View,
        private val endScale: Float
    ) {
        private var deltaX: Int = 0
        private var deltaY: Int = 0

        fun applyProgress(progress: Float) {
            // The offset is measured from the current positions and reused only while both
            // components are nonzero; otherwise it is measured again on every call.
            if (deltaX == 0 || deltaY == 0) {
                deltaX = (holder.x - origin.x).toInt()
                deltaY = (holder.y - origin.y).toInt()
            }

            origin.translationX = deltaX * progress
            origin.translationY = deltaY * progress
            // A top-left pivot keeps the scaled view's corner on the translated point, so at
            // progress 1 it lines up with the holder's top-left corner.
            origin.pivotX = 0f
            origin.pivotY = 0f
            // Example: endScale 0.333 at progress 0.5 gives 1 - 0.667 × 0.5 ≈ 0.667.
            val scale = 1 - (1 - endScale) * progress
            origin.scaleX = scale
            origin.scaleY = scale
        }
    }

    fun finish() {
    }

    /**
     * Stops any fade still running on the image, then fades it in over 1.6 s, making it visible as
     * the fade starts.
     */
    fun fadeInConnectedBg() {
        containerView.findViewById<ImageView>(R.id.imageConnectedBg).clearAnimation()
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 1600
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                containerView.findViewById<ImageView>(R.id.imageConnectedBg).visibility = View.VISIBLE
            }

        })
        containerView.findViewById<ImageView>(R.id.imageConnectedBg).startAnimation(anim)
    }

    /**
     * The image is set to GONE only when the 600 ms fade ends, so it stays visible while it fades
     * out.
     */
    fun fadeOutConnectedBg() {
        containerView.findViewById<ImageView>(R.id.imageConnectedBg).clearAnimation()
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = 600
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                containerView.findViewById<ImageView>(R.id.imageConnectedBg).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        containerView.findViewById<ImageView>(R.id.imageConnectedBg).startAnimation(anim)
    }
}
