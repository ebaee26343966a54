/*
 * Handles the history screen's buttons: mode 0 finishes the host activity, and any other mode asks
 * for confirmation before clearing the history.
 */
package app.itinerary.ui

import android.view.View
import com.dalbenix.nhealthywalk.dialog.ItineraryHistoryClearConfirmDialog
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryFragment

/**
 * 历史记录界面点击事件处理器
 *
 * @param fragment 绑定的Fragment实例
 * @param mode 0 关闭页面，其余弹出清空确认框
 */
class ItineraryHistoryClickListener(
	private val fragment: ItineraryHistoryFragment,
	private val mode: Int
) : Function1<View, Unit> {
	
	override operator fun invoke(v: View) {
		when (mode) {
			// 返回按钮
			0 -> {
				fragment.activity?.finish()
			}
			
			// 清空历史记录
			else -> {
				val dialog = ItineraryHistoryClearConfirmDialog()
				// Runs only on confirm; the list is set to empty before loadHistory is called to
				// refresh the screen.
				dialog.onConfirm = {
					fragment.historyViewModel.value.setList(emptyList())
					fragment.loadHistory()
				}
				dialog.showDialog(fragment.childFragmentManager, null)
			}
		}
	}
}
