/*
 * Shows one of six exercise guidance pages as a single vertical list, picked by an Int read from
 * the launching intent. initView stores that Int in classType, fits the status bar spacer, wires
 * the back button and attaches the adapter to rvList. initData then switches on classType to set
 * the header title and top icon and to hand the adapter a list of DetailItem rows. Pages 0, 1, 2
 * and 4 take their rows ready-made from ExerciseDetailItems, while pages 3 and 5 build theirs
 * inline as alternating spacer and text rows. classType and the adapter are the state the two
 * steps share, so initData is only meaningful after initView has run.
 */
package com.dalbenix.nhealthywalk.ui.exercise

import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.csks.healthysteps.R
import com.gyf.immersionbar.ktx.immersionBar
import com.dalbenix.nhealthywalk.databinding.ActivityExerciseClassDetailBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

import app.exercise.detail.ExerciseDetailItems

import listitem.DetailItem

import viewext.bindClick

/**
 * Because the type argument is ActivityExerciseClassDetailBinding, binding is used in this class
 * with that binding's view fields directly, with no casts. The class keeps no state beyond the
 * page number and the two lazily created helpers, so it rebuilds its whole screen from the intent
 * each time these two methods run.
 */
class ExerciseClassDetailActivity: BaseActivity<ActivityExerciseClassDetailBinding>() {

