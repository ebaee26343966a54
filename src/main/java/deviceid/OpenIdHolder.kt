/*
 * openId is volatile, so the woken thread sees the service set by the connecting thread.
 */
package deviceid

import openid.OpenIdService

/** Waits for the OpenID service connection: [openId] is set, then a thread waiting on [lock] is woken. */
class OpenIdHolder {
    @Volatile
    var openId: OpenIdService? = null

    val lock = Object()
}
