/*
 * Lets one wrapped object serve many unrelated roles: reading bytes from image-header streams,
 * building asset loaders and fetchers, returning an OAuth result from a web activity, applying
 * window insets to fragments and top bars, relaying ad SDK events, encrypting byte arrays, saving
 * an image to the gallery, managing a network cache directory and recycling pooled items. Each
 * method casts target to the one class it needs, so a method may only be called on an instance
 * whose constructor gave a matching target; any other pairing throws ClassCastException. Methods
 * that serve several target classes, such as onADClicked, onADExposed, onADLoaded, onNoAD,
 * getDataClass and toString, use type to choose which cast to make. Ad events reach a callback
 * held by the target as a SparseArray: onADLoaded and onNoAD put the event code under -99999987
 * and null under -99999985 themselves, while the other listeners pass the code and those two keys
 * to ParamArrays.putHeader.
 */
package app.util

import adevents.AdEventHandler
import adparams.ParamArrays
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.RemoteException
import android.provider.MediaStore
import android.util.Base64
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.arch.core.util.Function
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import arraypool.BytePool
import authcallback.AuthCallback
import authresult.AuthResponse
import authresult.AuthResult
import cache.CacheDirProvider
import com.baidu.oauth.sdkbqt.view.WebViewActivity
import com.bumptech.glide.UiHelpers
import com.bumptech.glide.load.data.DataRewinderRole
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog
import com.csks.healthysteps.R
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qq.e.ads.dfa.GDTAppDialogClickListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.listeners.ADRewardListener
import com.qq.e.comm.util.AdError
import convert.BytesConverter
import crypto.StreamCipher
import deviceid.BinderCall
import deviceid.IdProvider
import fragmentinsets.FragmentInsetsHandler
import fragmentinsets.ImeInsetProvider
import gdtadapter.GdtAdNotifier
import gdtadapter.GdtDialogHandler
import gdtadapter.GdtExpressAd
import gdtadapter.GdtFullVideoAd
import gdtads.AdErrorInfo
import gdtads.DrawAdItem
import gdtads.DrawAdLoader
import gdtads.FeedAdItem
import gdtads.FeedAdLoader
import gdtads.InterstitialAdItem
import gdtads.InterstitialLoader
import gdtads.NativeAdItem
import gdtads.NativeAdLoader
import gdtads.RewardAdLoader
import idservice.IdException
import imageheader.ByteReader
import imageheader.EndOfStreamException
import imageheader.RecyclableBufferedStream
import intents.ResultIntents
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.Queue
import keys.KeyParts
import loader.AssetFetcherFactory
import loader.AssetLoader
import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ModelFactory
import pool.PooledItem
import topbar.TopBarLayout
import windowinsets.InsetsApplier

