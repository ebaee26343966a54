/*
 * A Serializable title and content with a mutable isSelected flag; being a constructor property,
 * toggling it changes equals and hashCode.
 */
package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HealthTipBean(
    val title : String = "",
    val content : String = "",
    var isSelected: Boolean = false
) : Serializable
