/*
 * Lists the tracks of one music slot and marks the selected one. Taps go out through onTrackClick
 * by position; startLoadMusic changes the selection itself.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.nhealthywalk.databinding.ItemMusicTrainBinding

/** The sounds a music slot can take; a tap plays and chooses one ([onTrackClick]). */
class MusicTrainAdapter : RecyclerView.Adapter<MusicTrainAdapter.Holder>() {

    private val tracks = ArrayList<Track>()

    /**
     * While this is unset, a tap does nothing.
     */
    var onTrackClick: ((Int) -> Unit)? = null

    fun setTracks(list: List<Track>) {
        tracks.clear()
        tracks.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemMusicTrainBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val track = tracks[position]
        holder.binding.tvName.text = track.name
        // Both the icon and the whole row take the track's selected state.
        holder.binding.ivSelected.isSelected = track.selected
        holder.binding.root.isSelected = track.selected
        // The position is read at tap time, so it stays right after rows move. It can be
        // NO_POSITION, which getOrNull in startLoadMusic ignores.
        holder.binding.root.setOnClickListener { onTrackClick?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = tracks.size

    class Holder(val binding: ItemMusicTrainBinding) : RecyclerView.ViewHolder(binding.root)
}
