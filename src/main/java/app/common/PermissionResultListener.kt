/*
 * Permission callback that closes the explanation popup and runs onPermissionGranted only on
 * success; both idx branches act the same, and the granted and denied lists are unused.
 */
package app.common

import android.app.Dialog
import kotlin.jvm.internal.Ref
import app.permission.PermissionCallback

class PermissionResultListener(
    private val permissionExplainPopup:Ref.ObjectRef<Dialog?>,
    private val onPermissionGranted:() -> Unit,
    private val idx:Int
):PermissionCallback{
  override fun onPermissionResult(
      success: Boolean,
      granted: ArrayList<*>,
      denied: ArrayList<*>
  ) {
      when (idx) {
          0->{
              // The popup is read through the ObjectRef at callback time, so one assigned after
              // construction is still closed.
              permissionExplainPopup.element?.dismiss()
              if (success) {
                  onPermissionGranted()
              }
          }
          else ->{
              permissionExplainPopup.element?.dismiss()
              if (success) {
                  onPermissionGranted()
              }
          }
      }
  }
}
