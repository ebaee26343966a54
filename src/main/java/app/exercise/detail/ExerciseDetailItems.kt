/*
 * Builds the static content of several exercise detail screens as flat lists of DetailItem, each
 * list a vertical run of text items and spacer items. Every function is @JvmStatic, so Java code
 * can call it on ExerciseDetailItems directly. Each call builds a new ArrayList with arrayListOf,
 * so callers never share one list. The object holds no state and the functions need no call order.
 * Headings, body text, colours and spacing all come from R resources looked up while a list is
 * built, so each item keeps the values resolved at that moment, and calling again repeats every
 * lookup.
 */
package app.exercise.detail

import androidx.core.content.ContextCompat
import androidx.room.util.ResourceHelpers
import com.bumptech.glide.AppHelpers
import com.bumptech.glide.UiHelpers
import com.bumptech.glide.ContextHelpers
import com.csks.healthysteps.R
import detail.DetailItem

// EXERCISE CLASS
// Item ids: 0 = text, 1 = text with background color, 2 = gap
object ExerciseDetailItems {

    /**
     * Returns the only list here with two heading levels and with no id 1 item and no coloured
     * opening gap. Only the four top headings set labelVisible and gradientLabelBackgroundColor,
     * from the breathe_effectiveness_title_line colour, and they start at margin_start_1. Sub
     * headings 3_a to 3_g take the sub_title text size and titleLineVisibility but no label. Like
     * every content item in this list, they start at margin_start_2, so content sits indented
     * under the top headings. The other three functions instead start content at margin_start_1,
     * the same as their headings. An item copied between functions therefore changes indent unless
     * its start margin is adjusted.
     */
    @JvmStatic
    fun breatheEffectivenessItems():List<DetailItem>{
        // The list holds 42 items in a fixed rhythm. It opens with a 28 gap, then four top
        // headings, title_1 to title_4, each followed by a 10 gap and its content text, with a 20
        // gap before every heading after the first. Heading 3 has no single content line. Instead,
        // seven sub blocks 3_a to 3_g follow it, each built as a 10 gap, a sub heading, a 4 gap
        // and the matching content_3_x text. The values passed to ContextHelpers.dpToPx step down from 20 to 10 to 4
        // as the nesting deepens. A new sub block inserted before title_4 therefore needs the 10
        // and 4 pair, not the 20 and 10 used between top headings. The list ends on content_4 with
        // no trailing gap. Spacing lives in separate id 2 items rather than in text margins, so
        // deleting a block means deleting one neighbouring gap as well, or two gaps end up next to
        // each other.
        return arrayListOf(
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(28)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_1),
                titleLineVisibility = true,
                gradientLabelBackgroundColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_effectiveness_title_line),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                labelVisible = true,
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_2),
                titleLineVisibility = true,
                gradientLabelBackgroundColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_effectiveness_title_line),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                labelVisible = true,
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3),
                titleLineVisibility = true,
                gradientLabelBackgroundColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_effectiveness_title_line),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                labelVisible = true,
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_a),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_a),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_b),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_b),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_c),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_c),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_d),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_d),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_e),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_e),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_f),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_f),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_3_g),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_sub_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(4)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_3_g),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_title_4),
                titleLineVisibility = true,
                gradientLabelBackgroundColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_breathe_effectiveness_title_line),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                labelVisible = true,
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_breathe_effectiveness_content_4),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_2),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            )
        )
    }

    /**
     * The first four items are repeated word for word in safetyRuleItems and summerTipItems, apart
     * from the string of the id 1 item. Only the first gap sets gapBackgroundColor, resolved from
     * windowBackgroundColor through ContextCompat.getColor with ContextHelpers.appContext(). The text colours are taken
     * through AppHelpers.appContext() instead, so the two kinds of colour are looked up by different calls. The 10
     * gap right after it leaves gapBackgroundColor at DetailItem's default. The id 1 item passes
     * title alone, so its size, colour and margins are whatever DetailItem defaults to, not the
     * values the id 0 items pass. Restyling the id 0 items does not touch it.
     */
    @JvmStatic
    fun winterTipItems():List<DetailItem>{
        // After the shared opening, six sections follow, title_1 to title_6, each laid out as a 20
        // gap, a heading, a 10 gap and the content text. For title_1, the 20 gap is the one
        // already placed after the id 1 item, so the list has 4 + 3 + 5 × 4 = 27 items and ends on
        // content_6 with no trailing gap. Headings here set titleLineVisibility but neither
        // labelVisible nor gradientLabelBackgroundColor, so DetailItem's defaults apply to those.
        // Adding a title_7 means appending four items after content_6 (20 gap, heading, 10 gap,
        // content) and adding the matching string resources.
        return arrayListOf(
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(8),
                gapBackgroundColor = ContextCompat.getColor(ContextHelpers.appContext(), R.color.windowBackgroundColor)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 1,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_text_with_bg),
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_title_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_content_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_title_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_content_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_title_3),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_content_3),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_title_4),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_content_4),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_title_5),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_content_5),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_title_6),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_winter_tip_content_6),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            )
        )
    }

    /**
     * Builds the shortest list of the four. It has the shared opening of two gaps, the id 1 text
     * and a 20 gap, then three heading and content sections, 4 + 3 + 2 × 4 = 15 items in all. It
     * uses the same item settings as winterTipItems and summerTipItems, with string resources
     * under the safe_ruler prefix. Every title and content index used must exist as an R.string
     * field, or the file does not compile.
     */
    @JvmStatic
    fun safetyRuleItems():List<DetailItem>{
        // The three sections follow the rhythm heading, 10 gap, content, with a 20 gap between one
        // content item and the next heading. The list ends on content_3 without a trailing gap.
        // Nothing is factored into a helper, so a change to the heading or content style, or to
        // the opening four items, has to be repeated by hand in winterTipItems and summerTipItems
        // to keep the three lists alike. Worked count for a fourth section: appending a 20 gap,
        // title_4, a 10 gap and content_4 takes the list from 15 to 19 items.
        return arrayListOf(
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(8),
                gapBackgroundColor = ContextCompat.getColor(ContextHelpers.appContext(), R.color.windowBackgroundColor)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 1,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_text_with_bg),
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_title_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_content_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_title_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_content_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_title_3),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_safe_ruler_content_3),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            )
        )
    }

    /**
     * Builds the same kind of list as safetyRuleItems with one more section. It has the shared
     * opening four items, then four heading and content sections from the summer_tip strings,
     * giving 4 + 3 + 3 × 4 = 19 items. As in the other two tip lists, headings and content both
     * start at margin_start_1, and only size, colour and the line flag tell them apart. Headings
     * take the title size and colour with titleLineVisibility set. Content takes the content size
     * and colour and leaves titleLineVisibility at its default.
     */
    @JvmStatic
    fun summerTipItems():List<DetailItem>{
        // The list is returned as List, so by type callers get a read-only view, while the runtime
        // object is an ArrayList created for this call alone. A caller that casts and edits it
        // changes only its own copy. The items carry no position field, so their order here is
        // their order in the list. Moving a section therefore means moving its 20 gap, heading, 10
        // gap and content together. Moving the heading alone leaves two gaps adjacent and puts the
        // content under the wrong heading.
        return arrayListOf(
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(8),
                gapBackgroundColor = ContextCompat.getColor(ContextHelpers.appContext(), R.color.windowBackgroundColor)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 1,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_text_with_bg),
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_title_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_content_1),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_title_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_content_2),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_title_3),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_content_3),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(20)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_title_4),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_title),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_title),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end),
                titleLineVisibility = true
            ),
            DetailItem(
                id = 2,
                gapHeight = ContextHelpers.dpToPx(10)
            ),
            DetailItem(
                id = 0,
                title = UiHelpers.string(R.string.exercise_class_detail_summer_tip_content_4),
                titleSize = ResourceHelpers.textSizeSp(R.dimen.sp_exercise_class_detail_item_content),
                titleColor = AppHelpers.appContext().getColor(R.color.exercise_class_detail_item_content),
                titleStartMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_start_1),
                titleEndMargin = ResourceHelpers.dimensionPx(R.dimen.dp_exercise_class_detail_item_margin_end)
            )
        )
    }
}
