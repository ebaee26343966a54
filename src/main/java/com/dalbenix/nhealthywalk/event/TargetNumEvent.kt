package com.dalbenix.nhealthywalk.event

/** A target distance in km, as text, picked on the target screen. */
class TargetNumEvent(val num: String)
