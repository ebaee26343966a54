package com.dalbenix.nhealthywalk.event

/** Asks the main screen to show the tab at index [type]. */
class TargetHomeEvent(val type: Int)
