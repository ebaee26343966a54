// Stand-in for the GDT SDK's AdError (com.qq.e.comm.util.AdError): a code and a message.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String?) {
    override fun toString() = "AdError(errorCode=$errorCode, errorMsg=$errorMsg)"
}
