package app.wheel

import java.io.Serializable

// 转盘数据项
data class LuckyWheel(
    val id: Int, //面板上的ID
    val content: String //面板上的文字描述
) :Serializable
