/*
 * Shows a date picker dialog and passes the chosen date to a listener as a Calendar. newInstance
 * keeps the listener and the date in fields and also in forms the fragment manager preserves, the
 * argument bundle and the target fragment, so onCreateDialog can rebuild them after the fragment
 * is recreated. The dialog calls back onDateSet, which forwards the date to the listener.
 */
package com.lorvovan.welou.utils

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    private lateinit var calendar: Calendar
    private lateinit var datePickerListener: DatePickerFragmentListener

    interface DatePickerFragmentListener {
        fun onDateSet(calendar: Calendar)
    }

    companion object {

        fun newInstance(listener: DatePickerFragmentListener, dateToDisplay: Calendar): DatePickerFragment {

            val datePickerFragment = DatePickerFragment()
            datePickerFragment.setDatePickerListener(listener)
            datePickerFragment.setDateToDisplay(dateToDisplay)
            return datePickerFragment
        }
    }

    fun setDatePickerListener(listener: DatePickerFragmentListener) {
        this.datePickerListener = listener
        // A fragment listener is kept as the target, which the fragment manager restores.
        (listener as? Fragment)?.let { setTargetFragment(it, 0) }
    }

    fun setDateToDisplay(calendar: Calendar) {
        this.calendar = calendar
        // Stored under the same key that onCreateDialog reads when the field is still
        // uninitialized.
        arguments = Bundle().apply { putSerializable("date", calendar) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated by the system through the default constructor, the date and the listener come
        // back from the arguments and the target.
        if (!::calendar.isInitialized) calendar = arguments!!.getSerializable("date") as Calendar
        if (!::datePickerListener.isInitialized) datePickerListener = targetFragment as DatePickerFragmentListener
        return DatePickerDialog(activity!!, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {

        // Starts from the current moment and overrides only year, month and day, so the
        // time-of-day fields keep the current time; month is zero-based, as the dialog supplies
        // it.
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)

        datePickerListener.onDateSet(calendar)
    }
}
