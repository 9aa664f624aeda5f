package com.free.vpn.library.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galveto.logic.R
import lib.common.android.base.utils.ToastUtils

/**
 * Base of every screen: sets [layoutId] as the content, then calls [initViews], [initModels] and
 * [initData] in that order.
 */
abstract class BaseActivity(@LayoutRes private val layoutId: Int) : AppCompatActivity() {

    /**
     * simpleName of the runtime subclass, e.g. "AboutActivity", so every screen logs under its own
     * tag.
     */
    val TAG: String = javaClass.simpleName

    /**
     * Bound to the main looper, so postDelayed blocks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set before initViews, so findViewById calls there find the layout's
        // views.
        setContentView(layoutId)
        initViews()
        initModels()
        initData()
    }

    open fun initViews() {}

    open fun initModels() {}

    open fun initData() {}

    /** A lazy value that is only touched from the main thread. */
    fun <T> simpleLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    /** Runs [block] on the main thread after [delayMillis]; dropped when the screen is destroyed. */
    fun postDelayed(delayMillis: Long, block: () -> Unit) {
        handler.postDelayed(block, delayMillis)
    }

    fun visibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    /** Leaves the app for the home screen without finishing the task. */
    fun backToHome() {
        startActivity(Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            // The home screen lives in another task, hence NEW_TASK; this app's task is left as it
            // is.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /** Uses the layout's toolbar as the action bar, with [title] and a back arrow. */
    fun setActionBar(title: String) {
        // A layout without R.id.toolbar leaves the action bar untouched.
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setActionBar(@StringRes title: Int) = setActionBar(getString(title))

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts as back, not as navigation to a parent screen.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // Drops every pending postDelayed block, so none of them touches a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun toast(message: String) = ToastUtils.show(this, message)

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun log(exception: Throwable) {
        Log.e(TAG, exception.message, exception)
    }

    fun log(message: String, exception: Throwable, isWarning: Boolean) {
        if (isWarning) Log.w(TAG, message, exception) else Log.e(TAG, message, exception)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun logException(message: String, exception: Throwable) {
        Log.e(TAG, message, exception)
    }
}
