// Stand-in for the GDT SDK's download-dialog listener (com.qq.e.ads.dfa.GDTAppDialogClickListener).
package com.qq.e.ads.dfa

interface GDTAppDialogClickListener {
    fun onButtonClick(buttonType: Int)
}
