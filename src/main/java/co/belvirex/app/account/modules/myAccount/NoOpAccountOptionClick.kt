package co.belvirex.app.account.modules.myAccount

import android.content.Context

import co.belvirex.multiplatform.models.appconfig.NavItemConfig

// No-op nav icon callback.
internal val noOpAccountOptionClick: (Context, NavItemConfig.NavItemIcon) -> Unit = { _, _ -> }
