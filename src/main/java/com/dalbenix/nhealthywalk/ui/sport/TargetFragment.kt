/*
 * Shows the user's daily water, step and calorie targets, and for one channel a list of expandable
 * health tips in place of the target rows and knowledge button. initView sets up the views and
 * click handlers, then refreshTargetTexts reads targets, counts and INIT flags from PrefsHelper
 * into the three rows. onResume repeats that read so values changed elsewhere appear on return.
 * Each tip's expanded state lives in its HealthTipBean isSelected flag, which is flipped here and
 * drawn by TargetTipAdapter. Tapping the unit label cycles targetType through unitNames.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdHelper
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentTargetBinding
import com.dalbenix.nhealthywalk.entity.HealthTipBean
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.clock.KnowledgeActivity
import com.dalbenix.nhealthywalk.ui.home.TargetSetActivity
import app.channel.ChannelConfig
import com.gyf.immersionbar.ImmersionBar
import org.koin.android.ext.android.inject
import app.dialog.PrefsHelper
import recyclerext.configure
import recyclerext.setupList
import ext.gone
import ext.setOnClickListenerWithDelay
import ext.visible
import ext.visibleOrGone
import app.util2.AppUtils

class TargetFragment : BaseLazyFragment<FragmentTargetBinding>() {
    private val channelConfig: ChannelConfig by inject()
    /**
     * Created on first access; tipAdapterProvider builds a new adapter on each call, so each
     * fragment instance gets its own adapter and list.
     */
    val tipAdapter: TargetTipAdapter by lazy(tipAdapterProvider)
    val unitNames: Array<String> by lazy(unitNamesProvider)
    companion object {
        // Index into unitNames that the unit label starts on.
        const val DEFAULT_TYPE = 0

        private val tipAdapterProvider: () -> TargetTipAdapter = { TargetTipAdapter(R.layout.item_health_tip, mutableListOf()) }

        /** The units of the three targets: water cups, steps, calories. */
        private val unitNamesProvider: () -> Array<String> = { arrayOf("杯", "步", "卡") }

        // Applied in initView through configure; it adds a vertical divider between tip rows,
        // using the RecyclerView's own context.
        private val tipListConfig: RecyclerView.() -> Unit = {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Current index into unitNames shown in mustTipsTv; it stays between 0 and unitNames.size - 1
     * because each tap wraps it with a modulo.
     */
    var targetType = DEFAULT_TYPE

    override fun inflateBinding(inflater: LayoutInflater) =
        FragmentTargetBinding.inflate(inflater)

    override fun onFirstLoad() {
    }

    override fun initView() {
        binding.root.run {
            // Pushes content below the status bar: top padding becomes the status bar height plus
            // 10 dp, and the existing side and bottom padding are kept.
            setPadding(paddingLeft, ImmersionBar.getStatusBarHeight(requireContext()) + com.bumptech.glide.ContextHelpers.dpToPx(10),
                paddingRight, paddingBottom)
        }

        // Config code "005" shows the health tips list instead of the target entries
        if (channelConfig.getChannel() == "005") {
            binding.run {
                btnKnowledge.gone()
                llTarget.gone()
                slHealthTips.visible()
                recyclerView.visible()

                // The adapter only reports child clicks for registered view ids, so without this
                // line ll_expand taps would never reach the listener below.
                tipAdapter.addChildClickViewIds(R.id.ll_expand)
                recyclerView.setupList()
                recyclerView.configure(tipListConfig)
                recyclerView.adapter = tipAdapter
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                // Toggling isSelected and rebinding only that row makes convert show or hide the
                // tip body, while the other rows keep their state.
                tipAdapter.setOnItemChildClickListener { _, _, position ->
                    val item = tipAdapter.data[position]
                    item.isSelected = !item.isSelected
                    tipAdapter.notifyItemChanged(position)
                }

                // Replaces the adapter's data with ten fixed tips, each built from a title and a
                // body text.
                tipAdapter.setList(
                    mutableListOf<HealthTipBean>().apply {
                        add(
                            HealthTipBean(
                                "热身运动的重要性",
                                "热身运动是任何体育活动前不可或缺的一环。它不仅能够提高身体的温度，使肌肉更加柔软灵活，还能促进血液循环，为接下来的运动做好准备。正确的热身应该包括全身主要肌肉群的轻度活动，如慢跑、动态拉伸等。通过热身，我们可以减少运动损伤的风险，提高运动表现，并加速运动后的恢复过程。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "拉伸运动的正确方法",
                                "拉伸运动对于保持肌肉和关节的灵活性至关重要。正确的拉伸方法应该是缓慢、有控制的，避免突然的、过度的动作。静态拉伸，即在保持某个姿势的情况下拉伸肌肉，是运动前后常用的拉伸方式。每个拉伸动作应持续15-30秒，并注意呼吸顺畅。避免在拉伸时感到疼痛，因为过度的拉伸可能会造成伤害。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "有氧运动与无氧运动的区别",
                                "有氧运动和无氧运动是两种基本的运动类型。有氧运动，如跑步、游泳和骑自行车，主要依赖氧气来提供能量，有助于提高心肺功能和耐力。而无氧运动，如举重和冲刺，则主要依赖肌肉中的糖原来快速产生能量，有助于增强肌肉力量和爆发力。了解这两种运动类型的区别，可以帮助我们更科学地制定运动计划。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "运动后的恢复与营养",
                                "运动后的恢复是提升体能和避免运动损伤的关键。恢复过程包括休息、补充能量和修复肌肉。运动后30分钟内，是补充营养的黄金时期，此时摄入适量的蛋白质和碳水化合物有助于肌肉的恢复和生长。此外，充足的睡眠和适当的按摩也是恢复的重要手段。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "跑步的正确姿势",
                                "正确的跑步姿势对于提高跑步效率和减少受伤风险至关重要。跑步时，应保持身体略微前倾，双臂自然摆动，脚步轻盈，着地时膝盖微弯。同时，注意呼吸的节奏，通常建议采用鼻吸口呼的方式，保持呼吸顺畅。通过调整跑步姿势，我们可以更有效地利用能量，减少不必要的体力消耗。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "游泳的全身锻炼效果",
                                "游泳是一种全身性的运动，能够锻炼到身体的各个部位。在水中，由于水的阻力和浮力作用，游泳能够增强肌肉力量、提高心肺功能和柔韧性。不同的泳姿还能针对性地锻炼不同的肌肉群，如自由泳主要锻炼上肢和核心肌群，蛙泳则有助于增强大腿和臀部的力量。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "瑜伽的益处与适合人群",
                                "瑜伽是一种结合了身体锻炼和精神修养的运动。它不仅能够增强身体的柔韧性、力量和平衡感，还能缓解压力、提高注意力和睡眠质量。瑜伽适合各种年龄段和身体状况的人群，无论是初学者还是经验丰富的练习者，都能从中找到适合自己的练习方式。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "力量训练中的渐进超负荷原则",
                                "渐进超负荷原则是力量训练中的基本原则之一。它指的是逐渐增加训练的强度、次数或时间，以刺激肌肉的生长和力量的提升。通过遵循这一原则，我们可以确保每次训练都能对肌肉产生新的刺激，从而不断进步。同时，也要注意避免过度训练，以免造成肌肉损伤或过度疲劳。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "运动中的水分补充策略",
                                "水分是运动过程中不可或缺的资源。在运动前、中、后都要及时补充水分，以保持身体的水平衡。运动前可以适量饮水，运动中每隔15-20分钟补充少量水分，运动后也要及时补充水分和电解质。注意避免在运动过程中一次性大量饮水，以免影响消化和运动表现。"
                            )
                        )
                        add(
                            HealthTipBean(
                                "运动与心理健康的关系",
                                "运动不仅能够改善身体健康，还能对心理健康产生积极影响。通过运动，我们可以释放压力、缓解焦虑和抑郁情绪，提高自信心和幸福感。同时，运动还能促进大脑的健康和认知功能的发展。因此，将运动融入日常生活中，不仅有助于身体健康，还能提升我们的心理素质和生活质量。"
                            )
                        )
                    }
                )
            }
        }

        // These handlers are set for every channel, even when the target rows and knowledge button
        // are hidden.
        binding.run {
            btnKnowledge.setOnClickListenerWithDelay {
                startActivity(Intent(requireContext(), KnowledgeActivity::class.java))
            }
            // All three rows open the same TargetSetActivity with no extras.
            rlWater.setOnClickListenerWithDelay {
                startActivity(Intent(requireContext(), TargetSetActivity::class.java))
            }
            rlStep.setOnClickListenerWithDelay {
                startActivity(Intent(requireContext(), TargetSetActivity::class.java))
            }
            rlCalories.setOnClickListenerWithDelay {
                startActivity(Intent(requireContext(), TargetSetActivity::class.java))
            }
            btnAddWater.setOnClickListenerWithDelay {
                // Adding a cup is ignored until the water target has been initialised; the same
                // flag decides in refreshTargetTexts whether this button is visible.
                if (PrefsHelper.get(false, "NSTEP_TARGETWATER_INIT")) {
                    // Stores count + 1 under NSTEP_WATER, so 3 cups becomes 4, then redraws the
                    // rows so the new progress shows at once.
                    PrefsHelper.write("NSTEP_WATER", PrefsHelper.getWaterCount() + 1)
                    refreshTargetTexts()
                }
            }
            mustTipsTv.text = unitNames[targetType]
            mustTipsAny.setOnClickListenerWithDelay {
                // Wraps through the three units: with size 3, index 2 goes to (2 + 1) % 3 = 0.
                // Only the label changes, because refreshTargetTexts does not read targetType.
                targetType = (targetType + 1) % unitNames.size
                mustTipsTv.text = unitNames[targetType]
            }
        }

        // Fills the rows once the views and handlers exist; onResume refreshes them again later.
        refreshTargetTexts()
    }

    override fun loadAd() {
        AdHelper.loadAd(requireActivity(), binding.adContainer)
    }

    override fun onResume() {
        super.onResume()
        // Rereads PrefsHelper each time the fragment resumes, so a target changed in
        // TargetSetActivity or a step count that grew in the meantime shows on return.
        refreshTargetTexts()
    }

    /**
     * Each row shows progress once its INIT flag is set; otherwise it shows only the target, e.g.
     * a water target of 8 gives "当前目标8杯". Steps and calories are today's, from the step count.
     */
    private fun refreshTargetTexts() {
        binding.run {
            tvWater.text = if (PrefsHelper.get(false, "NSTEP_TARGETWATER_INIT"))
            { PrefsHelper.formatProgress(PrefsHelper.getWaterCount(), PrefsHelper.getWaterTarget()) } else "当前目标${PrefsHelper.getWaterTarget()}杯"
            btnAddWater.visibleOrGone(PrefsHelper.get(false, "NSTEP_TARGETWATER_INIT"))

            tvStep.text = if(PrefsHelper.get(false, "NSTEP_TARGETSTEPS_INIT"))
            { PrefsHelper.formatProgress(AppUtils.getTodayStepNumber(), PrefsHelper.getStepTarget()) }
            else "当前目标${PrefsHelper.getStepTarget()}步"

            // AppUtils.calculateCalories derives calories from today's steps, and toInt truncates
            // the result before formatting, so 12.9 shows as 12.
            tvCalories.text = if(PrefsHelper.get(false, "NSTEP_TARGETCALORIES_INIT"))
            { PrefsHelper.formatProgress(AppUtils.calculateCalories(AppUtils.getTodayStepNumber()).toInt(), PrefsHelper.getCaloriesTarget()) }
            else "当前目标${PrefsHelper.getCaloriesTarget()}卡"
        }
    }
}
