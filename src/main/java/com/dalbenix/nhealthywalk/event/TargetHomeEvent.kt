package com.dalbenix.nhealthywalk.event

/** Asks the main screen to show the tab at index [tabIndex]. */
class TargetHomeEvent(val tabIndex: Int)
