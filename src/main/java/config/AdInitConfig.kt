/*
 * AdInitConfig is plain data in which only the three ids are required; ConfigProvider wraps the
 * variant code.
 */
package config

import com.bumptech.glide.UiHelpers

/**
 * The ad SDK's settings: app id and name, the slot code id, whether a reward video shows its
 * overlay and whether an interstitial follows the hot splash.
 */
data class AdInitConfig(
    val appId: String,
    val appName: String,
    val codeId: String,
    val rewardTip: Boolean = true,
    val showAdAfterHotSplash: Boolean = false,
    val debug: Boolean = false,
)

/** The app variant's code (the projectId setting); screens choose their look by it. */
class ConfigProvider(private val code: String) {
    fun getCode(): String = code

    companion object {
        /**
         * Reads the projectId setting once, with "001" passed as the default; the provider keeps
         * that string, so later changes to the setting are not seen.
         */
        fun fromSettings(): ConfigProvider = ConfigProvider(UiHelpers.koin().getProperty("projectId", "001"))
    }
}
