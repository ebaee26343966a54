package com.dalbenix.nhealthywalk.event

import com.dalbenix.nhealthywalk.api.model.BreatheSetConfigData

/** The breathing music picked on the music screen, for the training settings. */
class TrainSetEvent(val breatheSetConfigData: BreatheSetConfigData)
