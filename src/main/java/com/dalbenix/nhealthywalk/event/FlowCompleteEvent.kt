package com.dalbenix.nhealthywalk.event

/** Posted once the start-up flow on MainActivity (ads, privacy) has finished. */
class FlowCompleteEvent
