/*
 * saveInt passes the value and key to MmkvStore.put unchanged.
 */
package helper

import app.dialog.MmkvStore

/** Writes an Int under an MMKV key, as [MmkvStore.put] does. */
object PrefsStore {
    fun saveInt(value: Int, key: String) = MmkvStore.put(value, key)
}
