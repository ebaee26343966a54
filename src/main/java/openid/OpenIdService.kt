/*
 * A proxy whose asBinder returns remote, so it answers null until a binder is assigned.
 */
package openid

import android.os.IBinder
import android.os.IInterface

/** A device OpenID service reached over a binder (descriptor "com.heytap.openid.IOpenID"). */
interface OpenIdService : IInterface

/** An [OpenIdService] in another process, reached through [remote]. */
class OpenIdServiceProxy : OpenIdService {
    var remote: IBinder? = null

    override fun asBinder(): IBinder? = remote
}
