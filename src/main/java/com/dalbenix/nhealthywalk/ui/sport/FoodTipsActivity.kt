/*
 * Fills a single tip screen from the integer "index" intent extra, where the values 1 through 9
 * each pick a fixed piece of diet or exercise advice. initView runs the whole flow. It sets up the
 * status bar and top padding and wires the back button. A first when then fills the header title,
 * subtitle and image, or for 8 and 9 changes which sections are visible. A second when builds the
 * styled body text for tvContent. All tip text and drawables are constants in this class, loadAd
 * hands ad loading to AdHelper, and inflateBinding supplies the binding the other methods read
 * through binding.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import ads.AdHelper

import org.koin.core.component.KoinComponent

import com.bumptech.glide.UiHelpers
import com.bumptech.glide.ContextHelpers
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.ActivityFoodTipBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

import app.common.setClickListenerWithDelay
import app.common.show
import app.common.hide

import org.koin.core.Koin

import spans.SpanUtils

import styles.TextStyles

/**
 * The activity is a KoinComponent so that injection inside it goes through the getKoin override
 * below rather than the default global instance.
 */
class FoodTipsActivity : BaseActivity<ActivityFoodTipBinding>(), KoinComponent {

    /**
     * Returns whatever UiHelpers.koin() provides, so every Koin lookup made from this activity
     * resolves against that instance.
     */
    override fun getKoin(): Koin {
        return UiHelpers.koin()
    }

    /**
     * Ad loading is handed entirely to AdHelper with this activity as its argument; the activity
     * itself holds no ad state.
     */
    override fun loadAd() {
        AdHelper.load(this)
    }

