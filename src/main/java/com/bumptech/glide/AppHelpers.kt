/*
 * Gathers small stateless helpers plus the request encryption. For the encryption, a key text is
 * hashed with SHA-256 and cut to 16 bytes for AES. Values are encrypted to Base64 text and decoded
 * back, with null on any failure. The key read from Koin's requestKey property is hashed once and
 * cached in a shared field. Koin must be started before the first call to requestKeyBytes.
 */
package com.bumptech.glide

import android.content.Context
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import app.common.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's small helpers: context, flows, lists, dimensions, time text, keyboard and the request
 * encryption.
 */
object AppHelpers {
    /** The application context, for resources and colours. */
    fun appContext(): Context = AppContext.context

    /**
     * The call suspends until the flow completes or fails.
     */
    suspend fun <T> collect(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

    /**
     * The block runs right away on the calling thread.
     */
    fun <T> call(block: () -> T): T = block()

    /** The pixel size of a dimension attribute of the context's theme; 0 when it is not set. */
    fun themeDimensionPx(attr: Int, context: Context): Int {
        // resolveAttribute follows references, so a theme attribute that points to a dimension
        // resource still resolves.
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // The conversion rounds the value, and a nonzero size never drops below 1 px.
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }

    /** A time in milliseconds as "HH:mm". */
    fun formatHourMinute(time: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))

    fun <T> listOfOne(item: T): List<T> = listOf(item)

    fun <T> listOfAll(items: Array<T>): List<T> = items.toList()

    fun <T> mutableListOfAll(items: Array<T>): MutableList<T> = items.toMutableList()

    /** Hides the soft keyboard from the dialog's window. */
    fun hideKeyboard(dialog: DialogFragment) {
        // The dialog's window is tried first and the fragment's view second; with neither, nothing
        // happens.
        val view = dialog.dialog?.window?.decorView ?: dialog.view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** A new instance of [type] made without running a constructor (Gson's allocator). */
    fun allocateInstance(type: Class<*>): Any = com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(type)

    // ---- the request protocol's encoding: AES (ECB, PKCS5 padding) under the first 16 bytes of
    // the key's SHA-256, as Base64. Client and replacement server share it. ----

    /** The cipher key of the requestKey setting, computed once. */
    @JvmField
    var cachedKey: ByteArray? = null

    /** The key bytes of the requestKey setting. */
    fun requestKeyBytes(): ByteArray = cachedKey ?: keyBytes(UiHelpers.koin().getProperty<String>("requestKey").orEmpty()).also { cachedKey = it }

    /** The key bytes of [key]. */
    fun keyBytes(key: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)).copyOf(16)

    /** [value] encrypted under [key], as Base64. */
    fun encrypt(value: String, key: String): String {
        // A new Cipher is made per call.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes(key), "AES"))
        // The UTF-8 bytes are encrypted and returned as standard Base64.
        return cipher.doFinal(value.toByteArray(Charsets.UTF_8)).toByteString().base64()
    }

    /** [body] decrypted under [key]; null when it is not a Base64 text encrypted under [key]. */
    fun decrypt(body: String, key: String?): String? {
        // A null or empty key gives null without trying to decrypt.
        if (key.isNullOrEmpty()) return null
        // Surrounding whitespace is trimmed first, and text that is not Base64 gives null.
        val bytes = body.trim().decodeBase64() ?: return null
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes(key), "AES"))
            String(cipher.doFinal(bytes.toByteArray()), Charsets.UTF_8)
        } catch (e: java.security.GeneralSecurityException) {
            // A wrong key or a broken padding throws a GeneralSecurityException, which turns into
            // null.
            null
        }
    }
}
