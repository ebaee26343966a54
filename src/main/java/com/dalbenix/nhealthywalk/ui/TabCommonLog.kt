package com.dalbenix.nhealthywalk.ui

import app.dialog2.AppLogger

/** The tab pages' banner-ad log lines. */
object TabCommonLog {
    fun myAdLoaded(tag: String, hasTitleSpace: Boolean) = AppLogger.log(tag, "banner loaded, title space: $hasTitleSpace")

    fun myAdLoadFailed(tag: String, error: Any?) = AppLogger.log(tag, "banner failed: $error")

    fun myAdClicked(tag: String) = AppLogger.log(tag, "banner clicked")

    fun myAdExposure(tag: String) = AppLogger.log(tag, "banner shown")
}
