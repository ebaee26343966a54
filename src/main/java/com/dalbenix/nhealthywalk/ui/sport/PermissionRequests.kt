package com.dalbenix.nhealthywalk.ui.sport

import app.permission.PermissionCallback
import com.permissionx.guolindev.request.PermissionBuilder

/** Runs the request and hands PermissionX's result to the app's [PermissionCallback]. */
fun PermissionBuilder.request(callback: PermissionCallback) =
    request { allGranted, granted, denied ->
        callback.onPermissionResult(allGranted, ArrayList(granted), ArrayList(denied))
    }
