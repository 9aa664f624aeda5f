package core.vpn.app.common

import android.content.Context
import android.content.res.Configuration

/** True in night mode, where the notification's text is drawn white. */
fun isWhiteVersion(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
