/*
 * Writes the tab pages' banner-ad events to AppLogger under the caller's tag, each as a fixed
 * message with the value given.
 */
package com.dalbenix.nhealthywalk.ui

import app.dialog2.AppLogger

/** The tab pages' banner-ad log lines. */
object TabCommonLog {
    fun bannerLoaded(tag: String, hasTitleSpace: Boolean) = AppLogger.log(tag, "banner loaded, title space: $hasTitleSpace")

    fun bannerLoadFailed(tag: String, error: Any?) = AppLogger.log(tag, "banner failed: $error")

    fun bannerClicked(tag: String) = AppLogger.log(tag, "banner clicked")

    fun bannerShown(tag: String) = AppLogger.log(tag, "banner shown")
}
