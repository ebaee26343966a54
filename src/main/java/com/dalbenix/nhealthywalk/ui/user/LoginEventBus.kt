package com.dalbenix.nhealthywalk.ui.user

import loginevent.LoginEvent
import loginevent.LoginIdle

/** Sign-in events of the whole app: the WeChat callback screen posts here, the login screen collects. */
object LoginEventBus : EventFlow<LoginEvent>(LoginIdle)
