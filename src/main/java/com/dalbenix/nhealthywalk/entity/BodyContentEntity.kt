/*
 * One timestamped set of body measurements, kept as strings that default to empty; @Keep protects
 * the class from shrinking.
 */
package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

@Keep
data class BodyContentEntity(
    val timestamp : Long = 0L,
    val height : String = "",
    val weight : String = "",
    val waist : String = "",
    val hip : String = "",
    val bigLeg : String = "",
    val smallLeg : String = ""
)
