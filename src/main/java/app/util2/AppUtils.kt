/*
 * Keeps today's step count in MMKV as a pair of date and count, so a count from an earlier day
 * reads as 0 without any reset. StepService writes it through saveTodayStepNumber, and the
 * uploaders read it through getTodayStepNumber. The formatting helpers derive distance, time and
 * calories from a step count alone. The permission helpers skip the runtime request from Android
 * 10 on.
 */
package app.util2

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.MmkvStore
import com.permissionx.guolindev.PermissionX
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's step count as StepService keeps it, the step figures shown on the home pages, lazies and
 * the storage permission.
 *
 * The figures follow one walking model: 0.6 m and 0.6 s per step (60 m a minute), and 200 kcal an
 * hour, so 6000 steps are 3.60 km, 1 h 0 min and 200 kcal.
 */
object AppUtils {

    /** MMKV key of today's count, written by StepService. */
    const val KEY_TODAY_STEPS = "TodayStepNumber"

    /** MMKV key of the day ("yyyyMMdd") the stored count belongs to. */
    const val KEY_STEP_DATE = "TodayStepDate"

    /** MMKV key of the last cumulative total the step sensor reported. */
    const val KEY_LAST_TOTAL = "LastTotalStep"

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe; the default time
     * zone makes the day change at local midnight.
     */
    fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Today's steps; 0 when the stored count belongs to another day. */
    fun getTodayStepNumber(): Int {
        // The date is checked first, so after midnight the old count is hidden until StepService
        // saves a new one.
        if (MmkvStore.get("", KEY_STEP_DATE) as String != today()) return 0
        // Read as Number and then narrowed, so the stored value gives the same Int whether it is
        // an Int or a Long.
        return (MmkvStore.get(0, KEY_TODAY_STEPS) as Number).toInt()
    }

    /** Stores today's count, as StepService does on every step. */
    fun saveTodayStepNumber(steps: Int) {
        // Both keys are rewritten on every save, so the first save of a new day also moves the
        // date.
        MmkvStore.put(today(), KEY_STEP_DATE)
        MmkvStore.put(steps, KEY_TODAY_STEPS)
    }

    /** Distance in km with two decimals, e.g. 1234 steps gives "0.74". */
    fun formatDistanceKm(steps: Int): String = String.format(Locale.US, "%.2f", steps * 0.6 / 1000)

    /** Whole hours of walking time, e.g. 6500 steps (3900 s) gives "1". */
    fun formatHours(steps: Int): String = (steps * 0.6 / 3600).toInt().toString()

    /** Minutes past the whole hours, two digits, e.g. 6500 steps (3900 s) gives "05". */
    fun formatMinutesPastHour(steps: Int): String = String.format(Locale.US, "%02d", (steps * 0.6 / 60 % 60).toInt())

    /** Kilocalories, whole, e.g. 6000 steps give "200". */
    fun calculateCalories(steps: Int): String = (steps * 0.6 / 60 * 200 / 60).toInt().toString()

    /**
     * Passes the thread-safety mode straight to Kotlin's lazy.
     */
    fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)

    /**
     * Uses lazy's default synchronized mode.
     */
    fun <T> newLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * Runs [onGranted] once the app may write to shared storage: at once from Android 10 (scoped
     * storage needs no permission), else after WRITE_EXTERNAL_STORAGE is granted.
     */
    fun requestStoragePermission(activity: FragmentActivity, onGranted: () -> Unit) {
        // From Q on, onGranted runs synchronously, before this method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onGranted()
            return
        }
        // When the permission is denied, onGranted is never called and the caller gets no denial
        // signal.
        PermissionX.init(activity).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, _, _ -> if (allGranted) onGranted() }
    }

    /** [requestStoragePermission] from a fragment. */
    fun requireStoragePermission(fragment: Fragment, onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onGranted()
            return
        }
        // The same flow as the activity version, with PermissionX bound to the fragment.
        PermissionX.init(fragment).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, _, _ -> if (allGranted) onGranted() }
    }
}
