/*
 * Adapts PermissionX's RequestCallback so that implementers handle a single method receiving
 * ArrayList copies of the lists.
 */
package app.permission

import com.permissionx.guolindev.callback.RequestCallback

/**
 * A PermissionX request result, delivered as [onPermissionResult] with the granted and the denied
 * permissions.
 */
interface PermissionCallback : RequestCallback {

    fun onPermissionResult(allGranted: Boolean, grantedList: ArrayList<*>, deniedList: ArrayList<*>)

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // Because these are copies, changes an implementer makes to the lists do not touch
        // PermissionX's own lists.
        onPermissionResult(allGranted, ArrayList(grantedList), ArrayList(deniedList))
    }
}
