// Stand-in for NCalendar's DateChangeBehavior (com.necer.enumeration.DateChangeBehavior): what
// changed the selected date.
package com.necer.enumeration

enum class DateChangeBehavior { INITIALIZE, CLICK, PAGE, API }