    /**
     * Reads every view through the binding that inflateBinding creates. Two when blocks switch on
     * the same index: the first sets header views and visibility, the second sets the body text.
     * Index 8 has a header branch but no body branch, so it reaches the body block's else.
     */
    override fun initView() {
        // statusBarDarkFont(false) is configured before init(), which applies the settings to this
        // activity's window, so the status bar icons are drawn light.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        // Push the content below the status bar
        val root = binding.root
        // The height is measured at runtime because it differs between devices; it is used only to
        // build the top padding below.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The top padding is replaced, not added to: any top padding set in the layout is dropped
        // for the status bar height plus ContextHelpers.dpToPx(10). Left, right and bottom keep their layout values.
        val topPadding = ContextHelpers.dpToPx(10) + statusBarHeight
        root.setPadding(root.paddingLeft, topPadding, root.paddingRight, root.paddingBottom)
        // Clicking the back arrow calls finish(), closing this screen; 200 is passed to
        // setClickListenerWithDelay as given.
        setClickListenerWithDelay(200, binding.ivBack) { finish() }
        // getIntExtra returns -1 when the extra is missing. With -1, 0 or any negative value no
        // header branch matches, and the index > 0 check below skips the body, so every view keeps
        // what the layout set. Values above 9 also match no header branch, but they do reach the
        // body block, where else clears tvContent.
        val index = intent.getIntExtra("index", -1)
        val tipTop = binding.tipTop
        val ivFood = binding.ivFood
        val tvFoodContent = binding.tvFoodContent
        val tvFoodTitle = binding.tvFoodTitle
        val tvTitle = binding.tvTitle
        // Branches 1 to 7 each set the same three texts and one image: tvTitle and tvFoodTitle get
        // the same heading, tvFoodContent gets a short subtitle, and ivFood gets the drawable
        // numbered like the index. Example: index 3 sets the heading shared with 2 and 4, its own
        // subtitle, and ic_food_tip_alpha3.
        when (index) {
            1 -> {
                tvFoodTitle.text = "运动吃什么补充营养"
                tvFoodContent.text = "保持人体营养均衡"
                tvTitle.text = "运动吃什么补充营养"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha1)
            }
            2 -> {
                tvFoodTitle.text = "运动前吃什么比较好"
                tvFoodContent.text = "—早餐篇—"
                tvTitle.text = "运动前吃什么比较好"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha2)
            }
            3 -> {
                tvFoodTitle.text = "运动前吃什么比较好"
                tvFoodContent.text = "—午餐篇—"
                tvTitle.text = "运动前吃什么比较好"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha3)
            }
            4 -> {
                tvFoodTitle.text = "运动前吃什么比较好"
                tvFoodContent.text = "—晚餐篇—"
                tvTitle.text = "运动前吃什么比较好"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha4)
            }
            5 -> {
                tvFoodTitle.text = "健身必备食谱"
                tvFoodContent.text = "科学膳食，让你能够更好的规划自己的饮食"
                tvTitle.text = "健身必备食谱"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha5)
            }
            6 -> {
                tvFoodTitle.text = "运动饮食有什么忌口"
                tvFoodContent.text = "健身的饮食禁哪些食物"
                tvTitle.text = "运动饮食有什么忌口"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha6)
            }
            7 -> {
                tvFoodTitle.text = "运动后适合吃的食物"
                tvFoodContent.text = "运动后不要马上吃东西"
                tvTitle.text = "运动后适合吃的食物"
                ivFood.setImageResource(R.drawable.ic_food_tip_alpha7)
            }
            // Index 8 sets only the page title and swaps layout sections: the tipTop header and
            // the tvContent body are hidden and clBreath is shown. This page's content therefore
            // comes from that layout section rather than from text built here.
            8 -> {
                tvTitle.text = "运动安全为你守护"
                hide(tipTop)
                hide(binding.tvContent)
                show(binding.clBreath)
            }
            // Index 9 hides the tipTop header but leaves tvContent visible and also shows tv9; its
            // body text is built in the second when.
            9 -> {
                tvTitle.text = "夏季运动注意事项"
                show(binding.tv9)
                hide(tipTop)
            }
        }
        // Guards the body block so that a missing or non-positive index leaves tvContent exactly
        // as the layout defined it.
        if (index > 0) {
            // The body text view is looked up once here and shared by every branch below.
            val content = requireBinding().tvContent
            // Every branch that builds text ends by assigning content.text. Indexes without a
            // branch here, which are 8 and anything above 9, fall to else and get an empty string;
            // for 8 that view has already been hidden above.
            when (index) {
                1 -> {
                    // Each tip's body is assembled in a fresh SpannableStringBuilder, with pieces
                    // appended in display order. Styling comes from the TextStyles helpers rather
                    // than from spans set in this class.
                    val body = SpannableStringBuilder()
                    // appendSpanText receives the builder, a styled heading and a plain body
                    // string, and the trailing .append("\n") acts on the value it returns. Each
                    // body string already ends in a newline, so when that value is the builder,
                    // the extra newline leaves a blank line between entries. The headings in this
                    // branch carry no newline of their own.
                    SpanUtils.appendSpanText(body, TextStyles.heading("补充碳水化合物："),
                        "如米饭、面条、麦片、玉米、燕麦、红薯、水果等，碳水化合物是运动时肌肉的主要能量来源，被人体消化后转化为葡萄糖进入血液循环。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("补充蛋白质："),
                        "如鸡蛋、牛奶、酸奶、鸡肉、猪肉、鱼肉、海鲜、豆制品、坚果等，蛋白质是人体必需的营养物质之一，它可以帮助维护身体组织的生长修复。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("补充水分："),
                        "运动时身体会流失大量的水分，确保每天摄入足够的水分，可以帮助保持身体的水平衡，此外，我们还可以通过水果、蔬菜、汤类等来补充水分。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("补充维生素："),
                        "也就是多吃蔬菜和水果，如胡萝卜、南瓜、菠菜、番茄、草莓、奇异果、西红柿、西兰花等等，不同的食物中维生素含量不同，建议多样搭配。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("少吃多餐："),
                        "一天中适度频繁进食有助于稳定血糖水平，每次不需要进食大量的食物，但每顿饭和零食都应该含有蛋白质、复合碳水化合物、蔬菜和健康脂肪。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("细嚼慢咽："),
                        "进食时细嚼慢咽有助于让食物与消化液更好的融合，从而更好的被消化和吸收，可以通过细嚼慢咽或在进食时停下来喝杯水，来监测你的饱腹感。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("运动前的饮食："),
                        "运动前可以吃一些容易消化的食物，比如燕麦、全麦面包、土豆、红薯、鸡蛋等，为身体“充电”，同时也能降低运动后的疲劳感和饥饿感。\n").append("\n")
                    // SpannedString copies the builder's text and spans into an immutable value,
                    // so the view holds a fixed snapshot and the builder can be dropped.
                    content.text = SpannedString(body)
                }
                2 -> {
                    val body = SpannableStringBuilder()
                    // The two full-width spaces placed before each plain paragraph indent its
                    // first line. Headed entries added through appendSpanText do not get them.
                    body.append("　　")
                    body.append(TextStyles.paragraph("早上运动前可以吃比较容易消化、热量较高的食物，但是需要注意不要一次性吃得太多，吃完后应暂时休息，再进行运动，避免引起腹部不适症状。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("在早上运动之前可以吃适量容易消化，并且热量较高的食物，比如小米粥、蔬菜粥、软面条、鸡蛋羹等，这类食物易消化，对胃肠道负担小。还可以吃适量的糖果、巧克力、蛋糕等，能为之后的运动提供充足的能量，有助于预防低血糖现象。但是，早上运动前不建议一次性吃得太多，而且通常在进食后需暂时休息后，才能进行运动，以免导致恶心、呕吐、胃下垂等不良后果，影响身体健康.\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("一般吃鸡蛋、面包、燕麦粥、瘦肉、苹果等食物比较好，通常无需吃药物。如有不适症状，建议及时就医。\n")).append("\n")
                    // Headings in this branch end in \n, so each numbered food name is separated
                    // from its description by a line break. Under indexes 1, 3, 4, 6 and 7 the
                    // heading strings have no such break.
                    SpanUtils.appendSpanText(body, TextStyles.heading("1、鸡蛋：\n"),
                        "鸡蛋的营养价值比较高，其中含有多种人体必需的营养物质，比如蛋白质、多种维生素、矿物质等。晨跑前适当的吃一些鸡蛋，能够为身体补充能量。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("2、面包：\n"),
                        "面包主要是用牛奶、鸡蛋、糖等为主要原料加工制作而成，晨跑前适当的吃一些面包，可以为身体提供碳水化合物，有助于增强饱腹感，防止饥饿。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("3、燕麦粥：\n"),
                        "燕麦中含有大量的纤维，同时也含有蛋白质、碳水化合物、维生素以及矿物质等。这些营养元素可以为身体提供需要的能量，支持身体各种机能的正常运作，跑步前适当吃一些对身体有益处。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("4、瘦肉：\n"),
                        "比如瘦猪肉、瘦牛肉、鸡肉、鱼肉等，其中所含有的蛋白质和微量元素，能够满足身体所需。跑步前适当的吃一些，有助于增强体质。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("5、苹果：\n"),
                        "属于一种常见水果，其中含有丰富的维生素C、果糖、纤维素、矿物质等成分。晨跑前吃一个苹果，可以为身体补充能量，预防低血糖的情况出现。\n").append("\n")
                    content.text = SpannedString(body)
                }
                // Index 3 opens and closes with indented paragraphs around four headed entries.
                // Like the other sections, the closing paragraph is followed by an extra newline.
                3 -> {
                    val body = SpannableStringBuilder()
                    body.append("　　")
                    body.append(TextStyles.paragraph("中午健身，可以选择清淡易消化的食物、富含蛋白质的食物、碳水化合物的食物，以及低热量的食物等，可以补充机体所需能量，并且可以增强体质。\n")).append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("清淡易消化的食物："),
                        "中午时可以选择小米粥、大米粥、燕麦粥、山药粥等易消化的食物，此类食物不仅容易吸收，其中含有的营养成分也比较丰富，比如蛋白质、碳水化合物、维生素等，适量食用不会加重胃肠负担，还可以补充身体所需营养;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("富含蛋白质的食物："),
                        "中午时可以多吃富含蛋白质的食物，比如鱼肉、鸡肉、牛肉、鸡蛋、牛奶等，此类食物营养丰富，蛋白质可以为机体补充能量，增加饱腹感，可以减少其他主食的摄入量;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("富含碳水化合物的食物："),
                        "中午时可以适当吃面包、馒头、米饭等富含碳水化合物的食物，碳水化合物是人体必需的营养物质，可为机体提供能量，从而增加饱腹感;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("低热量的食物："),
                        "低热量的食物包括粗纤维谷物、荞麦面、玉米面等，吃了以后容易增加饱腹感，而且其中的脂肪含量比较低，不会导致长胖，适合减肥的人群食用。\n").append("\n")
                    body.append("　　")
                    body.append(TextStyles.paragraph("另外，如果中午吃完饭就立即午休，可能会影响到食物消化吸收，也可能会导致肥胖。所以建议吃完饭半小时左右再午休，可减少对身体的影响。在日常生活中，除了注意饮食合理以外，还要注意适当进行运动，增加运动消耗热量，有利于身体健康。\n")).append("\n")
                    content.text = SpannedString(body)
                }
                // Index 4 has the same shape as index 3: an opening paragraph, five headed
                // entries, and a closing paragraph whose string is the same one used under index
                // 3.
                4 -> {
                    val body = SpannableStringBuilder()
                    body.append("　　")
                    body.append(TextStyles.paragraph("运动会前一般不能通过吃什么跑得更快，但是建议要做好饮食护理，在运动会前建议吃碳水化合物丰富食物、蛋白质丰富食物、水果和蔬菜、坚果、电解质饮料等比较好，可以提供充足的能量和营养，以提高体力。\n")).append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("碳水化合物丰富食物："),
                        "碳水化合物是身体主要的能源来源。选择消化吸收较快的碳水化合物，如全麦面包、面条、白米饭、燕麦片等。这些食物能够提供持久的能量，帮助在比赛中保持耐力。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("蛋白质丰富食物："),
                        "蛋白质对于肌肉修复和恢复至关重要。摄入适量的高质量蛋白质，如鸡胸肉、鱼类、瘦肉、豆类、坚果和乳制品，蛋白质有助于维持肌肉的健康和功能。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("水果和蔬菜："),
                        "水果和蔬菜是提供维生素、矿物质和抗氧化剂的重要来源。有助于维持身体的正常功能和免疫力。可以选择蓝莓、香蕉、橙子、西兰花、胡萝卜等。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("坚果："),
                        "坚果富含健康的脂肪、蛋白质和纤维。是良好的能量来源，可以提供持久的能量。如杏仁、核桃、花生、南瓜子等。\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("电解质饮料："),
                        "保持良好的水分摄入非常重要，特别是在运动会期间。可以适量补充包含电解质的饮料，可以避免水分和电解质的流失。\n").append("\n")
                    body.append("　　")
                    body.append(TextStyles.paragraph("另外，如果中午吃完饭就立即午休，可能会影响到食物消化吸收，也可能会导致肥胖。所以建议吃完饭半小时左右再午休，可减少对身体的影响。在日常生活中，除了注意饮食合理以外，还要注意适当进行运动，增加运动消耗热量，有利于身体健康。\n")).append("\n")
                    content.text = SpannedString(body)
                }
                // Index 5 builds every line with plain body.append and no appendSpanText. It holds
                // six recipes, each a heading ending in \n followed by three indented paragraphs.
                // Only the third paragraph of each recipe gets a blank line after it, separating
                // it from the next heading.
                5 -> {
                    val body = SpannableStringBuilder()
                    body.append("　　")
                    body.append(TextStyles.paragraph("在追求健康生活方式的今天，健身已成为许多人追求的目标。合理的饮食是健身成功的关键。为您推荐几款适合健身的食谱，帮助您优化饮食结构，健康减脂。\n")).append("\n")
                    // TextStyles.heading's result is passed straight to append here, so a heading
                    // that stands on its own line needs no appendSpanText call.
                    body.append(TextStyles.heading("一、燕麦牛奶粥\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("1. 食材：燕麦、牛奶、鸡蛋、水果（如苹果、香蕉等）、蜂蜜。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("2. 制作方法：将燕麦与牛奶按1：3的比例混合，用中小火煮至燕麦熟软。将鸡蛋打散，加入煮好的燕麦牛奶中，搅拌均匀。最后加入水果和蜂蜜，即可享用。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("3. 营养解析：燕麦富含膳食纤维，有助于消化，降低胆固醇。牛奶提供优质蛋白质，增强饱腹感。鸡蛋含有丰富的蛋白质和维生素，水果提供维生素和矿物质，蜂蜜提供天然糖分。\n")).append("\n")
                    body.append(TextStyles.heading("二、番茄炒蛋\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("1. 食材：番茄、鸡蛋、蒜瓣、葱花、盐、食用油。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("2. 制作方法：将番茄洗净切块，鸡蛋打散备用。锅中加油，下蒜末爆香，加入番茄翻炒至出汁。倒入鸡蛋，快速翻炒均匀，加入适量盐调味，撒上葱花，出锅即可。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("3. 营养解析：番茄富含维生素C和抗氧化物质，有助于提高免疫力。鸡蛋提供优质蛋白质，维持肌肉生长。这道菜低脂低热量，且营养丰富，非常适合健身减肥。\n")).append("\n")
                    body.append(TextStyles.heading("三、清蒸鱼\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("1. 食材：鲈鱼、葱姜、料酒、盐、蒸鱼豉油。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("2. 制作方法：将鲈鱼处理干净，切块，撒上适量盐和料酒腌制10分钟。锅中加水烧开，放入鲈鱼块，大火蒸10分钟。出锅前撒上葱姜丝，淋上蒸鱼豉油，热油激香即可。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("3. 营养解析：鱼肉富含不饱和脂肪酸，有助于降低血脂。鲈鱼蛋白质含量高，肉质鲜美。清蒸烹饪方式能最大程度保留食材营养，减轻肠胃负担。\n")).append("\n")
                    body.append(TextStyles.heading("四、坚果酸奶\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("1. 食材：坚果（如核桃、杏仁等）、低脂酸奶、水果（如草莓、蓝莓等）。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("2. 制作方法：将坚果炒香或直接食用，与低脂酸奶混合。加入新鲜水果，即可享用。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("3. 营养解析：坚果富含健康脂肪酸和膳食纤维，酸奶提供优质蛋白质，水果提供维生素和矿物质。这款加餐既美味又营养，能有效抑制食欲，助于减肥。\n")).append("\n")
                    body.append(TextStyles.heading("五、鲜蔬条\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("1. 食材：黄瓜、胡萝卜、芹菜、苹果、柠檬。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("2. 制作方法：将黄瓜、胡萝卜、芹菜洗净切条，苹果切片，柠檬切片。将所有食材放入保鲜袋，加入适量盐、醋、橄榄油拌匀，腌制1小时即可。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("3. 营养解析：鲜蔬条富含维生素、矿物质和膳食纤维，有助于消化，降低热量摄入。\n")).append("\n")
                    body.append(TextStyles.heading("六、绿茶\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("1. 食材：绿茶茶叶、热水。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("2. 制作方法：将绿茶茶叶放入杯中，倒入热水，静置3-5分钟即可。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("3. 营养解析：绿茶富含茶多酚，有助于脂肪分解，提高新陈代谢。同时，绿茶具有抗氧化、抗菌、抗病毒等多种保健作用。\n")).append("\n")
                    content.text = SpannedString(body)
                }
                // Six indented paragraphs come first, then three headed entries. Only the sixth
                // paragraph is followed by a blank line, so the first five run on as consecutive
                // paragraphs.
                6 -> {
                    val body = SpannableStringBuilder()
                    body.append("　　")
                    body.append(TextStyles.paragraph("锻炼前后需要注意饮食的选择，以免影响身体的健康和运动效果。锻炼前应避免吃过于油腻或糖分过高的食物，这些食物可能会导致消化不良，影响锻炼效果。运动后也应避免立即吃大餐，以免增加肠胃负担。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("锻炼前需要避免食用油腻和糖分过高的食物。这是因为这些食物需要较长的时间进行消化，可能会导致运动时出现胃部不适。此外，糖分过高的食物可能会导致血糖快速升高，然后迅速下降，这对体能的维持并不利。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("锻炼后也应避免立即吃大餐。运动后，身体的血液大部分分布在肌肉和皮肤等处，此时如果立即进食大餐，可能会导致肠胃不适。应在运动后30分钟到1小时内，适量补充蛋白质和碳水化合物，帮助身体恢复。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("需要注意，锻炼前后饮食的选择应根据个人的体质和运动强度进行调整。例如，有些人可能需要在运动前补充一定的糖分，以保持体能，但这需要在医生或营养师的指导下进行。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("锻炼前后的饮食选择对于身体健康和运动效果有着重要的影响。因此，需要根据自身的情况，合理选择饮食，以保证身体的健康和运动效果。\n"))
                    body.append("　　")
                    body.append(TextStyles.paragraph("健身不能吃的食物，包括油腻食品、膨化食品，以及饮用含糖饮料等。上述食物都属于高热量以及高脂肪类食物，在过量摄入后可能会导致体内的脂肪堆积，从而影响健身效果。\n")).append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("油腻食品："),
                        "包括动物内脏、肥肉等，上述食物中脂肪含量较高，在过量摄入后有可能会导致体内的脂肪堆积比较严重，而且还可能引起身体肥胖，但少量摄入并保证能量消耗大于摄入的情况下，一般不会影响健身效果;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("膨化食品："),
                        "比较常见的膨化食品有薯条和薯片，属于油炸制作而成，油脂以及热量含量较高，少量食用不会对身体健康造成较大的影响，但如果摄入量较多，可能会导致热量转化为脂肪，也会造成脂肪堆积，从而影响健身效果;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("含糖饮料："),
                        "市面上的饮料糖分含量较高，在糖分过量摄入后可能会转化为脂肪，而影响健身效果。同时奶茶中的糖分含量也比较高，而且由奶精、色素等制作而成，含有大量的反式脂肪酸，不易被人体消化和吸收，可能会造成肥胖，也会影响到健身效果。\n").append("\n")
                    content.text = SpannedString(body)
                }
                // Index 7 follows the layout of index 3: one opening paragraph, three headed
                // entries, then one closing paragraph.
                7 -> {
                    val body = SpannableStringBuilder()
                    body.append("　　")
                    body.append(TextStyles.paragraph("运动后主要通过食物补充运动消耗的水分、电解质和能量，食物可以选择蛋白质类食物、优质碳水化合物类，以及维生素和矿物质类食物，既能够及时补充糖原和水分，还能够缓解运动后的疲劳。\n")).append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("蛋白质类食物："),
                        "运动后可以补充适量蛋白质，能够补充体内能量的消耗。因为运动后对肌肉会有一定的劳损，补充蛋白质可以更好地修复肌肉组织，减轻肌肉酸痛和疲劳。首选黄豆制品，如豆浆等，其次建议选择白肉，如鱼肉、鸡肉和海鲜，其特点是脂肪含量较低、蛋白质含量高，部分健身人士还可以选择蛋白粉;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("优质碳水化合物类食物："),
                        "运动会使体内糖原大量被消耗，运动后补充优质碳水化合物，可恢复维持血糖的肝糖原，常见的食物有白米饭、杂粮饭、藜麦、土豆、红薯等;\n").append("\n")
                    SpanUtils.appendSpanText(body, TextStyles.heading("维生素和矿物质类食物："),
                        "蔬菜和水果中含有丰富的钾、维生素B、维生素C、维生素E等，还有一些矿物质，能缓解运动后出现的身体疲劳，也能帮助运动中损伤的肌肉复原，如香蕉、苹果、橘子、蓝莓、西兰花等。可以制作成果蔬汁，吸收和补水效果更佳。\n").append("\n")
                    body.append("　　")
                    body.append(TextStyles.paragraph("运动后体内缺少水和电解质，此时吃一些流质食物也比较好，如蛋白奶昔、杂粮粥和清淡的汤类，既能缓解运动后的口渴，也可以补充流汗丢失的电解质。\n")).append("\n")
                    content.text = SpannedString(body)
                }
                // Index 9 is the only branch that passes a second argument to TextStyles: 16 for
                // every heading and 12 for every paragraph. No full-width indent is added here,
                // and every heading and paragraph is followed by a blank line.
                9 -> {
                    val body = SpannableStringBuilder()
                    body.append(TextStyles.heading("1.游泳\n", 16)).append("\n")
                    body.append(TextStyles.paragraph("游泳不仅能锻炼身体，还能防暑消夏。游泳能提高呼吸系统功能;提高心血管系统功能。游泳还是一个能够锻练肺活量的运动项目，通过锻炼肺活量，也会使人的身体免疫力渐渐升高，增强体质。\n", 12)).append("\n")
                    body.append(TextStyles.heading("2.羽毛球\n", 16)).append("\n")
                    body.append(TextStyles.paragraph("打羽毛球时双方要经常观察对手挥拍姿式和高速飞行中的羽毛球，眼睛紧紧追寻高速飞行的物体，眼部的睫状肌就会不断地收缩和放松，大大促进了眼球组织的血液循环，从而改善了睫状肌的功能，长期锻炼就能提高人的视觉灵敏度和眼睛的反应能力。对于普通的羽毛球爱好者，尤其是中老年人和过度用眼的人来说，如果能坚持打羽毛球，视觉敏感度将会明显提高。同时，对于全身肌肉和关节的锻炼是很充分的，有助养护心肺，减肥瘦身。不过，在室外场地打羽毛球时，一定要记得做好防晒哟!\n", 12)).append("\n")
                    body.append(TextStyles.heading("3.室内有氧运动\n", 16)).append("\n")
                    body.append(TextStyles.paragraph("如果不想出门，也不想额外购买运动器材的话，室内的有氧运动也是一个很好的选择。做俯卧撑对发展平衡和支撑能力可起重要作用。还可以改善中枢神经系统，有益于骨的坚实，关节的灵活，韧带的牢固，肌肉的粗壮及弹性，同时能加速血液循环，增大肺活量，促进生长发育，提高运动能力。\n", 12)).append("\n")
                    body.append(TextStyles.heading("4.夏天运动需注意\n", 16)).append("\n")
                    // This single paragraph holds four numbered sub-sections separated by embedded
                    // \n. All four therefore share one paragraph style instead of getting headings
                    // of their own.
                    body.append(TextStyles.paragraph("(1)锻炼时间和天气\n上午10点到下午4点这段时间紫外线强，温度高，户外运动锻炼应该尽量避开这个时间段。关注天气预报，有高温预警的日子也尽量不要进行室外体育活动。\n(2)积极补水\n 夏季气温高，人体消耗大，大量运动会加速体内水分流失，因此一定要注意对身体消耗的水分进行及时的补充，所以在运动前的半个小时，至少要喝两杯水。如果户外运动时间超过半个小时，一定要带瓶水，最好是能够补充盐分的生理盐水或淡盐水，但是一定要注意饮水不可过量。如果运动后大量饮水，不但不利于血液循环系统、消化系统，还会为心脏增加负担。而且大量饮水还会导致出汗更多，而盐分也会进一步流失，并容易引发痉挛、抽筋。此外，在运动期间，大家还应该注意饮食，一般在活动以前，大家应先吃些主食或水果，以补充体内热量。在运动以后大家应该多吃些鸡蛋、鱼、瘦肉等食物来补充蛋白质。\n(3)避免晒伤\n 室外运动前应涂抹防水防汗的防晒霜(SPF15以上)。皮肤浸水后往往更易晒伤因此选择在室外进行游泳锻炼的人们更要注意做好防晒。晒伤往往在日晒后4-6小时出现反应，到12-24小时达到高峰，主要表现为日晒部位的皮肤出现境界鲜明的红斑、水肿，重者发生水疱、水疱内为淡黄色的浆液。同时有痒、灼痛或刺痛感。轻微的晒伤，往往2天左右即可自行缓解。如出现大面积水疱、发烧、恶心、呕吐严重疼痛应及时就医。运动后皮肤出现晒伤，应避免反复日晒，后续的运动锻炼应该进行调整，晒伤处应冰敷或冷水浸泡。\n(4)运动过后勿贪凉，休息一会再冲澡\n 夏季天气较热，很多人在运动过后都会“大汗淋漓”，此时不少人会去吹空调，有些人甚至直接去洗冷水澡，但这样做对身体健康极为不利。因为运动过后，人体的毛孔处于扩张的状态，如果采取上述方法快速降温，会使毛孔急剧收缩。在这种情况下，虽然体表温度急剧下降，但身体内的热量却散发不出来，很容易引起发烧、感冒等症状。专家建议，正确的方法是等身上的汗都干了之后再用温水冲澡，而且水温最好高于体温1~2℃。\n", 12)).append("\n")
                    content.text = SpannedString(body)
                }
                else -> content.text = ""
            }
        }
    }

    /**
     * Inflates the layout whose views initView reads through binding.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityFoodTipBinding.inflate(inflater)
}
