/*
 * A title, content and key of strings, all empty by default, protected from shrinking by @Keep.
 */
package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

@Keep
data class BodyDataEntity(
    val title : String = "",
    val content : String = "",
    val key : String = ""
)
