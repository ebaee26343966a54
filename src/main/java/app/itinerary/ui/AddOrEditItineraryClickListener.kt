/*
 * Drives the add-or-edit itinerary screen, and mode decides whether an instance handles a click or
 * a picker result. The date and time buttons open dialogs whose callbacks are new instances in
 * mode 4 or 5, which write the picked value into the fragment's text fields. Finishing validates
 * those fields, copies them into fragment.itinerary, updates or prepends the entry in the view
 * model's list, and closes the activity.
 */
package app.itinerary.ui

import android.view.View
import com.dalbenix.nhealthywalk.dialog.SelectDateHmsDialog
import com.dalbenix.nhealthywalk.dialog.SelectDateYmdDialog
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.itinerary.AddOrEditItineraryFragment
import app.common.formatDate
import app.common.parseDateTime

/**
 * 添加或编辑行程点击事件及日期、时间选择回调处理器
 *
 * @param fragment 绑定的[AddOrEditItineraryFragment]
 * @param mode 0~3 处理点击事件，4 处理选中的日期，其余处理选中的时间
 */
class AddOrEditItineraryClickListener(
	private val fragment: AddOrEditItineraryFragment,
	private val mode: Int
) : Function1<Any, Unit> {
	
	/**
	 * Mode 3, and any value that no earlier branch matches, falls through to the finish branch.
	 */
	private fun onClick(v: View) {
		when (mode) {
			// 返回按钮
			0 -> {
				fragment.activity?.finish()
			}
			
			// 选择日期
			1 -> {
				val dialog = SelectDateYmdDialog()
				dialog.onDateSelected = AddOrEditItineraryClickListener(fragment, 4)
				dialog.showDialog(fragment.childFragmentManager, null)
			}
			
			// 选择时间
			2 -> {
				val dialog = SelectDateHmsDialog()
				dialog.onTimeSelected = AddOrEditItineraryClickListener(fragment, 5)
				dialog.showDialog(fragment.childFragmentManager, null)
			}
			
			// 完成
			else -> {
				// Fields are checked in the order title, date, time, content; the first empty one
				// shows a toast and returns before itinerary is touched.
				val title = fragment.requireBinding().etTitle.text.toString()
				if (title.isEmpty()) {
					com.bumptech.glide.UiHelpers.toast(fragment, "请输入行程名称")
					return
				}
				val date = fragment.binding.etDate1.text.toString()
				if (date.isEmpty()) {
					com.bumptech.glide.UiHelpers.toast(fragment, "请选择日期")
					return
				}
				val time = fragment.binding.etDate2.text.toString()
				if (time.isEmpty()) {
					com.bumptech.glide.UiHelpers.toast(fragment, "请选择时间")
					return
				}
				val content = fragment.binding.etContent.text.toString()
				if (content.isEmpty()) {
					com.bumptech.glide.UiHelpers.toast(fragment, "请输入内容")
					return
				}
				
				// The date and time texts are joined with a space and parsed, so this replaces any
				// recordTime already stored by the mode 4 callback.
				fragment.itinerary.recordTime = parseDateTime("$date $time")
				fragment.itinerary.title = title
				fragment.itinerary.content = content
				
				if (fragment.isEdit) {
					val viewModel = fragment.viewModel
					val data = fragment.itinerary
					val list = viewModel.getList()
					if (list != null) {
						// 按创建时间找到原记录并更新
						val entity = list.firstOrNull { it.createTime == data.createTime }
						if (entity != null) {
							entity.title = data.title
							entity.content = data.content
							entity.recordTime = data.recordTime
						}
						viewModel.setList(list)
					}
				} else {
					fragment.itinerary.createTime = System.currentTimeMillis()
					val viewModel = fragment.viewModel
					val data = fragment.itinerary
					// 新记录放在列表最前面
					val list = ArrayList<ItineraryDataEntity>()
					val oldList = viewModel.getList()
					if (oldList != null) {
						list.addAll(oldList)
					}
					list.add(0, data)
					viewModel.setList(list)
				}

				fragment.activity?.finish()
			}
		}
	}
	
	override operator fun invoke(arg: Any) {
		when (mode) {
			0, 1, 2, 3 -> {
				onClick(arg as View)
			}
			
			4 -> {
				val recordTime = (arg as Number).toLong()
				fragment.itinerary.recordTime = recordTime
				fragment.binding.etDate1.setText(formatDate(recordTime))
			}
			
			else -> {
				val time = arg as String
				fragment.requireBinding().etDate2.setText(time)
			}
		}
	}
}
