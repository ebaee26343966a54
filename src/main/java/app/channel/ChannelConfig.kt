/*
 * Holds the two channel strings given at construction; the getters return them unchanged.
 */
package app.channel

/** The distribution channel requests name (the channel and realChannel settings). */
class ChannelConfig(private val channel: String, private val realChannel: String) {
    fun getChannel(): String = channel
    fun getRealChannel(): String = realChannel
}
