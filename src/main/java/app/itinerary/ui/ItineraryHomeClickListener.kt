/*
 * Routes clicks on the itinerary home screen, and the date picker's result, through one class
 * chosen by mode. Modes 0 and 3 run an ItineraryHomeAction in mode 0 or 1 through
 * runWithStoragePermission. Mode 1 opens a date dialog whose callback is a mode 4 instance, and
 * mode 2 opens the history screen through StubActivityLauncher with no extras.
 */
package app.itinerary.ui

import android.view.View
import com.dalbenix.nhealthywalk.dialog.SelectDateDialog
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHomeFragment
import com.necer.calendar.NCalendar
import app.common.formatDate
import navigation.StubActivityLauncher

/**
 * 行程首页点击事件及日期选择回调处理器
 *
 * @param fragment 绑定的[ItineraryHomeFragment]
 * @param mode 0~3 处理点击事件，其余处理选中的日期
 */
class ItineraryHomeClickListener(
	private val fragment: ItineraryHomeFragment,
	private val mode: Int
) : Function1<Any, Unit> {
	
	private fun onClick(v: View) {
		when (mode) {
			0 -> {
				ItineraryHomeFragment.runWithStoragePermission(
					fragment,
					ItineraryHomeAction(fragment, 0)
				)
			}
			
			// 选择日期
			1 -> {
				val dialog = SelectDateDialog()
				dialog.onDateSelected = ItineraryHomeClickListener(fragment, 4)
				dialog.showDialog(fragment.childFragmentManager, null)
			}
			
			// 历史记录
			2 -> {
				StubActivityLauncher.navigate(
					fragment.requireContext(),
					ItineraryHistoryFragment::class.java.name,
					null
				)
			}
			
			else -> {
				ItineraryHomeFragment.runWithStoragePermission(
					fragment,
					ItineraryHomeAction(fragment, 1)
				)
			}
		}
	}
	
	override operator fun invoke(arg: Any) {
		when (mode) {
			0, 1, 2, 3 -> {
				// A non-View argument here throws ClassCastException.
				onClick(arg as View)
			}
			
			else -> {
				// The picked day becomes the date label, the calendar's date and the listed day.
				val time = (arg as Number).toLong()
				fragment.binding.tvTime.text = formatDate(time)
				// The same formatted string is passed to jumpDate, so the calendar must accept
				// formatDate's output.
				val date = formatDate(time)
				val calendar: NCalendar = fragment.binding.calendar
				// 跳转到选中日期，并列出当天的行程
				calendar.jumpDate(date)
			}
		}
	}
}
