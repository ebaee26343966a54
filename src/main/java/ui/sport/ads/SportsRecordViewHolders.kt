package ui.sport.ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of a title row of the sports data record list. */
class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** Holder of an ad row of the sports data record list. */
class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** Holder of a record row of the sports data record list. */
class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view)
