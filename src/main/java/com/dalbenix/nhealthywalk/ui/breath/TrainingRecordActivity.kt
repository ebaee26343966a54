/*
 * Runs the breathing-training record screen: a paged list inside a SmartRefreshLayout, two filter
 * labels, eight tab rows, a delete-confirmation dialog and a per-record detail dialog. initView
 * wires every listener, installs the adapter and launches TrainingRecordBinder. Pull-down and
 * pull-up set page and then call loadData, which launches LoadPageCoroutine; setLoading(false)
 * later stops whichever indicator is in currentRefresh and syncs the empty view. Deleting goes
 * through selectedIds: showDeleteConfirmDialog may fill it, deleteSelected reads and empties it,
 * then reruns TrainingRecordLoader and TrainingRecordBinder. The view binding is built by hand in
 * inflateBinding, which throws with the resource name of the first view it cannot find.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.dialog.DialogClickAction

import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.BreatheListDataItem
import com.dalbenix.nhealthywalk.api.model.BreatheNumItem
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingRecordBinding
import com.dalbenix.nhealthywalk.databinding.DialogTrainDeleteBinding
import com.dalbenix.nhealthywalk.databinding.LayoutTopViewBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.dialog.DismissClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.wheel.TranslucentDialog

import systembar.SystemBarHelper

import app.dialog2.PageNavigator

import breathe.TrainingRecordLauncher
import breathe.FilterClickListener
import breathe.LoadPageCoroutine
import breathe.TabClickListener
import breathe.ToolbarClickListener
import breathe.TrainingRecordBinder
import breathe.TrainingRecordLoader
import result.Failure
import result.Success

import app.common.setClickListenerWithDelay
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The activity passes itself to SmartRefreshLayout as both the refresh and the load-more listener,
 * so the two overrides below are the only entry points for pull gestures. Its binding type comes
 * from inflateBinding rather than from a generated inflate call.
 */
