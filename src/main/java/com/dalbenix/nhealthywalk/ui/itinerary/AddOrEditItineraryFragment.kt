/*
 * Shows a form for creating a new itinerary entry or editing an existing one, and saves it through
 * ItineraryViewModel. initView first reads the isEdit flag and the passed entity from the
 * arguments. It then wires the back button, a date picker, a time picker, a character counter and
 * the save button, and in edit mode finally fills the form from the passed entity. Saving checks
 * four fields and builds an entity from the form. It then either updates a copy of the passed
 * entity or adds the new one, and in both cases shows a toast and finishes the hosting activity.
 */
package com.dalbenix.nhealthywalk.ui.itinerary

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Toast
import com.dalbenix.nhealthywalk.databinding.FragmentAddOrEditItineraryBinding
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import app.common.dateTimeFormat
import app.common.formatDate
import app.common.setClickListener
import app.common.timeSecondFormat
import localdata.ItineraryViewModel
import java.util.Calendar

class AddOrEditItineraryFragment : BaseLazyFragment<FragmentAddOrEditItineraryBinding>() {
    /**
     * Entity being edited, replaced in initView. In edit mode the saved record is a copy of it, so
     * every field other than title, content and recordTime keeps the value it arrived with.
     */
    var itinerary = ItineraryDataEntity()
    /**
     * Built lazily on first use, so obtainViewModel runs only once the fragment is attached.
     */
    val viewModel: ItineraryViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        obtainViewModel(ItineraryViewModel::class.java)
    }

    override fun onFirstLoad() {
    }

    /**
     * Decides both whether save updates or adds and whether the form is prefilled; read from the
     * "isEdit" argument and false when that is absent.
     */
    var isEdit: Boolean = false

    override fun initView() {
        isEdit = arguments?.getBoolean("isEdit", false) ?: false
        // From TIRAMISU on, the typed Bundle lookup is used; older versions use the untyped
        // getParcelable. If arguments or "data" are missing, itinerary falls back to an empty
        // entity and is never null.
        itinerary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let {
                it.getParcelable("data", ItineraryDataEntity::class.java)
            } ?: ItineraryDataEntity()
        } else {
            arguments?.getParcelable<ItineraryDataEntity>("data") ?: ItineraryDataEntity()
        }
        setClickListener(binding.ivBack) {
            requireActivity().finish()
        }
        setClickListener(binding.btnDate1) {
            // A fresh Calendar is made on each click, so the picker always opens on the current
            // date, not on the date already shown in the field.
            val calendar = Calendar.getInstance()
            DatePickerDialog(
                requireContext(),
                { _, year, month, dayOfMonth ->
                    calendar.set(year, month, dayOfMonth)
                    binding.etDate1.setText(formatDate(calendar.timeInMillis))
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        setClickListener(binding.btnDate2) {
            val calendar = Calendar.getInstance()
            // Opens at the current hour and minute in 24-hour mode, which is what the final true
            // argument selects.
            TimePickerDialog(
                requireContext(),
                { _, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    // Seconds are forced to zero, so picking 14:05 gives 14:05:00 rather than
                    // carrying the seconds of the moment the dialog opened.
                    calendar.set(Calendar.SECOND, 0)
                    binding.etDate2.setText(timeSecondFormat.format(calendar.timeInMillis))
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
            ).show()
        }

        // Shows the content's current length in tvInputSize after every change. Because the
        // watcher is added before the edit-mode prefill below, setting the stored content also
        // updates the counter.
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.tvInputSize.text = (s?.length ?: 0).toString()
            }
        })
        setClickListener(binding.btnSave) {
            // Checks run in the order title, content, date, time. The first empty field shows its
            // toast and aborts the save, so at most one message appears per click.
            when {
                binding.etTitle.text.isNullOrEmpty() -> {
                    Toast.makeText(requireContext(), "请输入行程标题", Toast.LENGTH_SHORT).show()
                    return@setClickListener
                }

                binding.etContent.text.isNullOrEmpty() -> {
                    Toast.makeText(requireContext(), "请输入行程内容", Toast.LENGTH_SHORT).show()
                    return@setClickListener
                }

                binding.etDate1.text.isNullOrEmpty() -> {
                    Toast.makeText(requireContext(), "请输入记录日期", Toast.LENGTH_SHORT).show()
                    return@setClickListener
                }

                binding.etDate2.text.isNullOrEmpty() -> {
                    Toast.makeText(requireContext(), "请输入记录时间", Toast.LENGTH_SHORT).show()
                    return@setClickListener
                }
            }
            // The date and time texts are joined with one space and parsed as a single value with
            // dateTimeFormat, the formats they were written in. If parse yields null, the current
            // time is stored instead.
            val itineraryData = ItineraryDataEntity(
                title = binding.etTitle.text.toString().trim(),
                content = binding.etContent.text.toString().trim(),
                recordTime = dateTimeFormat.parse(
                    "${binding.etDate1.text} ${binding.etDate2.text}"
                )?.time ?: System.currentTimeMillis()
            )
            // Only title, content and recordTime come from the form; every other field comes from
            // the entity passed in. Both branches finish the activity right after calling the view
            // model.
            if (isEdit) {
                // 编辑
                viewModel.update(this@AddOrEditItineraryFragment, itinerary.copy(
                    title = itineraryData.title,
                    content = itineraryData.content,
                    recordTime = itineraryData.recordTime
                ))
                Toast.makeText(requireContext(), "编辑行程成功", Toast.LENGTH_SHORT).show()
                requireActivity().finish()
            } else {
                // 添加
                viewModel.addData(this@AddOrEditItineraryFragment, itineraryData)
                Toast.makeText(requireContext(), "添加行程成功", Toast.LENGTH_SHORT).show()
                requireActivity().finish()
            }
        }

        // Prefill writes the date and time with the same formatters the pickers use, so saving
        // without changes rebuilds the same joined text for parsing.
        if (isEdit) {
            binding.tvTitle.text = "编辑行程"
            binding.etTitle.setText(itinerary.title)
            binding.etContent.setText(itinerary.content)
            binding.etDate1.setText(formatDate(itinerary.recordTime))
            binding.etDate2.setText(timeSecondFormat.format(itinerary.recordTime))
        }
    }

    override fun onLazyLoad() {
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentAddOrEditItineraryBinding {
        return FragmentAddOrEditItineraryBinding.inflate(inflater)
    }

}