    /**
     * Holds the ExerciseDetailItems object, which supplies the finished row lists for pages 0, 1,
     * 2 and 4. The lazy delegate only defers the first lookup until initData reads it; because the
     * value is a single object, every access returns the same reference. Pages 3 and 5 never read
     * it, so for them it is never resolved at all.
     */
    private val dataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExerciseDetailItems }
    /**
     * The adapter is first created by setAdapter in initView. initData then passes it lists
     * through setList, so both must refer to this same instance.
     */
    private val adapter by lazy { ExerciseClassDetailAdapter() }
    /**
     * -1 means no page chosen. It holds until initView overwrites it, and initData has branches
     * only for 0 through 5, so any other number, such as 6 or a negative, leaves the title, icon
     * and list exactly as they were before initData ran.
     */
    private var classType = -1

    /**
     * This must inflate the same binding class named in the type argument, because initView and
     * initData reach its views (statusView, ivBack, rvList, tvTitle, ivTopIcon).
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Uses the LayoutInflater passed in and the generated one-argument inflate, which creates
        // the view tree without a parent view; this method does not attach the root to the window.
        return ActivityExerciseClassDetailBinding.inflate(inflater)
    }

    /**
     * Runs the setup that must be in place before any rows arrive: the page number, the status bar
     * spacer, back navigation and the list's layout manager and adapter. Reading the adapter
     * property here is what first creates the ExerciseClassDetailAdapter, and the page number
     * stored here is the only input initData switches on.
     */
    override fun initView() {
        // The caller must put an Int under "type". If the extra is missing or was stored as
        // another type, getIntExtra gives -1. No branch in initData matches -1, so the title,
        // icon and list stay as the layout and the empty adapter leave them.
        classType = intent.getIntExtra("type", -1)
        // immersionBar is the ImmersionBar ktx extension applied to this activity; statusBarView
        // gives statusView the height of the system status bar, so the header and list below it
        // start under that bar rather than behind it.
        immersionBar {
            statusBarView(binding.statusView)
        }
        // Tapping ivBack calls finish, which closes this activity and returns to whatever screen
        // started it. No result is set, so the caller gets nothing back.
        binding.ivBack.bindClick { finish() }
        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size, so item changes do not make it request a new layout of itself;
        // its size comes from the layout file.
        binding.rvList.setHasFixedSize(true)
        // A LinearLayoutManager built with only a context lays rows out vertically, top to bottom,
        // in list order. That is why the spacer rows in each page list act as vertical gaps
        // between the text rows around them.
        binding.rvList.setLayoutManager(LinearLayoutManager(this))
        // The layout manager is set before the adapter so the list can lay out as soon as rows
        // arrive. At this point the adapter has been given no rows, so the list shows nothing
        // until one of the initData branches calls setList.
        binding.rvList.setAdapter(adapter)
    }

    /**
     * Each branch sets three things together: the title text, the top icon and the row list, so
     * the header always matches the rows below it. Only pages 3 and 5 create their rows here; the
     * others delegate to dataSource. Text rows read their strings, sizes, colours and margins
     * through the helper calls at the moment the list is built.
     */
    override fun initData() {
        // Item type 2 is a spacer row of the given height, type 0 is a text row
        when (classType) {
            // Page 0: a literal title, no top icon, and the safety rule rows from dataSource.
            0 -> {
                // The title is a literal in code, not a string resource, so changing it means
                // editing this line; the same holds for every title in this method.
                binding.tvTitle.setText("运动安全守则")
                // A resource id of 0 makes ImageView show no drawable, so ivTopIcon is empty on
                // this page whatever the layout had set. Pages 0 to 3 all clear the icon this way;
                // only pages 4 and 5 show one.
                binding.ivTopIcon.setImageResource(0)
                // The rows come entirely from safetyRuleItems, so their order, spacing and styling
                // are decided in ExerciseDetailItems, not in this activity.
                adapter.setList(dataSource.safetyRuleItems())
            }
            // Page 1 has the same shape as page 0, with a different literal title and the winter
            // rows.
            1 -> {
                binding.tvTitle.setText("冬季运动安全注意事项")
                // Cleared to no drawable, as on page 0.
                binding.ivTopIcon.setImageResource(0)
                // Rows are taken as returned by winterTipItems; nothing here adds to them, filters
                // them or reorders them before they reach the adapter.
                adapter.setList(dataSource.winterTipItems())
            }
            // Page 2 has the same shape again, with the summer rows.
            2 -> {
                binding.tvTitle.setText("夏季运动安全注意事项")
                // Again resource 0, so no icon is shown.
                binding.ivTopIcon.setImageResource(0)
                // summerTipItems supplies every row of this page, including any spacing rows
                // between its texts.
                adapter.setList(dataSource.summerTipItems())
            }
            // Page 3 is the first page whose rows are written out here instead of being fetched
            // from dataSource.
            3 -> {
                binding.tvTitle.setText("运动前热身指南")
                // No icon on this page either; the list below starts right after the title area.
                binding.ivTopIcon.setImageResource(0)
                // Builds 21 rows: an 8-unit spacer with the window background colour, a 20-unit
                // spacer, then five blocks of title row, 10-unit spacer and content row, separated
                // by 20-unit spacers. That is 2 + 5×3 + 4 = 21. Titles use the title size and
                // colour with showIndicator on, content rows use the content size and colour, and
                // both use margin_start_1 and the shared end margin. The last row is the fifth
                // content row, with no trailing spacer. Only the first spacer passes a background;
                // the rest keep DetailItem's default.
                adapter.setList(listOf(
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(8),
                        background = ContextCompat.getColor(com.bumptech.glide.ContextHelpers.appContext(), R.color.windowBackgroundColor)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_title_1),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_content_1),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_title_2),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_content_2),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_title_3),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_content_3),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2, height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_title_4),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_content_4),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_title_5),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_body_hot_content_5),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    )
                ))
            }
            // Page 4 is the only dataSource page that also shows a top icon.
            4 -> {
                // As with the other pages, this title is a fixed literal set directly on tvTitle.
                binding.tvTitle.setText("运动效益")
                // Unlike pages 0 to 3, a real drawable goes into ivTopIcon here, so the header on
                // this page shows an image above or beside the list.
                binding.ivTopIcon.setImageResource(R.drawable.ic_exercise_class_detail_breathe_effectiveness_top_icon)
                // breatheEffectivenessItems supplies all rows, so any spacing or styling for this
                // page is decided there.
                adapter.setList(dataSource.breatheEffectivenessItems())
            }
            // Page 5 builds its rows inline like page 3, but with a different layout for titles
            // and content.
            5 -> {
                // Fixed literal title, set the same way as on the other five pages.
                binding.tvTitle.setText("训练常见问题")
                // Shows its own drawable, so pages 4 and 5 are the two with a top icon; no other
                // branch sets one.
                binding.ivTopIcon.setImageResource(R.drawable.ic_exercise_class_detail_breathe_problem_top_icon)
                // Builds 48 rows: a 28-unit spacer, then twelve blocks of title row, 10-unit
                // spacer and content row, separated by 20-unit spacers, so 1 + 12×3 + 11 = 48.
                // Compared with page 3, each title also passes indicatorColor and showLine = true,
                // and each content row uses margin_start_2 instead of margin_start_1, so content
                // here is indented differently from its title. No leading background spacer is
                // added and the list ends on the twelfth content row. A new block needs all three
                // rows plus the 20-unit spacer before it.
                adapter.setList(listOf(
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(28)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_1),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_1),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_2),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_2),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_3),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_3),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_4),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_4),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_5),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_5),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_6),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_6),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_7),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_7),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_8),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_8),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_9),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_9),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_10),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_10),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_11),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_11),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(20)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_title_12),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                        showIndicator = true,
                        indicatorColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_problem_title_line),
                        showLine = true
                    ),
                    DetailItem(
                        type = 2,
                        height = com.bumptech.glide.ContextHelpers.dpToPx(10)
                    ),
                    DetailItem(
                        type = 0,
                        text = com.bumptech.glide.UiHelpers.string(R.string.exercise_class_detail_breathe_problem_content_12),
                        textSize = androidx.room.util.ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                        textColor = com.bumptech.glide.AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                        marginStart = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                        marginEnd = androidx.room.util.ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
                    )
                ))
            }
        }
    }

}
