/*
 * Draws a horizontal zigzag progress bar whose segments rise, stay on the top row, fall or stay on
 * the bottom row, each taking a share of the width equal to its progress over max. Segments behind
 * the progress take their progress color, those ahead take their background color, and the one
 * holding the progress is split at the exact point, with a vertical indicator there. setStickItems
 * fixes the segments and max, and startProgressAnimation then animates from 0 to max over max
 * seconds. When a listener is set, each accepted progress change also drives the training screen
 * reached through it. Below max that means the phase label and countdown; at max it queues the
 * effect sound, adds the cycle to the breath log and either starts the next round or ends
 * training.
 */
package com.ralterix.android.stickprogressbar

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.Property
import android.view.View
import android.view.animation.LinearInterpolator
import com.csks.healthysteps.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.SilenceMediaSource
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan
import progressbar.LineInfo
import progressbar.OnProgressChangedListener
import progressbar.ProgressItem
import progressbar.ProgressItemType
import progressbar.ProgressProperty
import breathe.ProgressChangeListener

class StickProgressBar(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    /**
     * Sum of the segment progress values once setStickItems runs; before that it is the styled
     * attribute value or 100. It can only be set inside the class.
     */
    var max: Float = 100f
        private set
    /**
     * Backing value of progress. The init block writes it directly, so the attribute's start value
     * skips the setter's side effects.
     */
    private var currentProgress: Float = 0f
    var progress: Float
        get() = currentProgress
        set(value) {
            val max = max
            // Rejects values outside 0..max and repeated values, so the value >= max branch below
            // fires only on exactly max and only once per arrival there.
            if (value < 0 || value > max) return
            if (currentProgress == value) return
            // Stored before the lookup because currentItemIndex reads progress, which returns this
            // field.
            currentProgress = value

            // 查找当前进度所在的item
            val index = currentItemIndex
            // progressInItem is the value minus the sum of all earlier items: items 5, 5, 10 and
            // value 12.5 give index 2 and 12.5 - 10 = 2.5. With no items the index is -1 and item
            // stays null.
            val progressInItem: Float
            val item: ProgressItem? = if (index < 0) {
                progressInItem = 0f
                null
            } else {
                val found = stickItems.getOrNull(index)
                if (index > 0) {
                    val sum = stickItems.subList(0, index).sumOf { it.progress.toDouble() }
                    progressInItem = value - sum.toFloat()
                } else {
                    progressInItem = value
                }
                found
            }

            // Drive the training screen that listens to this bar
            val listener = onProgressChangedListener
            // Without a listener only the stored value and the redraw change.
            if (listener != null) {
                // The cast reaches the training activity whose state the rest of this block edits.
                val activity = (listener as ProgressChangeListener).activity
                // The flag is cleared before posting, so firstProgressRunnable is posted once, on
                // the first accepted change.
                if (activity.isFirstProgress) {
                    activity.isFirstProgress = false
                    activity.handler.post(activity.firstProgressRunnable)
                }
                // Reaching max means the whole cycle is done; this branch handles the effect
                // audio, the log and the next round.
                if (value >= max) {
                    // This throws if breatheConfig or its dUrl is null.
                    val dUrl = activity.breatheConfig?.dUrl!!
                    val playerController = activity.playerHolder
                    // The effect source is a 100 000 microsecond (0.1 s) silence followed by the
                    // media at dUrl; it is set on the effect player and started.
                    val source = ConcatenatingMediaSource()
                    source.addMediaSource(SilenceMediaSource(100L * 1000))
                    source.addMediaSource(
                        playerController.mediaSourceFactory.value.createMediaSource(MediaItem.fromUri(dUrl))
                    )
                    playerController.effectPlayer.value.setMediaSource(source)
                    playerController.startAll()
                    val breatheLog = activity.logUpdate
                    // forNum is incremented before the comparison, so the roundIndex entry is
                    // used only while forNum is still below the round count; after that the last
                    // round is added.
                    breatheLog.forNum = breatheLog.forNum + 1
                    // Add the finished cycle's durations, or the last config's once all configs are used
                    val config = if (breatheLog.forNum < activity.rounds.size) {
                        activity.rounds[activity.roundIndex]
                    } else {
                        activity.rounds[activity.rounds.size - 1]
                    }
                    // Each finished cycle adds the chosen config's four phase durations to the
                    // running totals, so a config inhale of 4 on a logged 8 gives 12.
                    val inhale = breatheLog.inhale
                    breatheLog.inhale = config.inhale + inhale
                    val breathHolding = breatheLog.breathHolding
                    breatheLog.breathHolding = config.breath_holding + breathHolding
                    val exhale = breatheLog.exhale
                    breatheLog.exhale = config.exhale + exhale
                    val holdBreath = breatheLog.holdBreath
                    breatheLog.holdBreath = config.hold_breath + holdBreath

                    // The total countdown continues from what is left after the finished cycles.
                    activity.totalSecondsLeft = activity.secondsLeftAfter(activity.currentRound + 1)
                    // With more than one cycle the bar either advances to the next round or, on
                    // the last round, ends. A cycleCount of one ends at once, and zero or less
                    // does nothing more.
                    val totalRounds = activity.cycleCount
                    if (totalRounds > 1) {
                        val currentRound = activity.currentRound
                        val lastRound = totalRounds - 1
                        if (currentRound < lastRound) {
                            activity.currentRound = currentRound + 1
                            // roundIndex stops at the last rate, so any extra rounds reuse it.
                            if (activity.roundIndex < activity.rounds.size - 1) {
                                activity.roundIndex++
                            } else if (activity.roundIndex >= activity.rounds.size - 1) {
                                activity.roundIndex = activity.rounds.size - 1
                            }
                            // Runs before startProgressAnimation, which reads max at call time.
                            activity.setupStickBar()
                            val cUrl = activity.breatheConfig?.cUrl!!
                            val nextConfig = activity.rounds[activity.roundIndex]
                            // Plays the cue at cUrl with the next round's inhale, hold and exhale
                            // durations converted by toMillis.
                            playerController.playWithSilence(
                                longArrayOf(
                                    TrainingActivity.toMillis(nextConfig.inhale),
                                    TrainingActivity.toMillis(nextConfig.breath_holding),
                                    TrainingActivity.toMillis(nextConfig.exhale),
                                ),
                                cUrl
                            )
                            playerController.startAll()
                            activity.binding.stickBar.startProgressAnimation()
                            // Each removeMessages clears a pending message of that kind before a
                            // fresh one (what 2 or 3, obj 1) is sent, so a stale one is not left
                            // queued beside it.
                            activity.handler.removeMessages(2)
                            activity.handler.sendMessage(activity.handler.obtainMessage(2, 1))
                            activity.handler.removeMessages(3)
                            activity.handler.sendMessage(activity.handler.obtainMessage(3, 1))
                        } else if (currentRound == lastRound) {
                            // removeCallbacksAndMessages(null) drops every pending runnable and
                            // message on the handler before training stops and the completion step
                            // runs.
                            activity.handler.removeCallbacksAndMessages(null)
                            activity.stopTraining()
                            TrainingActivity.completeTraining(activity, true)
                        }
                    } else if (totalRounds == 1) {
                        activity.handler.removeCallbacksAndMessages(null)
                        activity.stopTraining()
                        TrainingActivity.completeTraining(activity, true)
                    }
                } else {
                    // Below max the label follows the current item's type, with a fixed text per
                    // type; a null item leaves it unchanged.
                    when (item?.type) {
                        ProgressItemType.Up -> activity.binding.tvName.text = "\u5438\u6c14"
                        ProgressItemType.Top -> activity.binding.tvName.text = "\u95ed\u6c14"
                        ProgressItemType.Down -> activity.binding.tvName.text = "\u547c\u6c14"
                        ProgressItemType.Bottom -> activity.binding.tvName.text = "\u5c4f\u6c14"
                        else -> {
                        }
                    }
                    val itemProgress = item?.progress!!
                    val remaining = itemProgress - progressInItem
                    // The phase countdown shows the whole seconds left in the item: item 4 with
                    // progressInItem 1.5 gives 3.
                    activity.countDownSeconds = ceil(remaining).toInt()
                }
            }
            // Redraws after every accepted change, with or without a listener.
            invalidate()
        }
    /**
     * Public. When it is set, the progress setter treats it as a ProgressChangeListener.
     */
    var onProgressChangedListener: OnProgressChangedListener? = null
    /**
     * Holds the latest animator created by startProgressAnimation.
     */
    var progressAnimator: ObjectAnimator? = null

    /**
     * Color pairs per segment kind. onDraw picks a pair by item type, and init fills them from
     * styled attributes with chained fallbacks.
     */
    private var backgroundColor = 0
    private var progressColor = 0
    private var upBackgroundColor = 0
    private var upProgressColor = 0
    private var downBackgroundColor = 0
    private var downProgressColor = 0
    private var topBackgroundColor = 0
    private var topProgressColor = 0

    private var strokeWidth = 0f

    /**
     * Controls the vertical indicator line and thumb, which are drawn only at the segment that
     * holds the progress.
     */
    private var indicatorVisible = true
    private var indicatorWidth = 0f
    private var indicatorColor = 0

    // 接头处画的圆圈半径
    private var joinRadius = 0f

    // 接头圆心到两条线段的延长线的距离
    private var joinMargin = 0f

    private var thumbColor = 0
    private var thumbRadius = 0f

    /**
     * A single Paint is reused for every shape. resetPaint clears it between uses so stroke
     * settings from one shape do not carry into the next.
     */
    private val paint = Paint()

    /**
     * Segments in left-to-right order; each item's progress is its share of max and of the width.
     */
    private val stickItems = mutableListOf<ProgressItem>()

    /**
     * Width minus one join radius at each end, so the first and last join circles stay inside the
     * view: width 220 and radius 10 give 200.
     */
    private val availableWidth: Float
        get() = width - joinRadius * 2

    private val availableHeight: Float
        get() = height - joinRadius * 2

    /**
     * Scratch output of computeLine. Callers read it right after the call, because a later call
     * overwrites it.
     */
    private val lineInfo: LineInfo by lazy { LineInfo() }

    init {
        // Without attrs, every color and size stays at zero, max stays 100 and the indicator stays
        // visible.
        attrs?.let {
            // Attributes are read by index from the StickProgressBar styleable, and the array is
            // recycled at the end as TypedArray requires.
            context.obtainStyledAttributes(it, R.styleable.StickProgressBar).run {
                max = getFloat(7, 100f)
                currentProgress = getFloat(8, 0f)

                val defaultBackgroundColor =
                    context.getColor(R.color.defaultStickBackgroundColor)
                val defaultProgressColor =
                    context.getColor(R.color.defaultStickProgressColor)
                // These local up colors shadow the fields of the same names, hence the
                // this@StickProgressBar qualifiers. They fall back to the default resource colors
                // and serve as the fallback for every other color pair.
                val upBackgroundColor = getColor(
                    0,
                    defaultBackgroundColor
                )
                val upProgressColor = getColor(
                    9,
                    defaultProgressColor
                )
                this@StickProgressBar.backgroundColor = getColor(
                    17,
                    upBackgroundColor
                )
                this@StickProgressBar.progressColor = getColor(
                    18,
                    upProgressColor
                )

                this@StickProgressBar.upBackgroundColor = getColor(
                    3,
                    upBackgroundColor
                )
                this@StickProgressBar.upProgressColor =
                    getColor(
                        4,
                        upProgressColor
                    )

                this@StickProgressBar.downBackgroundColor = getColor(
                    15,
                    upBackgroundColor
                )
                this@StickProgressBar.downProgressColor =
                    getColor(
                        16,
                        upProgressColor
                    )

                this@StickProgressBar.topBackgroundColor = getColor(
                    1,
                    upBackgroundColor
                )
                this@StickProgressBar.topProgressColor =
                    getColor(
                        2,
                        upProgressColor
                    )

                strokeWidth = getDimension(
                    14,
                    resources.getDimension(R.dimen.stickProgressStrokeWidth)
                )
                val defaultRadius =
                    resources.getDimension(R.dimen.stickProgressRadius)
                getDimension(
                    10,
                    defaultRadius
                ).run {
                    CornerPathEffect(this)
                }

                indicatorVisible = getBoolean(11, true)
                indicatorWidth = getDimension(
                    20,
                    resources.getDimension(R.dimen.stickIndicatorWidth)
                )
                indicatorColor = getColor(
                    19,
                    context.getColor(R.color.defaultStickIndicatorColor)
                )

                joinRadius = getDimension(
                    13,
                    resources.getDimension(R.dimen.stickJoinRadius)
                )
                joinMargin = getDimension(
                    12,
                    resources.getDimension(R.dimen.stickJoinMargin)
                )

                thumbColor = getColor(5, context.getColor(R.color.stickIndicatorThumbColor))
                // The thumb radius falls back to the same dimension as joinRadius.
                thumbRadius = getDimension(6, resources.getDimension(R.dimen.stickJoinRadius))

                recycle()
            }
        }

        // The layout editor shows four 10-unit items, one of each type, giving max 40.
        if (isInEditMode) {
            setStickItems(
                listOf(
                    ProgressItem(ProgressItemType.Up, 10f),
                    ProgressItem(ProgressItemType.Top, 10f),
                    ProgressItem(ProgressItemType.Down, 10f),
                    ProgressItem(ProgressItemType.Bottom, 10f),
                )
            )
        }
    }

    /**
     * Walks cumulative ranges [start, start + item.progress]. Ranges share endpoints, so a value
     * on a boundary matches the later item: items 10, 10 and progress 10 give 1. Returns -1 with
     * no items and 0 if nothing matches.
     */
    private val currentItemIndex: Int
        get() {
            if (stickItems.isEmpty()) return -1

            // The last item whose range contains the progress wins
            var progressMin = 0f
            var progressMax: Float
            var matchIndex = 0
            stickItems.forEachIndexed { index, progressItem ->
                progressMax = progressMin + progressItem.progress

                val p = progress
                if (p in progressMin..progressMax) {
                    matchIndex = index
                }

                progressMin = progressMax
            }
            return matchIndex
        }

    /**
     * Shortens the segment from (fromX, fromY) to (toX, toY) by joinMargin + joinRadius at each
     * end along its direction, and stores the result in lineInfo so the line stops short of the
     * join circles. With radius 4 and margin 2, a 45 degree segment loses about 4.24 px in x and
     * in y at each end; flat Top and Bottom segments lose 6 px in x only.
     */
    fun computeLine(
        fromX: Float,
        fromY: Float,
        toX: Float,
        toY: Float,
        item: ProgressItem,
    ) {
        // Uses the slope's magnitude; the sign of the vertical move comes from the item type
        // below. When fromX equals toX the ratio is infinite and atan gives a right angle, so the
        // whole shift goes vertical.
        val tan = abs(toY - fromY) / abs(toX - fromX)
        val atan = atan(tan)
        val cos = cos(atan)
        // Distance trimmed from each end of the segment.
        val y = joinMargin + joinRadius
        val lineFromX = fromX + cos * y
        var lineFromY = fromY
        val lineToX = toX - cos * y
        var lineToY = toY

        when (item.type) {
            // Up rises from bottom to top, so its start moves up and its end moves down; Down runs
            // the other way.
            ProgressItemType.Up -> {
                lineFromY = fromY - sin(atan) * y
            }

            ProgressItemType.Down -> {
                lineFromY = fromY + sin(atan) * y
            }

            else -> {
            }
        }

        when (item.type) {
            ProgressItemType.Up -> {
                lineToY = toY + sin(atan) * y
            }

            ProgressItemType.Down -> {
                lineToY = toY - sin(atan) * y
            }

            else -> {

            }
        }

        lineInfo.fromX = lineFromX
        lineInfo.fromY = lineFromY
        lineInfo.toX = lineToX
        lineInfo.toY = lineToY
    }

    /**
     * Draws a whole segment in one color: filled circles at both ends, then the trimmed line from
     * computeLine with the configured stroke width and round caps.
     */
    fun drawStick(
        item: ProgressItem,
        color: Int,
        canvas: Canvas,
        fromX: Float,
        fromY: Float,
        toX: Float,
        toY: Float,
    ) {
        resetPaint()
        paint.color = color
        canvas.drawCircle(fromX, fromY, joinRadius, paint)
        canvas.drawCircle(toX, toY, joinRadius, paint)
        computeLine(fromX, fromY, toX, toY, item)
        resetPaint()
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = color
        val lineInfo = lineInfo
        canvas.drawLine(lineInfo.fromX, lineInfo.fromY, lineInfo.toX, lineInfo.toY, paint)
    }

    /**
     * Clears every Paint setting, then restores anti-aliasing and fill style; callers set color,
     * width and cap afterwards.
     */
    fun resetPaint() {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL // 填充模式或者描边模式(STROKE)
    }

    /**
     * Animates from 0 to max at a linear rate through PROGRESS_PROPERTY, so max 12 gives 12 000
     * ms. Because max is read at call time, items set earlier decide the duration.
     */
    fun startProgressAnimation() {
        progressAnimator = ObjectAnimator.ofFloat(
            this,
            PROGRESS_PROPERTY, 0f, max
        ).apply {
            duration = (max * 1000).toLong()
            interpolator = LinearInterpolator()
        }
        progressAnimator?.start()
    }

    /**
     * Draws each segment in list order while tracking its cumulative range. A segment ahead of
     * progress uses its background color, one behind uses its progress color, and the one
     * containing progress is split at the exact point.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (stickItems.isEmpty()) return

        var progressMin = 0f
        var progressMax: Float
        stickItems.forEach { item ->
            progressMax = progressMin + item.progress

            val availableWidth = availableWidth
            // x positions scale by max: width 220, radius 10 and items 5, 5, 10 give the second
            // item startX 10 + 5/20 * 200 = 60 and endX 110.
            val progressItemWidth = item.progress / max * availableWidth

            val startX = joinRadius + progressMin / max * availableWidth
            val endX = startX + progressItemWidth
            // Up climbs from the bottom join row to the top one and Down falls back, while Top and
            // Bottom stay on the top and bottom rows.
            val startY = when (item.type) {
                ProgressItemType.Up -> {
                    height - joinRadius
                }

                ProgressItemType.Top -> {
                    joinRadius
                }

                ProgressItemType.Down -> {
                    joinRadius
                }

                ProgressItemType.Bottom -> {
                    height - joinRadius
                }
            }
            val endY = when (item.type) {
                ProgressItemType.Up -> {
                    joinRadius
                }

                ProgressItemType.Top -> {
                    joinRadius
                }

                ProgressItemType.Down -> {
                    height - joinRadius
                }

                ProgressItemType.Bottom -> {
                    height - joinRadius
                }
            }

            val progressColor = when (item.type) {
                ProgressItemType.Up -> {
                    progressColor
                }

                ProgressItemType.Top -> {
                    upProgressColor
                }

                ProgressItemType.Down -> {
                    downProgressColor
                }

                ProgressItemType.Bottom -> {
                    topProgressColor
                }
            }
            val backgroundColor = when (item.type) {
                ProgressItemType.Up -> {
                    backgroundColor
                }

                ProgressItemType.Top -> {
                    upBackgroundColor
                }

                ProgressItemType.Down -> {
                    downBackgroundColor
                }

                ProgressItemType.Bottom -> {
                    topBackgroundColor
                }
            }

            Log.d("StickProgressBar", "drawItem $item min $progressMin , max $progressMax, progress $progress")
            // A boundary value such as progress equal to progressMax falls to the split branch,
            // not the finished one.
            if (progress < progressMin) {
                // 不在范围内
                drawStick(
                    item,
                    backgroundColor,
                    canvas,
                    startX,
                    startY,
                    endX,
                    endY,
                )
            } else if (progress > progressMax) {
                // 不在范围内
                drawStick(
                    item,
                    progressColor,
                    canvas,
                    startX,
                    startY,
                    endX,
                    endY,
                )
            } else {
                // 在范围内，已处理
                // 先画0到准确位置的长度，然后画从准确位置到item.progress的长度，然后再是背景色
                // 先拿尖区分左右上
                computeLine(startX, startY, endX, endY, item)
                // Covered horizontal width in px, measured from the untrimmed start.
                val progressWidth = progress - progressMin
                val progressItemWidth = progressWidth / max * availableWidth
                val tan = abs(endY - startY) / abs(endX - startX)
                val atan = atan(tan)
                // tan(atan(t)) is t, so this is the vertical offset for the covered horizontal
                // distance. Top and Bottom are flat and keep startY.
                val heightPx = tan(atan) * progressItemWidth
                // The filled line begins at the trimmed start from lineInfo but ends at the exact
                // point on the untrimmed segment.
                val pointFromX = lineInfo.fromX
                val pointFromY = lineInfo.fromY
                val pointToX = startX + progressItemWidth
                val pointToY = when (item.type) {
                    ProgressItemType.Up -> {
                        startY - heightPx
                    }

                    ProgressItemType.Top -> {
                        startY
                    }

                    ProgressItemType.Down -> {
                        startY + heightPx
                    }

                    ProgressItemType.Bottom -> {
                        startY
                    }
                }

                // 先画0到准确位置的长度
                resetPaint()
                paint.color = progressColor
                canvas.drawCircle(startX, startY, joinRadius, paint)
                // Skipped while the exact point is still inside the trimmed-off start, so no
                // backwards line is drawn.
                if (pointToX > pointFromX) {
                    resetPaint()
                    paint.strokeWidth = strokeWidth
                    paint.strokeCap = Paint.Cap.ROUND
                    paint.color = progressColor
                    canvas.drawLine(
                        pointFromX,
                        pointFromY,
                        pointToX,
                        pointToY, paint
                    )
                }

                // The rest of the segment, up to the trimmed end, gets the background color.
                if (pointToX < lineInfo.toX) {
                    resetPaint()
                    paint.strokeWidth = strokeWidth
                    paint.strokeCap = Paint.Cap.ROUND
                    paint.color = backgroundColor
                    val lineInfo = lineInfo
                    canvas.drawLine(
                        pointToX,
                        pointToY, lineInfo.toX, lineInfo.toY, paint
                    )
                }
                // The end circle is filled with the progress color only once the point reaches
                // endX, which happens when progress equals progressMax.
                paint.color = if (pointToX < endX) {
                    backgroundColor
                } else {
                    progressColor
                }
                canvas.drawCircle(endX, endY, joinRadius, paint)

                if (indicatorVisible) {
                    resetPaint()
                    paint.color = indicatorColor
                    paint.strokeWidth = indicatorWidth
                    // The indicator spans the full view height at the exact x, and the thumb sits
                    // on the segment at that point.
                    canvas.drawLine(pointToX, 0f, pointToX, height.toFloat(), paint)

                    // Draw Indicator Thumb
                    resetPaint()
                    paint.color = thumbColor
                    canvas.drawCircle(pointToX, pointToY, thumbRadius, paint)
                }
            }

            // This item's end becomes the next item's start.
            progressMin = progressMax
        }
    }

    companion object {
        /**
         * Property named progress, used by the ObjectAnimator in startProgressAnimation.
         */
        val PROGRESS_PROPERTY: Property<StickProgressBar, Float> = ProgressProperty(
            Float::class.java,
            "progress"
        )
    }

    /**
     * Replaces the segments and sets max to their sum, so 4, 2, 4 gives 10. Progress is kept as it
     * is, then the view redraws.
     */
    fun setStickItems(items: List<ProgressItem>) {
        this.stickItems.clear()
        this.stickItems.addAll(items)
        max = items.sumOf { it.progress.toDouble() }.toFloat()
        invalidate()
    }
}
