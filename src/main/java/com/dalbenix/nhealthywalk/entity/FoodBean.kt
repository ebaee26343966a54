/*
 * A Serializable item with a title, content and drawable resource; id and icon have no defaults,
 * so callers must always pass both.
 */
package com.dalbenix.nhealthywalk.entity

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FoodBean(
    val id: Int,
    val title: String = "",
    val content: String = "",
    @param:DrawableRes val icon: Int
) : Serializable
