package com.dalbenix.nhealthywalk.event

/** Asks the main screen to show its home tab; [type] tells which entry sent it. */
class TargetHomeEvent(val type: Int)
