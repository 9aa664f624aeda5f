package com.galveto.logic.main

import android.view.View

// 屏蔽点击事件
val AutoConnectClickListener = View.OnClickListener { _ -> }
