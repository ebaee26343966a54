/*
 * Handles turntable-screen events chosen by the constructor index: finishing the activity,
 * starting the wheel, writing the fragment's selected index into a Bundle, opening the turntable
 * list page, or resetting the wheel. Index 4 passes a new index 3 handler to
 * PageNavigator.startFragment, so the selected index reaches the list page through the Bundle that
 * call hands to the handler. The Bundle branch maps the value's runtime type to the matching put
 * method under the key "index", and throws UnsupportedOperationException for any type it cannot
 * store.
 */
package app.tool.handlers

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import com.dalbenix.nhealthywalk.ui.tool.TurntableFragment
import com.dalbenix.nhealthywalk.ui.tool.TurntableListFragment
import app.dialog2.PageNavigator
import java.io.Serializable

class TurntableFragmentClickHandler(
    private val fragment: TurntableFragment,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (index) {
            0 -> {
                // Index 0 ignores its payload and finishes the host activity only while the
                // fragment is attached.
                fragment.activity?.finish()
            }
            1 -> {
                // Indices 1 and 2 both start the wheel and ignore their payloads.
                fragment.binding.luckyWheelView.start()
            }
            2 -> {
                fragment.binding.luckyWheelView.start()
            }
            3 -> {
                // Index 3 needs a Bundle payload and fills it in place; any other payload type
                // makes this cast throw.
                item as Bundle 
                // Put the selected index into the arguments according to its runtime type
                val selectedIndex: Any? = fragment.selectedIndex
                val key = "index"
                // Branch order decides overlapping types: a String matches before CharSequence,
                // and a Parcelable that is also Serializable is stored with putParcelable.
                when (selectedIndex) {
                    is String -> item.putString(key, selectedIndex)
                    is IntArray -> item.putIntArray(key, selectedIndex)
                    is ShortArray -> item.putShortArray(key, selectedIndex)
                    is LongArray -> item.putLongArray(key, selectedIndex)
                    is ByteArray -> item.putByteArray(key, selectedIndex)
                    is FloatArray -> item.putFloatArray(key, selectedIndex)
                    is DoubleArray -> item.putDoubleArray(key, selectedIndex)
                    is BooleanArray -> item.putBooleanArray(key, selectedIndex)
                    is CharArray -> item.putCharArray(key, selectedIndex)
                    is CharSequence -> item.putCharSequence(key, selectedIndex)
                    is Bundle -> item.putBundle(key, selectedIndex)
                    is Array<*> -> when {
                        selectedIndex.isArrayOf<CharSequence>() ->
                            item.putCharSequenceArray(key, selectedIndex as Array<CharSequence>)
                        selectedIndex.isArrayOf<String>() ->
                            item.putStringArray(key, selectedIndex as Array<String>)
                        // Arrays whose component type fails all three checks, such as Array<Int>,
                        // reach the throwing branch.
                        selectedIndex.isArrayOf<Parcelable>() ->
                            item.putParcelableArray(key, selectedIndex as Array<Parcelable>)
                        else -> throw UnsupportedOperationException("Array type ${selectedIndex::class.java.canonicalName} is not supported")
                    }
                    is ArrayList<*> -> {
                        val list = selectedIndex as ArrayList<out Any?>
                        // The element kind is judged from its first value. When
                        // that value is null or an Int, the list is stored as an integer list.
                        val firstItem = list.firstOrNull()
                        when {
                            firstItem is CharSequence ->
                                item.putCharSequenceArrayList(key, list as ArrayList<CharSequence>)
                            firstItem is String ->
                                item.putStringArrayList(key, list as ArrayList<String>)
                            firstItem is Parcelable ->
                                item.putParcelableArrayList(key, list as ArrayList<Parcelable>)
                            // An empty list has a null first value and so is stored as an integer
                            // list, while a first value of any other type throws here.
                            firstItem !is Int && firstItem != null ->
                                throw UnsupportedOperationException("Type ${list.first()!!.javaClass.canonicalName} in ArrayList is not supported")
                            else ->
                                item.putIntegerArrayList(key, list as ArrayList<Int>)
                        }
                    }
                    is SparseArray<*> -> {
                        val sparseArray = selectedIndex as SparseArray<out Any?>
                        // The values' types are not inspected, and any SparseArray is passed to
                        // putSparseParcelableArray.
                        item.putSparseParcelableArray(key, sparseArray as SparseArray<Parcelable>)
                    }
                    is Binder -> item.putBinder(key, selectedIndex)
                    is Parcelable -> item.putParcelable(key, selectedIndex)
                    is Serializable -> item.putSerializable(key, selectedIndex)
                    else -> {
                        // A null selectedIndex reaches this branch and is stored as a null String
                        // under "index"; any other unmatched type throws.
                        if (selectedIndex != null) {
                            throw UnsupportedOperationException("Type ${selectedIndex::class.java.canonicalName} is not supported")
                        }
                        item.putString(key, null)
                    }
                }
            }
            4 -> {
                // The list page is identified by the fully qualified name of its fragment class.
                val turntableList = TurntableListFragment::class.java.name
                val block = TurntableFragmentClickHandler(fragment, 3)
                PageNavigator.startFragment(fragment.requireContext(), turntableList, block)
            }
            else -> {
                // Any index above 4 resets the tip text and cancels pending view animations on the
                // wheel.
                val binding = fragment.binding
                binding.tvTip.text = "「 点击开始 快速决定 」"
                val lastLuckyView = binding.luckyWheelView
                lastLuckyView.animate().cancel()
                // Rotation is reset to 0 only when the wheel reports it is not spinning, so a spin
                // in progress keeps its angle.
                if (!lastLuckyView.isSpinning) {
                    lastLuckyView.rotation = 0f
                }
            }
        }
    }

}
