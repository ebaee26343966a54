/*
 * Shows the notes of one day under a calendar. initView sets up the list, the calendar and four
 * buttons, and loadData fills the list. selectedDay is the state they share: the calendar listener
 * writes it and loadData reads it. onLazyLoad runs loadData, and a calendar change runs it again
 * only while the fragment is resumed. The companion gates a task behind the storage permission on
 * releases before Android 10.
 */
package com.dalbenix.nhealthywalk.ui.itinerary

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.formatDate
import app.common.setClickListenerWithDelay
import app.itinerary.ui.ItineraryHomeClickListener
import app.itinerary.ui.ItineraryHomeAction
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentItineraryHomeBinding
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter
import com.permissionx.guolindev.PermissionX
import localdata.ItineraryViewModel
import java.time.ZoneId

/**
 * The itinerary home: a calendar, the notes of the day picked there or in the date dialog (today
 * at first) and the ways to add a note or open the history. Reloads on every resume.
 */
class ItineraryHomeFragment : BaseLazyFragment<FragmentItineraryHomeBinding>() {

    /**
     * This is a Lazy, not a delegate, so callers read viewModel.value. SYNCHRONIZED makes the
     * first access create it only once, even across threads. obtainViewModel scopes it to this
     * fragment.
     */
    val viewModel = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { obtainViewModel(ItineraryViewModel::class.java) }

    /**
     * Only the BaseListAdAdapter part of this cast is checked at runtime; the item type is erased.
     * An adapter built for other entities would fail only where its items are read.
     */
    @Suppress("UNCHECKED_CAST")
    val adapter by lazy { ItineraryHomeAction(this, 2).invoke() as BaseListAdAdapter<ItineraryDataEntity> }

    /** The day whose notes are listed. */
    var selectedDay: Long = System.currentTimeMillis()

    override fun inflateBinding(inflater: LayoutInflater): FragmentItineraryHomeBinding =
        FragmentItineraryHomeBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        // The empty view is inflated against rvList without being attached, so it gets the list's
        // layout params while the adapter decides where it goes.
        adapter.emptyView = layoutInflater.inflate(R.layout.item_itinerary_history_empty, binding.rvList, false)
        adapter.attachRecyclerView(binding.rvList)
        // A null date is ignored and leaves the current day in place.
        binding.calendar.setOnCalendarChangedListener { _, _, _, date, _ ->
            if (date != null) {
                // The picked day becomes the epoch millis of its local midnight in the device
                // zone, so the stored value does not depend on the time of day.
                selectedDay = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                // Outside the resumed state the change is only stored; the next loadData (from
                // onLazyLoad) reads the new selectedDay.
                if (isResumed) loadData()
            }
        }
        // All four views share one listener class; the second argument, 0 to 3, tells it which
        // view was tapped.
        setClickListenerWithDelay(200L, binding.btnAdd, ItineraryHomeClickListener(this, 0))
        setClickListenerWithDelay(200L, binding.tvTime, ItineraryHomeClickListener(this, 1))
        setClickListenerWithDelay(200L, binding.tvHistory, ItineraryHomeClickListener(this, 2))
        setClickListenerWithDelay(200L, binding.ivAdd, ItineraryHomeClickListener(this, 3))
    }

    override fun onLazyLoad() {
        loadData()
    }

    /** Lists the notes of [selectedDay]. */
    fun loadData() {
        // This touches binding, so it must run only while the view exists. The header and the list
        // always show the same selectedDay.
        binding.tvTime.text = formatDate(selectedDay)
        adapter.setList(viewModel.value.getItinerariesOfDay(selectedDay))
    }

    companion object {
        /** Runs [block]; before Android 10 only once the storage permission is granted. */
        fun runWithStoragePermission(fragment: ItineraryHomeFragment, block: () -> Any) {
            // From Android 10 (Q) on, the block runs at once with no permission request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                block()
                return
            }
            // Below Q, PermissionX asks for write access. The block runs only if every requested
            // permission is granted; otherwise a toast asks the user to grant it by hand. The
            // block's return value is ignored.
            PermissionX.init(fragment).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, _, _ ->
                    if (allGranted) block() else com.bumptech.glide.UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
        }
    }
}