class TrainingRecordActivity : BaseActivity<ActivityTrainingRecordBinding>(),
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Members here need no instance, except showDeleteConfirmDialog, which takes the activity as a
     * parameter and reaches into its adapter, selectedIds and deleteSelected.
     */
    companion object {
        /**
         * One TrainingRecordLauncher is created with the companion and shared by every
         * startActivity call.
         */
        val launcher = TrainingRecordLauncher()

        /** Opens the training records screen. */
        fun startActivity(context: Context) = launcher.startActivity(context)

        @JvmStatic
        fun showDeleteConfirmDialog(activity: TrainingRecordActivity, type: Int) {
            // Only type 2 touches selectedIds here; for type 1 whatever the string already holds
            // when this is called is what the confirm button will delete.
            if (type == 2) {
                val listAdapter = activity.adapter
                // If the adapter is null or has no records list, the loop is skipped and
                // selectedIds is left unchanged.
                val records = listAdapter?.records
                if (records != null) {
                    // Join the ids of all listed records into a comma-separated string
                    var index = 0
                    // Ids are appended to the current selectedIds, not to a fresh string;
                    // deleteSelected empties it after each use. Example with ids 5, 0, 7: 5 gives
                    // "5,", 0 is skipped, 7 is last and gives "5,7". With ids 5, 7, 0 the loop
                    // ends at "5,7," and the trim below yields "5,7".
                    for (obj in records) {
                        val next = index + 1
                        // Every element must be a BreatheListDataItem; anything else in the
                        // adapter's list throws ClassCastException here.
                        val item = obj as BreatheListDataItem
                        // Ids of zero or below are left out of the string but still advance index.
                        if (item.id > 0) {
                            // The last position is judged by index against the list size, not by
                            // the last id actually written, which is why a trailing comma can
                            // remain.
                            if (index == records.size - 1) {
                                activity.selectedIds = activity.selectedIds + item.id
                            } else {
                                activity.selectedIds = activity.selectedIds + item.id + ","
                            }
                        }
                        // index counts every element, skipped ones included, so it always matches
                        // the loop position.
                        index = next
                    }
                    // A last record left out (id 0 or below) leaves a comma at the end; it goes.
                    activity.selectedIds = activity.selectedIds.trimEnd(',')
                }
            }
            // The lambda only captures the activity and the flag; nothing is deleted until the
            // confirm button runs it, so showing the dialog alone has no effect on the data.
            val onConfirm = { activity.deleteSelected(type == 2) }
            val dialog = TranslucentDialog(activity)
            // The inflater comes from the activity's system service rather than from a parent
            // view, so the dialog layout is inflated with no container.
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = DialogTrainDeleteBinding.inflate(inflater)
            // Title and message both pick the single-delete text only for type 1; every other type
            // gets the delete-all text.
            val title = if (type == 1) {
                "确认删除"
            } else {
                "确认全部删除"
            }
            binding.title.setText(title)
            val content = if (type == 1) {
                "是否确认删除该训练记录？"
            } else {
                "是否确认删除全部训练记录？"
            }
            binding.content.setText(content)
            // bottom is the included button bar of the dialog layout; both buttons are reached
            // through it.
            val bottom = binding.bottom
            // Cancel is bound through DismissClickListener with this dialog; like every click
            // binding in the file it goes through setClickListenerWithDelay with 200L.
            setClickListenerWithDelay(
                200L,
                bottom.tvCancel,
                DismissClickListener(
                    dialog,
                    27
                )
            )
            // Confirm gets DialogClickAction holding both onConfirm and the dialog, so one click
            // can run the delete and act on the dialog together.
            setClickListenerWithDelay(
                200L,
                bottom.tvConfirm,
                DialogClickAction(
                    onConfirm,
                    dialog,
                    18
                )
            )
            // The content view is set only after both texts and both buttons are wired, so the
            // dialog shows fully prepared.
            dialog.setContentView(binding.root)
            // Tapping outside or pressing back closes the dialog without running onConfirm; for
            // type 2 the ids built above then stay in selectedIds until the next deleteSelected.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
        }
    }

    /**
     * viewModel is the Lazy itself, not a delegated property, so callers use viewModel.value.
     * ViewModelProvider(this) scopes the BreatheViewModel to this activity. NONE mode does no
     * locking; here the first read happens inside a lifecycleScope coroutine before its
     * withContext switch.
     */
    val viewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }

    /**
     * Created at most once, in initView; it stays null until then, which the safe calls in
     * setLoading and showDeleteConfirmDialog allow for.
     */
    var adapter: TrainListAdapter? = null
    /**
     * Holds the layout from the latest pull gesture and stays null until the first one, so a load
     * started only from initView finishes without touching any indicator.
     */
    var currentRefresh: RefreshLayout? = null

    /**
     * showRecordDetail searches this list; no code in this class adds to it, and every element it
     * holds must be a BreatheNumItem for that search to work.
     */
    var records: ArrayList<Any?> = ArrayList()

    /**
     * Fixed at 10 records per page.
     */
    val pageSize = 10

    /**
     * This page counter starts at 1: onRefresh resets it to 1 and onLoadMore advances it by one before each load.
     */
    var page = 1

    /**
     * Comma-separated record ids, for example "5,7". The type-2 branch of showDeleteConfirmDialog
     * fills it; deleteSelected takes a copy and resets it to empty.
     */
    var selectedIds: String = ""

    /**
     * Returns at once. The page itself is loaded by LoadPageCoroutine, which receives this
     * activity and the flag and runs in lifecycleScope, so it is cancelled if the activity is
     * destroyed. Callers must set page before calling, as onRefresh and onLoadMore do.
     */
    fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch(block = LoadPageCoroutine(this, isRefresh))
    }

    /**
     * Finds the record whose id matches and shows its five values in a dialog titled buttonName.
     * It returns with nothing shown if records is empty or no id matches, and throws
     * NullPointerException if the detail layout lacks any required view.
     */
    fun showRecordDetail(id: Int, buttonName: String) {
        var selectedItem: BreatheNumItem? = null
        if (records.isEmpty()) {
            return
        }
        // The loop does not stop at a match, so when two records share an id the later one is
        // shown.
        for (obj in records) {
            val item = obj as BreatheNumItem
            if (id == item.id) {
                selectedItem = item
            }
        }

        if (selectedItem == null) return

        // A new dialog is built on each call; nothing keeps a reference once it is shown.
        val dialog = TranslucentDialog(this)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null parent and attachToRoot false, the root's layout_ attributes from XML are
        // not applied, since they need a parent to be read against.
        val dialogView = inflater.inflate(R.layout.dialog_train_record, null, false)

        // viewId always holds the id of the view being looked up, so a failed lookup is reported by
        // name below. cl_1 and ll_time are only checked for presence and are not used afterwards.
        var viewId = R.id.cl_1
        // Each lookup runs only if the previous one succeeded, and viewId is advanced before it,
        // so the first missing view is the one reported by the throw below.
        if (ViewBindings.findChildViewById<ConstraintLayout>(dialogView, R.id.cl_1) != null) {
            viewId = R.id.close_iv
            val closeIv = ViewBindings.findChildViewById<ImageView>(dialogView, R.id.close_iv)
            if (closeIv != null) {
                viewId = R.id.ll_time
                if (ViewBindings.findChildViewById<LinearLayoutCompat>(dialogView, R.id.ll_time) != null) {
                    viewId = R.id.tvBreathHolding
                    val tvBreathHolding = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tvBreathHolding)
                    if (tvBreathHolding != null) {
                        viewId = R.id.tvExhale
                        val tvExhale = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tvExhale)
                        if (tvExhale != null) {
                            viewId = R.id.tvHoldBreath
                            val tvHoldBreath = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tvHoldBreath)
                            if (tvHoldBreath != null) {
                                viewId = R.id.tvInhale
                                val tvInhale = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tvInhale)
                                if (tvInhale != null) {
                                    viewId = R.id.tv_time
                                    val tvTime = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_time)
                                    if (tvTime != null) {
                                        viewId = R.id.tv_title
                                        val tvTitle = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_title)
                                        if (tvTitle != null) {
                                            // The layout root must be a LinearLayout; any other
                                            // root type fails this cast with ClassCastException.
                                            val dialogRoot = dialogView as LinearLayout
                                            // The title is the caller's buttonName, not a field of
                                            // the record.
                                            tvTitle.setText(buttonName)
                                            // Each of the five record values is passed through
                                            // PageNavigator.format and then toString before it is
                                            // shown.
                                            tvTime.setText(PageNavigator.format(selectedItem.curTime).toString())
                                            tvInhale.setText(PageNavigator.format(selectedItem.inhale).toString())
                                            tvBreathHolding.setText(PageNavigator.format(selectedItem.breath_holding).toString())
                                            tvExhale.setText(PageNavigator.format(selectedItem.exhale).toString())
                                            tvHoldBreath.setText(PageNavigator.format(selectedItem.hold_breath).toString())
                                            // Only the close icon dismisses through
                                            // DismissClickListener; tapping outside or pressing
                                            // back also closes it, because of the two settings
                                            // below.
                                            setClickListenerWithDelay(
                                                200L,
                                                closeIv,
                                                DismissClickListener(
                                                    dialog,
                                                    1
                                                )
                                            )

                                            // The content is set only after all texts are filled
                                            // in, so the dialog never shows empty fields.
                                            dialog.setContentView(dialogRoot)
                                            dialog.setCanceledOnTouchOutside(true)

                                            dialog.setCancelable(true)
                                            dialog.show()
                                            // This return is the only way out of the cascade once
                                            // every view is found; without it the code would go on
                                            // to the throw.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This is reached only when a lookup above returned null; viewId still holds that view's id.
        val resName = dialogView.getResources().getResourceName(viewId)
        // The message carries the full resource name of the missing view, which names the entry to
        // check in the detail layout.
        throw NullPointerException("Missing required view with ID: " + resName)
    }


    /** The page TrainingRecordLoader reloads: the first. */
    val firstPage = 1

    /**
     * Loading is over: the refresh or load-more indicator stops and the empty view follows the
     * list.
     */
    fun setLoading(loading: Boolean) {
        // setLoading(true) does nothing; only false stops the indicators.
        if (loading) return
        // Both finish calls are made because currentRefresh may be running either a refresh or a
        // load-more, and this code does not track which one.
        currentRefresh?.finishRefresh()
        currentRefresh?.finishLoadMore()
        // When the refresh layout is hidden or gone, clEmpty keeps its current visibility.
        if (binding.fragmentRecordSmart.visibility == View.VISIBLE) {
            // A null adapter or null records counts as empty, just like a list of size 0, so in
            // all three cases clEmpty is shown.
            updateEmptyView(adapter?.records.isNullOrEmpty())
        }
    }

    /**
     * Deletes the records in [selectedIds], or every record when [all]; then the list reloads
     * from its first page and the totals are read again.
     */
    fun deleteSelected(all: Boolean) {
        // The ids are copied and the field emptied before the coroutine starts. A new selection
        // made while the request runs then starts from an empty string, and a failed delete does
        // not leave the old ids behind.
        val ids = selectedIds
        selectedIds = ""
        // The launch is tied to the activity's lifecycle, so leaving the screen cancels the wait
        // for the result.
        lifecycleScope.launch {
            val vm = viewModel.value
            // deleteRecords runs on the IO dispatcher; the result is handled back on the main
            // thread, where the coroutine was launched.
            when (val result = withContext(Dispatchers.IO) { vm.deleteRecords(ids, all) }) {
                is Success -> {
                    // The list is reloaded before the totals, both inside this same coroutine, and
                    // only after a Success.
                    TrainingRecordLoader(this@TrainingRecordActivity).invoke(this)
                    TrainingRecordBinder(this@TrainingRecordActivity).invoke(this)
                }
                is Failure -> com.bumptech.glide.UiHelpers.showTip(this@TrainingRecordActivity, result.error.message, 3, 1500L, null)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden empty view takes no space in the layout.
     */
    fun updateEmptyView(isEmpty: Boolean) {
        binding.clEmpty.setVisibility(if (isEmpty) View.VISIBLE else View.GONE)
    }

    /**
     * Worked example: with page at 1 after the first load, the first pull-up makes it 2, the next
     * makes it 3. page is raised before loadData runs, whatever the load's result.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // This is the next-page path: page is advanced before the load starts, so the coroutine
        // sees the new number. It passes true to loadData, while onRefresh passes false.
        page++
        loadData(true)
        // lifecycleScope dispatches on Dispatchers.Main.immediate. Called on the main thread, the
        // coroutine starts before this assignment, so until its first suspension it still sees the
        // previous currentRefresh. The same holds in onRefresh.
        currentRefresh = refreshLayout
    }

    /**
     * Pull-down always goes back to the first page: after three load-mores page is 4, and this
     * sets it back to 1 before loading. currentRefresh is set after loadData, as in onLoadMore.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData(false)
        currentRefresh = refreshLayout
    }


    /**
     * Has an expression body returning Unit; it has exactly the effect of setLoading(false).
     */
    fun onRefreshComplete() = setLoading(false)


    /**
     * Wires the whole screen: the system bars, the toolbar, the refresh layout, the adapter, the
     * first totals load, the filter labels and the tab rows. The adapter is set on the
     * RecyclerView before TrainingRecordBinder is launched.
     */
    override fun initView() {
        // The system bars are set up before any view is configured.
        SystemBarHelper.setup(this)

        // The back icon and the delete area share ToolbarClickListener and differ only by index: 0
        // here, 1 for clRightDel below.
        setClickListenerWithDelay(
            200L,
            binding.llTop.ivBack,
            ToolbarClickListener(
                this,
                0
            )
        )
        // The title text is set and the view made visible, since the shared top layout may hide
        // it.
        binding.llTop.tvTitle.setText("训练记录")
        binding.llTop.tvTitle.setVisibility(View.VISIBLE)

        // Refresh and load-more are both enabled and both route to this activity, so onRefresh and
        // onLoadMore receive every gesture on this layout.
        binding.fragmentRecordSmart.setEnableRefresh(true)
        binding.fragmentRecordSmart.setEnableLoadMore(true)
        binding.fragmentRecordSmart.setOnRefreshListener(this)
        binding.fragmentRecordSmart.setOnLoadMoreListener(this)

        setClickListenerWithDelay(
            200L,
            binding.llTop.clRightDel,
            ToolbarClickListener(
                this,
                1
            )
        )

        // An existing adapter is kept, so a second initView reuses it with its records instead of
        // starting an empty list.
        if (adapter == null) {
            adapter = TrainListAdapter(this)
        }
        binding.rcvRecord.setAdapter(adapter)

        // Started once here; deleteSelected runs the same TrainingRecordBinder again after each
        // successful delete.
        lifecycleScope.launch(block = TrainingRecordBinder(this))

        val clRightDel = binding.llTop.clRightDel

        // tvTotal and tvRecord share FilterClickListener, which is given the binding and
        // clRightDel, and differ only by index 0 and 1. tvTotal is marked selected first, so index
        // 0 is the starting state.
        val clickTotal = FilterClickListener(binding, clRightDel, this, 0)
        binding.tvTotal.setSelected(true)
        binding.tvTotal.setOnClickListener(clickTotal)

        val clickRecord = FilterClickListener(binding, clRightDel, this, 1)
        binding.tvRecord.setOnClickListener(clickRecord)

        // The eight tab rows get TabClickListener indices 0 to 7 in this order: llXm, llFs, llPj,
        // llNl, llHx, llJya, jsy, llJy. Changing the order changes which row sends which index.
        val clickClearMind = TabClickListener(this,0)
        binding.llXm.setOnClickListener(clickClearMind)

        val clickRelax = TabClickListener(this, 1)
        binding.llFs.setOnClickListener(clickRelax)

        val clickCalm = TabClickListener( this, 2)
        binding.llPj.setOnClickListener(clickCalm)

        val clickEnergy = TabClickListener( this, 3)
        binding.llNl.setOnClickListener(clickEnergy)

        val clickHarmonious = TabClickListener(this,  4)
        binding.llHx.setOnClickListener(clickHarmonious)

        val clickDecompression = TabClickListener(this, 5)
        binding.llJya.setOnClickListener(clickDecompression)

        val clickReduceAppetite = TabClickListener( this, 6)
        binding.jsy.setOnClickListener(clickReduceAppetite)

        val clickQuitSmoking = TabClickListener(this, 7)
        binding.llJy.setOnClickListener(clickQuitSmoking)

    }

    /**
     * Builds the screen's binding by hand. Every required view is looked up by id inside nested
     * checks, and the first one missing ends in NullPointerException naming that id. The declared
     * return type is ViewBinding, while the value built is always an
     * ActivityTrainingRecordBinding.
     */
    public override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent and not attached, like the detail dialog layout, so the root's
        // layout_ attributes are not applied here.
        val view = inflater.inflate(
            R.layout.activity_training_record,
            null,
            false
        )
        // viewId is set before each lookup, so it always names the view currently being checked.
        var viewId = R.id.cl_empty
        // clEmpty is the first of many views collected here and passed straight to the binding
        // constructor below.
        val clEmpty = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_empty)
        if (clEmpty != null) {
            viewId = R.id.fragment_record_smart
            val fragmentRecordSmart = ViewBindings.findChildViewById<SmartRefreshLayout>(
                view,
                R.id.fragment_record_smart
            )
            if (fragmentRecordSmart != null) {
                viewId = R.id.iv_empty
                // iv_empty is only checked for presence; it is not passed to the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_empty) != null) {
                    viewId = R.id.jsy
                    val jsy = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.jsy)
                    if (jsy != null) {
                        viewId = R.id.ll_breathTotal
                        val llBreathTotal =
                            ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_breathTotal)
                        if (llBreathTotal != null) {
                            viewId = R.id.ll_fs
                            val llFs = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_fs)
                            if (llFs != null) {
                                viewId = R.id.ll_hx
                                val llHx = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_hx)
                                if (llHx != null) {
                                    viewId = R.id.ll_jy
                                    val llJy = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_jy)
                                    if (llJy != null) {
                                        viewId = R.id.ll_jya
                                        val llJya =
                                            ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_jya)
                                        if (llJya != null) {
                                            viewId = R.id.ll_nl
                                            val llNl =
                                                ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_nl)
                                            if (llNl != null) {
                                                viewId = R.id.ll_pj
                                                val llPj =
                                                    ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_pj)
                                                if (llPj != null) {
                                                    viewId = R.id.ll_top
                                                    // ll_top is looked up as a plain View and cast to
                                                    // LinearLayout when LayoutTopViewBinding is built; a
                                                    // different root type for it would throw
                                                    // ClassCastException there.
                                                    val llTop = ViewBindings.findChildViewById<View>(view, R.id.ll_top)
                                                    if (llTop != null) {
                                                        viewId = R.id.cl_right_del
                                                        val clRightDel =
                                                            ViewBindings.findChildViewById<ConstraintLayout>(llTop, R.id.cl_right_del)
                                                        if (clRightDel != null) {
                                                            viewId = R.id.cl_text
                                                            // cl_text and iv_right are only checked for
                                                            // presence; neither goes into LayoutTopViewBinding.
                                                            if (ViewBindings.findChildViewById<TextView>(llTop, R.id.cl_text) != null) {
                                                                viewId = R.id.iv_back
                                                                val ivBack =
                                                                    ViewBindings.findChildViewById<ImageView>(llTop, R.id.iv_back)
                                                                if (ivBack != null) {
                                                                    viewId = R.id.iv_right
                                                                    if (ViewBindings.findChildViewById<ImageView>(llTop, R.id.iv_right) != null) {
                                                                        viewId = R.id.tv_title
                                                                        val tvTitle =
                                                                            ViewBindings.findChildViewById<TextView>(llTop, R.id.tv_title)
                                                                        if (tvTitle != null) {
                                                                            // The toolbar binding is built from four views: the
                                                                            // root, clRightDel, ivBack and tvTitle. The screen's
                                                                            // code then reaches them through binding.llTop.
                                                                            val llTopBinding = LayoutTopViewBinding(
                                                                                llTop as LinearLayout,
                                                                                clRightDel,
                                                                                ivBack,
                                                                                tvTitle
                                                                            )
                                                                            // From here on, lookups search the whole layout
                                                                            // again instead of llTop.
                                                                            viewId = R.id.ll_xm
                                                                            val llXm =
                                                                                ViewBindings.findChildViewById<LinearLayoutCompat>(
                                                                                    view,
                                                                                    R.id.ll_xm
                                                                                )
                                                                            if (llXm != null) {
                                                                                // rcvRecord becomes binding.rcvRecord, which
                                                                                // initView gives the adapter.
                                                                                viewId = R.id.rcv_record
                                                                                val rcvRecord =
                                                                                    ViewBindings.findChildViewById<RecyclerView>(
                                                                                        view,
                                                                                        R.id.rcv_record
                                                                                    )
                                                                                if (rcvRecord != null) {
                                                                                    viewId = R.id.tv_bq
                                                                                    val tvBq =
                                                                                        ViewBindings.findChildViewById<TextView>(
                                                                                            view,
                                                                                            R.id.tv_bq
                                                                                        )
                                                                                    if (tvBq != null) {
                                                                                        viewId =
                                                                                            R.id.tv_bqi
                                                                                        val tvBqi =
                                                                                            ViewBindings.findChildViewById<TextView>(
                                                                                                view,
                                                                                                R.id.tv_bqi
                                                                                            )
                                                                                        if (tvBqi != null) {
                                                                                            viewId =
                                                                                                R.id.tv_fs
                                                                                            val tvFs =
                                                                                                ViewBindings.findChildViewById<TextView>(
                                                                                                    view,
                                                                                                    R.id.tv_fs
                                                                                                )
                                                                                            if (tvFs != null) {
                                                                                                viewId =
                                                                                                    R.id.tv_hq
                                                                                                val tvHq =
                                                                                                    ViewBindings.findChildViewById<TextView>(
                                                                                                        view,
                                                                                                        R.id.tv_hq
                                                                                                    )
                                                                                                if (tvHq != null) {
                                                                                                    viewId =
                                                                                                        R.id.tv_hx
                                                                                                    val tvHx =
                                                                                                        ViewBindings.findChildViewById<TextView>(
                                                                                                            view,
                                                                                                            R.id.tv_hx
                                                                                                        )
                                                                                                    if (tvHx != null) {
                                                                                                        viewId =
                                                                                                            R.id.tv_jsy
                                                                                                        val tvJsy =
                                                                                                            ViewBindings.findChildViewById<TextView>(
                                                                                                                view,
                                                                                                                R.id.tv_jsy
                                                                                                            )
                                                                                                        if (tvJsy != null) {
                                                                                                            viewId =
                                                                                                                R.id.tv_jy
                                                                                                            val tvJy =
                                                                                                                ViewBindings.findChildViewById<TextView>(
                                                                                                                    view,
                                                                                                                    R.id.tv_jy
                                                                                                                )
                                                                                                            if (tvJy != null) {
                                                                                                                viewId =
                                                                                                                    R.id.tv_jyan
                                                                                                                val tvJyan =
                                                                                                                    ViewBindings.findChildViewById<TextView>(
                                                                                                                        view,
                                                                                                                        R.id.tv_jyan
                                                                                                                    )
                                                                                                                if (tvJyan != null) {
                                                                                                                    viewId =
                                                                                                                        R.id.tv_nl
                                                                                                                    val tvNl =
                                                                                                                        ViewBindings.findChildViewById<TextView>(
                                                                                                                            view,
                                                                                                                            R.id.tv_nl
                                                                                                                        )
                                                                                                                    if (tvNl != null) {
                                                                                                                        viewId =
                                                                                                                            R.id.tv_pj
                                                                                                                        val tvPj =
                                                                                                                            ViewBindings.findChildViewById<TextView>(
                                                                                                                                view,
                                                                                                                                R.id.tv_pj
                                                                                                                            )
                                                                                                                        if (tvPj != null) {
                                                                                                                            viewId =
                                                                                                                                R.id.tv_qkxm_total
                                                                                                                            val tvQkxmTotal =
                                                                                                                                ViewBindings.findChildViewById<TextView>(
                                                                                                                                    view,
                                                                                                                                    R.id.tv_qkxm_total
                                                                                                                                )
                                                                                                                            if (tvQkxmTotal != null) {
                                                                                                                                viewId =
                                                                                                                                    R.id.tv_record
                                                                                                                                val tvRecord =
                                                                                                                                    ViewBindings.findChildViewById<TextView>(
                                                                                                                                        view,
                                                                                                                                        R.id.tv_record
                                                                                                                                    )
                                                                                                                                if (tvRecord != null) {
                                                                                                                                    viewId =
                                                                                                                                        R.id.tv_total
                                                                                                                                    val tvTotal =
                                                                                                                                        ViewBindings.findChildViewById<TextView>(
                                                                                                                                            view,
                                                                                                                                            R.id.tv_total
                                                                                                                                        )
                                                                                                                                    if (tvTotal != null) {
                                                                                                                                        viewId =
                                                                                                                                            R.id.tv_total_time
                                                                                                                                        val tvTotalTime =
                                                                                                                                            ViewBindings.findChildViewById<TextView>(
                                                                                                                                                view,
                                                                                                                                                R.id.tv_total_time
                                                                                                                                            )
                                                                                                                                        if (tvTotalTime != null) {
                                                                                                                                            viewId =
                                                                                                                                                R.id.tv_xq
                                                                                                                                            val tvXq =
                                                                                                                                                ViewBindings.findChildViewById<TextView>(
                                                                                                                                                    view,
                                                                                                                                                    R.id.tv_xq
                                                                                                                                                )
                                                                                                                                            if (tvXq != null) {
                                                                                                                                                // Arguments are passed by position, so their order
                                                                                                                                                // must match the parameters of
                                                                                                                                                // ActivityTrainingRecordBinding. Swapping two views
                                                                                                                                                // of the same type still compiles but binds the
                                                                                                                                                // wrong view. The root must be a LinearLayout, or
                                                                                                                                                // this cast throws.
                                                                                                                                                return ActivityTrainingRecordBinding(
                                                                                                                                                    view as LinearLayout,
                                                                                                                                                    clEmpty,
                                                                                                                                                    fragmentRecordSmart,
                                                                                                                                                    jsy,
                                                                                                                                                    llBreathTotal,
                                                                                                                                                    llFs,
                                                                                                                                                    llHx,
                                                                                                                                                    llJy,
                                                                                                                                                    llJya,
                                                                                                                                                    llNl,
                                                                                                                                                    llPj,
                                                                                                                                                    llTopBinding,
                                                                                                                                                    llXm,
                                                                                                                                                    rcvRecord,
                                                                                                                                                    tvBq,
                                                                                                                                                    tvBqi,
                                                                                                                                                    tvFs,
                                                                                                                                                    tvHq,
                                                                                                                                                    tvHx,
                                                                                                                                                    tvJsy,
                                                                                                                                                    tvJy,
                                                                                                                                                    tvJyan,
                                                                                                                                                    tvNl,
                                                                                                                                                    tvPj,
                                                                                                                                                    tvQkxmTotal,
                                                                                                                                                    tvRecord,
                                                                                                                                                    tvTotal,
                                                                                                                                                    tvTotalTime,
                                                                                                                                                    tvXq
                                                                                                                                                )
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null; viewId holds the id that was missing.
        val resName = view.getResources().getResourceName(viewId)
        // The throw carries the full resource name, so a renamed or removed id in the activity
        // layout shows up by name when the screen is opened.
        throw NullPointerException("Missing required view with ID: " + resName)
    }

}
