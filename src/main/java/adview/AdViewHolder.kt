/*
 * Keeps a single shared instance, built by init, that stores the context, a per-AdType handler
 * cache, an AdRequestContext and an AdStateHolder updated by a battery-change receiver. For feed
 * ads, inflateView must run before bind, because inflateView caches the button, logo and text
 * views that bind then fills from a FeedBean. getOrCreateHandler needs the fields that only init
 * sets. The class also serves as a Gson ObjectConstructor, creating instances through the
 * allocator passed to the secondary constructor.
 */
package adview

import mediaplayer.AdType
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import battery.BatteryStateReceiver
import click.FeedButtonClickListener
import com.allen.library.shape.ShapeButton
import com.csks.healthysteps.R
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.pelsavel.android.me.repository.model.FeedBean
import handler.AdHandler
import handler.AdHandlerImpl
import handler.AdRequestContext
import listener.FeedButtonColorSetter
import slot.AdRequestRecord
import state.AdStateHolder
import java.lang.reflect.Type

class AdViewHolder() : ObjectConstructor<Any?> {

    /**
     * 广告按钮
     */
    var button: ShapeButton? = null

    /**
     * 标记广告平台
     */
    var adnLogo: TextView? = null

    /**
     * 广告描述文本
     */
    var titleText: TextView? = null

    /**
     * 广告来源
     */
    var descriptionText: TextView? = null

    var context: Context? = null

    var adHandlerMap: MutableMap<AdType, AdHandler>? = null

    var adRequestContext: AdRequestContext? = null

    var adStateHolder: AdStateHolder? = null

    var allocator: Any? = null

    var rawType: Any? = null

    var type: Any? = null

    var factory: ConstructorConstructor? = null

    /**
     * An object built here leaves every ad field null, so only construct() works on it.
     */
    constructor(allocator: Any?, rawType: Any?, type: Any?, factory: ConstructorConstructor?) : this() {
        this.allocator = allocator
        this.rawType = rawType
        this.type = type
        this.factory = factory
    }

    companion object {

        @JvmField
        @Volatile
        var instance: AdViewHolder? = null

        @JvmStatic
        fun init(context: Context) {
            // Only the first call builds the instance; later calls keep the first context even
            // when given another.
            if (instance == null) {
                instance = AdViewHolder().apply {
                    adHandlerMap = HashMap()
                    this.context = context
                    adRequestContext = AdRequestContext(context)
                    // The holder starts at (0, 0) and is given to the receiver before
                    // registration, so the receiver updates the same object later passed to each
                    // AdHandlerImpl.
                    val stateHolder = AdStateHolder(0, 0)
                    try {
                        // Any Throwable from registration is swallowed, so init still finishes
                        // with the holder at its starting values.
                        context.registerReceiver(
                            BatteryStateReceiver(stateHolder),
                            IntentFilter("android.intent.action.BATTERY_CHANGED")
                        )
                    } catch (e: Throwable) {
                        // 注册失败时忽略
                    }
                    adStateHolder = stateHolder
                }
            }
        }
    }

    /**
     * 将广告数据绑定到视图
     */
    fun bind(activity: Activity, data: FeedBean) {
        // Views are skipped while null, e.g. before inflateView; titleText receives data.intro and
        // descriptionText receives data.title.
        titleText?.let {
            com.bumptech.glide.ContextHelpers.setText(it, data.intro)
        }

        descriptionText?.let {
            com.bumptech.glide.ContextHelpers.setText(it, data.title)
        }

        button?.let {
            com.bumptech.glide.ContextHelpers.setText(it, data.buttonText)
            // When parseColor yields null, the button keeps its current text colour.
            val textColor = com.bumptech.glide.ContextHelpers.parseColor(data.buttonTextColor)
            if (textColor != null) {
                it.setTextColor(textColor)
            }
            // The colours are written into attributeSetData first, so the following shapeBuilder
            // init reads the updated values.
            FeedButtonColorSetter(data, 3).invoke(it.attributeSetData)
            it.shapeBuilder?.init(it, it.attributeSetData)
            it.setOnClickListener(FeedButtonClickListener(4, data, activity))
        }

        // Example: "5" selects ic_adn_baidu as the logo's start drawable, while "2" or null gives
        // -1 and hides the logo.
        val logoRes = when (data.adPlatform) {
            "1" -> R.drawable.ic_adn_csj
            "3" -> R.drawable.ic_adn_gdt
            "5" -> R.drawable.ic_adn_baidu
            "7" -> R.drawable.ic_adn_ks
            else -> -1
        }

        if (logoRes != -1) {
            adnLogo?.isVisible = true
            adnLogo?.setCompoundDrawablesRelativeWithIntrinsicBounds(logoRes, 0, 0, 0)
        } else {
            adnLogo?.isVisible = false
        }
    }

    /**
     * 进行UI绑定
     */
    fun inflateView(inflater: LayoutInflater, layoutRes: Int): View {
        // A null root ignores the layout's root LayoutParams, and each call replaces the cached
        // view references.
        val view = inflater.inflate(layoutRes, null)
        this.button = view.findViewById<ShapeButton>(R.id.button_link)
        this.adnLogo = view.findViewById<TextView>(R.id.adn_logo)
        this.titleText = view.findViewById<TextView>(R.id.text_ad_content)
        this.descriptionText = view.findViewById<TextView>(R.id.text_ad_owner)
        return view
    }

    /**
     * 按广告类型 [AdType] 获取或创建处理器 [AdHandler]，并将广告数据 [AdRequestRecord] 交给其处理
     */
    fun getOrCreateHandler(adType: AdType, record: AdRequestRecord): AdRequestRecord {
        // The !! throws unless this object came from init, which creates the map.
        var adHandler = adHandlerMap!![adType]
        if (adHandler == null) {
            // Unlisted types get no handler, so the record comes back without being passed to any
            // handler.
            when (adType) {
                AdType.GDT -> adHandler = AdHandlerImpl(
                    context!!,
                    adRequestContext!!,
                    adStateHolder!!,
                    1
                )

                AdType.KS -> adHandler = AdHandlerImpl(
                    context!!,
                    adRequestContext!!,
                    adStateHolder!!,
                    0
                )

                AdType.CSJ -> adHandler = AdHandlerImpl(
                    context!!,
                    adRequestContext!!,
                    adStateHolder!!,
                    2
                )

                else -> {}
            }
            // Only real handlers are cached. Example: the first GDT call creates and stores one,
            // and later GDT calls reuse it.
            adHandler?.let {
                adHandlerMap!![adType] = it
            }
        }
        adHandler?.record(record)
        return record
    }

    /**
     * A failed cast of allocator or rawType is also caught and wrapped, with type in the message.
     */
    override fun construct(): Any? {
        try {
            return (allocator as com.bumptech.glide.AppHelpers).allocateInstance(rawType as Class<*>)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to invoke no-args constructor for " + (type as Type?)
                        + ". Registering an InstanceCreator with Gson for this type may fix this problem.",
                e
            )
        }
    }
}