class MultiTypeAdapter(target: Any, type: Int) : AuthCallback, DataRewinderRole, LoaderFactory, AssetFetcherFactory, ModelFactory,
    ByteReader,
    BytesConverter, BinderCall, NativeADUnifiedListener,
    NativeADEventListener,
    ADRewardListener, UnifiedInterstitialADListener,
    ImeInsetProvider, Function<View, Void>,
    InsetsApplier,
    UnifiedInterstitialMediaListener, GDTAppDialogClickListener {

    /**
     * The single wrapped object; it has no fixed type, and each method casts it at the point of
     * use.
     */
    private val target: Any
    /**
     * Branch selector for the methods that serve several target classes; in onADClicked, for
     * example, 20 means InterstitialLoader, 16 NativeAdItem, 18 FeedAdItem, 21 DrawAdItem, 26
     * GdtAdNotifier and anything else GdtExpressAd.
     */
    private val type: Int

    init {
        this.target = target
        this.type = type
    }

    /**
     * Type 11 gets an empty ArrayDeque, which release(PooledItem) later casts to Queue; every
     * other type gets a new StreamCipher as target.
     */
    constructor(type: Int) : this(if (type != 11) StreamCipher() else ArrayDeque<Any>(0), type)

    /**
     * Type 4 pairs with onSuccess and onFailure, which both cast target to WebViewActivity.
     */
    constructor(activity: WebViewActivity) : this(activity, 4)

    /**
     * rewindAndGet() calls reset() on this stream, so this mark is what reset returns to; the limit is
     * 5,242,880 bytes (5 × 1024 × 1024).
     */
    constructor(stream: InputStream, pool: BytePool) : this(RecyclableBufferedStream(stream, pool), 5) {
        (target as RecyclableBufferedStream).mark(5242880)
    }

    /**
     * Type 14 pairs with saveImageToGallery and scanMediaFile, which cast target to
     * FragmentActivity.
     */
    constructor(context: FragmentActivity) : this(context, 14)

    /**
     * Type 8 reports ByteBuffer; every other type, the stream type 5 included, reports
     * InputStream.
     */
    override fun getDataClass(): Class<*> {
        var dataClass: Class<*> = InputStream::class.java
        when (type) {
            8 -> dataClass = ByteBuffer::class.java
        }
        return dataClass
    }
    /**
     * For each child of the handler's fragment that is a QMUIFragment, reads Fragment's private
     * mContainerId field by reflection and dispatches insets to the view with that id inside
     * input. A reflection failure is printed and ends the whole loop rather than skipping one
     * child, and the method returns null in every case.
     */
    override fun apply(input: View?): Void? {
        val supportFragment = (target as FragmentInsetsHandler).fragment
        // Nothing is dispatched unless the handler has a fragment and input is a ViewGroup,
        // because the containers are looked up inside input.
        if (supportFragment != null && input is ViewGroup) {
            var preFragmentContainerId = 0
            val fragments = supportFragment.childFragmentManager.fragments
            try {
                val iterator: Iterator<*> = fragments.iterator()
                while (iterator.hasNext()) {
                    val fragment = iterator.next() as Fragment
                    if (fragment is QMUIFragment) {
                        val field: Field = Fragment::class.java.getDeclaredField("mContainerId")
                        field.isAccessible = true
                        val fragmentContainerId = field[fragment] as Int
                        // An id of 0 means the fragment has no container, and an id equal to the
                        // one just handled is skipped, so adjacent fragments sharing a container
                        // get a single dispatch; ids 5, 5, 7 give two dispatches.
                        if (fragmentContainerId != 0 && preFragmentContainerId != fragmentContainerId) {
                            preFragmentContainerId = fragmentContainerId
                            // findViewById returns null when the id is not under input, and that
                            // null is passed on to dispatchInsets as is.
                            val container: ViewGroup? = input.findViewById(fragmentContainerId)
                            FragmentInsetsHandler.dispatchInsets(container, null)
                        }
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        }
        return null
    }

    // 释放缓冲流
    override fun release() {
        (target as RecyclableBufferedStream).release()
    }

    /**
     * IdException and RemoteException are rethrown unchanged, and any other Exception from readId
     * is wrapped in IdException, so a caller catching these two types sees every Exception
     * failure.
     */
    override fun resolveBinder(token: IBinder?): String? {
        return try {
            (target as IdProvider).readId(token)
        } catch (ex: IdException) {
            throw ex
        } catch (ex: RemoteException) {
            throw ex
        } catch (ex: Exception) {
            throw IdException(ex)
        }
    }

    /**
     * Big-endian: the first byte is the high one, so 0x12 then 0x34 give 0x1234 (4660). End of
     * stream in either read throws EndOfStreamException from readByte.
     */
    override fun readTwoBytes(): Int {
        val ch1 = readByte().toInt()
        val ch2 = readByte().toInt()
        return ch1 shl 8 or ch2
    }

    // 重置缓冲流并返回
    override fun rewindAndGet(): Any {
        (target as RecyclableBufferedStream).reset()
        return target
    }

    /**
     * The result is a WindowInsetsCompat.Type mask that names an inset kind, not a pixel amount.
     */
    override fun getImeInset(): Int {
        val isRootFragment = (target as QMUIFragment).parentFragment == null
        // 只有根 Fragment 才处理 ime 的 inset，嵌套的 Fragment 返回 0
        return if (isRootFragment) WindowInsetsCompat.Type.ime() else 0
    }

    /**
     * ByteBuffer.wrap does not copy, so the buffer and bytes share one array and later writes to
     * either show in both.
     */
    override fun wrapBuffer(bytes: ByteArray?): Any {
        return ByteBuffer.wrap(bytes)
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. The result is less than
     * length only when the stream ended early: with length 10 and reads returning 6 and then -1,
     * it returns 6. EndOfStreamException is thrown only when the stream ended before any byte
     * arrived, and a length of 0 returns 0 without reading.
     */
    override fun readFully(length: Int, buffer: ByteArray?): Int {
        var offset = 0
        var bytesRead = 0
        while (offset < length && (target as InputStream).read(buffer, offset, length - offset)
                .also { bytesRead = it } != -1
        ) {
            offset += bytesRead
        }
        return if (offset == 0 && bytesRead == -1) throw EndOfStreamException() else offset
    }

    /**
     * The model argument is not used; the loader is built from target as an AssetManager, with
     * this adapter passed along as well.
     */
    override fun createFetcher(model: LoaderRegistry): DataLoader? {
        return AssetLoader(target as AssetManager, this)
    }

    /**
     * The stream yields 0..255 or -1; -1 becomes EndOfStreamException, so a caller never receives
     * -1 as a byte value.
     */
    override fun readByte(): Short {
        val read = (target as InputStream).read()
        if (read == -1) throw EndOfStreamException()
        return read.toShort()
    }

    override fun createAssetFetcher(
        assetManager: AssetManager,
        assetPath: String
    ): com.bumptech.glide.load.data.AssetFetcher? {
        // The fetcher reads from the assetManager argument, not from target.
        return com.bumptech.glide.load.data.AssetFetcher(assetManager, assetPath, 0)
    }

    /**
     * Pixel insets are divided by density and truncated, and the top also gets the
     * qmui_topbar_height value from themeDimensionPx divided by density. For example, density
     * 3.0, top 72 px and themeDimensionPx returning 168 give 24 + 56 = 80.
     */
    override fun applyWindowInsets(view: View, insets: Insets) {
        // When applyInsets is false, no inset rect is stored at all.
        if ((target as TopBarLayout).applyInsets) {
            val dp = target.context.resources.displayMetrics.density
            val left = (insets.left / dp).toInt()
            // The top-bar part is truncated on its own before the sum is truncated: density 2.0,
            // top 25 px and a bar of 101 px give 12.5 + 50 = 62.5, stored as 62.
            val top: Int = ((insets.top / dp) + (com.bumptech.glide.AppHelpers.themeDimensionPx(
                R.attr.qmui_topbar_height,
                target.context
            ) / dp).toInt()).toInt()
            val right = (insets.right / dp).toInt()
            val bottom = (insets.bottom / dp).toInt()

            // The rect holds dp values, not pixels.
            val wrapInsets = Rect(left, top, right, bottom)
            TopBarLayout.setInsetRect(target, wrapInsets)
        }
    }

    /**
     * Output is the 12-byte random IV followed by the processed plaintext, so its length is always
     * plaintext.size + 12. The cap 2147483635 equals Int.MAX_VALUE 2147483647 minus 12, which
     * keeps that sum from overflowing Int.
     */
    @Throws(GeneralSecurityException::class)
    fun encrypt(plaintext: ByteArray): ByteArray {
        if (plaintext.size > 2147483635) {
            throw GeneralSecurityException("data too long")
        }
        val output: ByteBuffer = ByteBuffer.allocate(plaintext.size + 12)
        if (output.remaining() - 12 < plaintext.size) {
            throw IllegalArgumentException("data output is too small")
        }
        // 前 12 字节为随机 IV
        val iv = ByteArray(12)
        val random = SecureRandom()
        random.nextBytes(iv)
        output.put(iv)
        // The key bytes come from KeyParts by modPow once and are kept in the static cachedKey, so
        // later calls reuse them.
        var key = com.bumptech.glide.AppHelpers.cachedKey
        if (key == null) {
            key = BigInteger(KeyParts.base)
                .modPow(BigInteger(KeyParts.exponent), BigInteger(KeyParts.modulus))
                .toByteArray()
            com.bumptech.glide.AppHelpers.cachedKey = key
        }
        // output's position is 12 here, so the processed bytes are written directly after the IV.
        StreamCipher.process(iv, key, output, ByteBuffer.wrap(plaintext))
        return output.array()
    }

    /**
     * Expects the layout encrypt produces: the first 12 bytes are the IV and the rest is the
     * payload, so the result is 12 bytes shorter than the input and an input of exactly 12 bytes
     * yields an empty array. The key bytes come from requestKeyBytes, not from the cachedKey path
     * that encrypt uses.
     */
    @Throws(GeneralSecurityException::class)
    fun decrypt(ciphertext: ByteArray): ByteArray {
        val plaintext: ByteBuffer = ByteBuffer.wrap(ciphertext)
        if (plaintext.remaining() < 12) {
            throw GeneralSecurityException("data too short")
        }
        val iv = ByteArray(12)
        plaintext.get(iv)
        val output: ByteBuffer = ByteBuffer.allocate(plaintext.remaining())
        StreamCipher.process(iv, com.bumptech.glide.AppHelpers.requestKeyBytes(), output, plaintext)
        return output.array()
    }

    /**
     * The else branch casts target to GdtExpressAd, so any type not listed here must carry that
     * class; types 20, 16, 18 and 21 also write a log line, while 26 and else do not.
     */
    override fun onADClicked() {
        when (type) {
            20 -> {
                com.bumptech.glide.LogHelper.log("onADClicked")
                val adCallback = (target as InterstitialLoader).adItem
                if (adCallback != null) {
                    if (adCallback.callback != null) {
                        val data = SparseArray<Any>()
                        // Click event code 60004, sent only when the interstitial has both an item
                        // and a callback.
                        ParamArrays.putHeader(60004, data, -99999987, -99999985, Void::class.java)
                        adCallback.callback.apply(data)
                    }
                }
            }
            16 -> {
                com.bumptech.glide.LogHelper.log("onADClicked")
                (target as NativeAdItem).onClicked()
            }
            18 -> {
                com.bumptech.glide.LogHelper.log("onADClicked")
                (target as FeedAdItem).onClicked()
            }
            26 -> {
                (target as GdtAdNotifier)
                    .notifyOnClickAd()
            }
            21 -> {
                com.bumptech.glide.LogHelper.log("onADClicked")
                (target as DrawAdItem)
                    .onClicked()
            }
            else -> if ((target as GdtExpressAd).mGMAd != null) {
                val dataMap = SparseArray<Any>()
                // Code 1009 goes to mGMAd and is skipped when mGMAd is null.
                ParamArrays.putHeader(1009, dataMap, -99999987, -99999985, Void::class.java)
                target.mGMAd.apply(dataMap)
            }
        }
    }

    /**
     * Casts target to InterstitialLoader whatever type is, and sends 60006 only when both adItem
     * and its callback are set.
     */
    override fun onADClosed() {
        com.bumptech.glide.LogHelper.log("onADClose")
        if ((target as InterstitialLoader).adItem != null) {
            val adCallback = target.adItem
            if (adCallback.callback != null) {
                val data = SparseArray<Any>()
                ParamArrays.putHeader(60006, data, -99999987, -99999985, Void::class.java)
                adCallback.callback.apply(data)
            }
        }
    }

    override fun onADError(error: AdError?) {}

    /**
     * Types 18, 21 and 16 send 60009 to the item's own callback through AdEvents.eventOf, type 26
     * notifies a show, and any other type sends 1008 to GdtExpressAd.mGMAd.
     */
    override fun onADExposed() {
        when (type) {
            18 -> {
                com.bumptech.glide.LogHelper.log("onADExposed")
                if ((target as FeedAdItem).callback != null) {
                    val data = com.kwad.components.ad.h.a.a.AdEvents.eventOf(
                        -99999987, 60009,
                        -99999985, Void::class.java
                    )
                    target.callback.apply(data)
                }
            }
            21 -> {
                com.bumptech.glide.LogHelper.log("onADExposed")
                if ((target as DrawAdItem).callback != null) {
                    val data = com.kwad.components.ad.h.a.a.AdEvents.eventOf(
                        -99999987, 60009,
                        -99999985, Void::class.java
                    )
                    target.callback.apply(data)
                }
            }
            26 -> {
                (target as GdtAdNotifier)
                    .notifyOnShowAd()
            }
            16 -> {
                com.bumptech.glide.LogHelper.log("onADExposed")
                if ((target as NativeAdItem).callback != null) {
                    val data = com.kwad.components.ad.h.a.a.AdEvents.eventOf(
                        -99999987, 60009,
                        -99999985, Void::class.java
                    )
                    target.callback.apply(data)
                }
            }
            else -> if ((target as GdtExpressAd).mGMAd != null) {
                val dataMap = SparseArray<Any>()
                ParamArrays.putHeader(1008, dataMap, -99999987, -99999985, Void::class.java)
                target.mGMAd.apply(dataMap)
            }
        }
    }

    /**
     * The interstitial exposure is also reported as 60009, the same code onADExposed sends for
     * native, feed and draw items.
     */
    override fun onADExposure() {
        com.bumptech.glide.LogHelper.log("onADExposure")
        if ((target as InterstitialLoader).adItem != null) {
            val adCallback = target.adItem
            if (adCallback.callback != null) {
                val data = SparseArray<Any>()
                ParamArrays.putHeader(60009, data, -99999987, -99999985, Void::class.java)
                adCallback.callback.apply(data)
            }
        }
    }

    /**
     * Sends 60012 through the same adItem and callback checks as onADClosed.
     */
    override fun onADLeftApplication() {
        com.bumptech.glide.LogHelper.log("onADLeftApplication")
        if ((target as InterstitialLoader).adItem != null) {
            val adCallback = target.adItem
            if (adCallback.callback != null) {
                val data = SparseArray<Any>()
                ParamArrays.putHeader(60012, data, -99999987, -99999985, Void::class.java)
                adCallback.callback.apply(data)
            }
        }
    }

    /**
     * Type 17 wraps every ad in a FeedAdItem and sends the list under 50015; type 15 keeps only
     * the first ad as a NativeAdItem under 50005; any other type wraps all ads as DrawAdItem under
     * 50015. Each sends event 60000. A null list sends nothing in any branch, an empty list still
     * sends an empty list for 17 and the else branch, and type 15 sends nothing for an empty list.
     */
    override fun onADLoaded(adList: MutableList<NativeUnifiedADData>?) {
        when (type) {
            17 -> {
                com.bumptech.glide.LogHelper.log("onADLoaded native list = $adList list.size = ${adList?.size ?: 0}")
                val adCallback = target as FeedAdLoader
                if (adCallback.callback != null && adList != null) {
                    val data = SparseArray<Any?>()
                    data.put(-99999987, 60000)
                    data.put(-99999985, null)
                    val viewList: List<FeedAdItem> =
                        adList.map { ad ->
                            val item = FeedAdItem()
                            item.released = false
                            // Each item gets its own AdEventHandler that refers back to that item;
                            // feed, native and draw items use codes 24, 22 and 27.
                            item.eventHandler = AdEventHandler(item, 24)
                            item.adData = ad
                            item
                        }
                    data.put(50015, viewList)
                    adCallback.callback.apply(data)
                }
            }
            15 -> {
                com.bumptech.glide.LogHelper.log("onADLoaded native list = $adList list.size = ${adList?.size ?: 0}")
                val adCallback = target as NativeAdLoader
                if (adCallback.callback != null && adList != null && adList.size > 0) {
                    val data = SparseArray<Any?>()
                    data.put(-99999987, 60000)
                    data.put(-99999985, null)
                    val mAd = NativeAdItem()
                    mAd.released = false
                    mAd.eventHandler = AdEventHandler(mAd, 22)
                    // Every ad after the first is dropped here.
                    mAd.adData = adList[0]
                    data.put(50005, mAd)
                    adCallback.callback.apply(data)
                }
            }
            else -> {
                com.bumptech.glide.LogHelper.log("onADLoaded native list = $adList list.size = ${adList?.size ?: 0}")
                val adCallback = target as DrawAdLoader
                if (adCallback.callback != null && adList != null) {
                    val data = SparseArray<Any?>()
                    val viewList: List<DrawAdItem> =
                        adList.map { ad: NativeUnifiedADData ->
                            val item = DrawAdItem()
                            item.released = false
                            item.eventHandler = AdEventHandler(item, 27)
                            item.adData = ad
                            item
                        }
                    data.put(50015, viewList)
                    data.put(-99999987, 60000)
                    data.put(-99999985, null)
                    adCallback.callback.apply(data)
                }
            }
        }
    }

    override fun onADOpened() {
        com.bumptech.glide.LogHelper.log("onADOpened")
        if ((target as InterstitialLoader).adItem != null) {
            val adCallback = target.adItem
            if (adCallback.callback != null) {
                val data = SparseArray<Any>()
                ParamArrays.putHeader(60011, data, -99999987, -99999985, Void::class.java)
                adCallback.callback.apply(data)
            }
        }
    }

    /**
     * The InterstitialAdItem is created only while adItem is null, so a second receive reuses the
     * first item and keeps the interstitialAd it was given then. Nothing happens when the loader
     * has no callback, and otherwise 60008 is sent with the item under 50005.
     */
    override fun onADReceive() {
        com.bumptech.glide.LogHelper.log("adn onADReceive")
        if ((target as InterstitialLoader).callback != null) {
            val adCallback = target

            if (adCallback.adItem == null) {
                val unifiedAD = adCallback.interstitialAd
                val mAd = InterstitialAdItem()
                mAd.interstitialAd = unifiedAD
                adCallback.adItem = mAd
            }
            val data = SparseArray<Any?>()
            data.put(-99999987, 60008)
            data.put(-99999985, null)
            data.put(50005, adCallback.adItem)
            adCallback.callback.apply(data)
        }
    }

    override fun onADStatusChanged() {
    }

    /**
     * Sends 8212 with the clicked button type under 8095, only when the handler has both
     * initConfig and an initCallback.
     */
    override fun onButtonClick(buttonType: Int) {
        if ((target as GdtDialogHandler).initConfig != null) {
            val callback = target.initConfig
            if (callback.initCallback != null) {
                val data = SparseArray<Any>()
                ParamArrays.putHeader(8212, data, -99999987, -99999985, Void::class.java)
                data.put(8095, buttonType)
                callback.initCallback.apply(data)
            }
        }
    }

    /**
     * The error intent carries the code and message, and the activity finishes either way.
     */
    override fun onFailure(call: AuthResult?) {
        val oauthCall = call as AuthResponse
        val intent: Intent = ResultIntents.errorIntent(oauthCall.errorCode, oauthCall.errorMessage())
        (target as WebViewActivity).setResult(Activity.RESULT_CANCELED, intent)
        target.finish()
    }

    /**
     * Types 15 and else hand the error to notifyError on their loader; types 17 and 20 send 60001
     * with an AdErrorInfo under 50006. A null error is passed to AdErrorInfo unchanged.
     */
    override fun onNoAD(error: AdError?) {
        when (type) {
            15 -> {
                com.bumptech.glide.LogHelper.log("onNoAD adError = $error")
                NativeAdLoader.notifyError(target as NativeAdLoader, error)
            }
            17 -> {
                com.bumptech.glide.LogHelper.log("onNoAD adError = $error")
                val adCallback = target as FeedAdLoader
                if (adCallback.callback != null) {
                    val data = SparseArray<Any?>()
                    data.put(-99999987, 60001)
                    data.put(-99999985, null)
                    data.put(50006, AdErrorInfo(error))
                    adCallback.callback.apply(data)
                }
            }
            20 -> {
                com.bumptech.glide.LogHelper.log("adnOnError adError = $error")
                val adCallback = (target as InterstitialLoader).callback
                if (adCallback != null) {
                    val data = SparseArray<Any?>()
                    data.put(-99999987, 60001)
                    data.put(-99999985, null)
                    data.put(50006, AdErrorInfo(error))
                    adCallback.apply(data)
                }
            }
            else -> {
                com.bumptech.glide.LogHelper.log("onNoAD adError = $error")
                DrawAdLoader.notifyError(target as DrawAdLoader, error)
            }
        }
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    /**
     * Sends 60007 with the reward map under 50010; a null map is stored as null.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        com.kwad.components.ad.h.a.a.AdEvents.log("onReward map = ", map)
        val adCallback = (target as RewardAdLoader).callback
        if (adCallback != null) {
            val data = SparseArray<Any?>()
            ParamArrays.putHeader(60007, data, -99999987, -99999985, Void::class.java)
            data.put(50010, map)
            adCallback.apply(data)
        }
    }

    /**
     * The result JSON is passed as a string in extra_oauth_result_json.
     */
    override fun onSuccess(call: AuthResult?) {
        val oauthCall = call as AuthResponse
        val oauthIntent = Intent()
        oauthIntent.putExtra("extra_oauth_result_json", oauthCall.resultJson.toString())
        (target as WebViewActivity).setResult(Activity.RESULT_OK, oauthIntent)
        target.finish()
    }

    override fun onVideoCached() {
    }

    /**
     * Sends 1026 to mGMAd, only when it is set.
     */
    override fun onVideoComplete() {
        MediationApiLog.i("TMe", "GdtFullVideoLoader onVideoComplete")
        if ((target as GdtFullVideoAd).mGMAd != null) {
            val dataMap = SparseArray<Any>()
            ParamArrays.putHeader(1026, dataMap, -99999987, -99999985, Void::class.java)
            target.mGMAd.apply(dataMap)
        }
    }

    /**
     * Nothing is sent when error is null; otherwise 1021 goes out with the message under 8015 and
     * the code under 8014.
     */
    override fun onVideoError(error: AdError?) {
        MediationApiLog.i("TMe", "GdtFullVideoLoader onVideoError")
        if ((target as GdtFullVideoAd).mGMAd != null && error != null) {
            val dataMap = SparseArray<Any>()
            ParamArrays.putHeader(1021, dataMap, -99999987, -99999985, Void::class.java)
            dataMap.put(8015, error.errorMsg)
            dataMap.put(8014, error.errorCode)
            target.mGMAd.apply(dataMap)
        }
    }

    override fun onVideoInit() {

    }

    override fun onVideoLoading() {

    }

    override fun onVideoPageClose() {

    }

    override fun onVideoPageOpen() {

    }

    override fun onVideoPause() {

    }

    override fun onVideoReady(videoDuration: Long) {

    }

    override fun onVideoStart() {

    }

    /**
     * Decodes the bundled drawable and saves it as a JPEG at quality 100 under Pictures, named
     * with the current time in milliseconds. If decodeResource returns null, the !! throws
     * NullPointerException before anything is written. From Android Q on, it inserts a MediaStore
     * row with IS_PENDING set to 1, writes through the resolver and then clears the flag so other
     * apps can see the image. Before Q, it writes a file in the public Pictures directory and
     * broadcasts a scan.
     */
    fun saveImageToGallery() {
        val bitmap = BitmapFactory.decodeResource(
            (target as FragmentActivity).resources,
            R.drawable.image_customer_qrcode
        )!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(
                    MediaStore.Images.Media.DISPLAY_NAME,
                    "Image_${System.currentTimeMillis()}.jpg"
                )
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver = target.contentResolver
            val uri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // If insert returns null, nothing is written and no toast appears.
            uri?.let { loc ->
                try {
                    resolver.openOutputStream(loc)?.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                    // The values are cleared so that the update changes only IS_PENDING and does
                    // not send the name, type and path again.
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(loc, values, null, null)
                    UiHelpers.toast(target, "图片已保存")
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    UiHelpers.toast(target, "图片保存失败")
                }
            }
        } else {
            val imagesDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Image_${System.currentTimeMillis()}.jpg"
            )
            try {
                // use closes the stream even when compress or the scan throws.
                FileOutputStream(imagesDir).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    scanMediaFile(imagesDir)
                    UiHelpers.toast(target, "图片已保存")
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                UiHelpers.toast(target, "图片保存失败")
            }
        }
    }

    /**
     * Asks the media scanner to index the saved file so that gallery apps list it; target must be
     * a FragmentActivity in order to send the broadcast.
     */
    fun scanMediaFile(imagesDir: File) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            // The scanner takes the file's own address; it ignores a provider's content address.
            data =
                Uri.fromFile(imagesDir)
        }
        (target as FragmentActivity).sendBroadcast(scanIntent)
    }

    /**
     * Type 12 appends the target, cast to SupportRequestManagerFragment; every other type returns
     * Object's default string.
     */
    override fun toString(): String {
        var result = ""
        when (this.type) {
            12 -> result = super.toString() + "{fragment=" + target as SupportRequestManagerFragment + "}"
            else -> result = super.toString()
        }
        return result
    }

    companion object {

        /**
         * Accepts only strings of the form data:image...;base64,payload and returns the decoded
         * bytes as a stream; for example, data:image/png;base64,SGk= gives the two bytes of "Hi".
         * A null argument throws NullPointerException at the !!, and each malformed case throws
         * IllegalArgumentException, as does Base64.decode on a bad payload.
         */
        @JvmStatic
        fun decodeBase64DataUrl(dataUrl: String?): ByteArrayInputStream {
            if (!dataUrl!!.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }
            val commaIndex = dataUrl.indexOf(',')
            if (commaIndex == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }
            val base64Info = dataUrl.substring(0, commaIndex)
            val data = dataUrl.substring(commaIndex + 1)
            if (!base64Info.endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }
            val imageBytes = Base64.decode(data, Base64.DEFAULT)
            return ByteArrayInputStream(imageBytes)
        }

        @JvmStatic
        fun buildCacheFileName(cacheKey: String?, type: FileExtension, isTemp: Boolean): String {
            val safeKey = cacheKey!!.replace("\\W+".toRegex(), "")
            return (if (isTemp) "lottie_cache_" + safeKey + ".temp" + type.extension else "lottie_cache_" + safeKey + type.extension)
        }
    }
    /**
     * Recomputed on each access. A plain file that holds the directory's name is deleted first so
     * that mkdirs can create the directory there.
     */
    val networkCacheDir: File
        get() {
            val provider = target as CacheDirProvider
            val cacheDir = File(provider.context.cacheDir, "lottie_network_cache")
            if (cacheDir.isFile) {
                cacheDir.delete()
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return cacheDir
        }

    /**
     * Copies input in 1024-byte chunks into the temp-named file in networkCacheDir, overwriting
     * any earlier temp file with the same key, and returns that file. Both streams are closed by
     * use; a null input makes the !! on the read throw NullPointerException.
     */
    @Throws(IOException::class)
    fun writeToCache(cacheKey: String?, input: InputStream?, type: FileExtension): File {
        val tempFile = buildCacheFileName(cacheKey, type, true)
        val temp = File(networkCacheDir, tempFile)
        input.use { result ->
            FileOutputStream(temp).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                while (result?.read(buffer)!!.also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        return temp
    }

    /**
     * Clears payload and content so that a pooled item does not keep its old data, then queues it
     * for reuse. target must be a Queue, as the type-11 constructor provides; the lock matters
     * because ArrayDeque is not thread-safe.
     */
    @Synchronized
    fun release(item: PooledItem) {
        item.payload = null
        item.content = null
        (target as Queue<Any>).offer(item)
    }


    /**
     * InputStream.skip may return 0 before the end, so on 0 one byte is read to tell a stall from
     * the end: -1 stops, and any other value counts as one skipped byte. With total 10 and skip
     * returning 4, then 0 followed by a byte read, then 5, nothing remains and 10 is returned. A
     * negative total returns 0 without touching the stream.
     */
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0
        }
        var remaining = total
        while (remaining > 0) {
            val skipped: Long = (target as InputStream).skip(remaining)
            if (skipped <= 0) {
                if (target.read() == -1) {
                    break
                } else {
                    remaining--
                }
            } else {
                remaining -= skipped
            }
        }
        return total - remaining
    }
}
