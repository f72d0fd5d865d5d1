package com.hello.hello.helpers

import java.util.Calendar
import java.util.Date

/**
 * A class for performing quick date differences, regardless of the amount of time that passed.
 */
class DateDifference
/**
 * Initializes a new difference between the given dates.
 * @param date1 one of the dates to be compared.
 * @param date2 the other date to be compared.
 */
(
        date1: Date,
        date2: Date
) {
    // Both calendars use the default time zone, so day boundaries fall at local midnight.
    private val startCalendar: Calendar = Calendar.getInstance()
    private val endCalendar: Calendar = Calendar.getInstance()

    /**
     * Returns the number of calendar days that have passed between both of the dates used to contruct this object.
     * @return the number of days.
     */
    // Extract difference in days to add to start date to get end date
    val dayCount: Int

    /**
     * Returns the total number of seconds that have passed between both of the dates used to construct this object.
     * @return number of seconds, rounded down.
     */
    val totalSeconds: Long

    /**
     * Returns the total number of minutes that have passed between both of the dates used to construct this object.
     * @return number of minutes, rounded down.
     */
    val totalMinutes: Long

    /**
     * Returns the total number of hours that have passed between both of the dates used to construct this object.
     * @return number of hours, rounded down.
     */
    val totalHours: Long

    val isSameYear: Boolean
        get() = startCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]

    // The dates may be passed in either order, and every result is non-negative.
    init {
        // Calculate difference in milliseconds
        val millisecondsDifference = Math.abs(date1.time - date2.time)

        // Create "start" and "end" Calendars
        startCalendar.time = if (date1.before(date2)) date1 else date2
        endCalendar.time = if (date1.after(date2)) date1 else date2

        // Clearing the time makes dayCount count midnights crossed. For example, 23:00 to 01:00
        // the next day gives dayCount 1 but totalHours 2.
        CommonHelpers.clearTimeOfDay(startCalendar)
        CommonHelpers.clearTimeOfDay(endCalendar)

        var currentDayCount = 0

        // Steps one day at a time, so the cost grows linearly with the span.
        while (startCalendar.before(endCalendar)) {
            startCalendar.add(Calendar.DAY_OF_MONTH, 1)
            currentDayCount++
        }

        dayCount = currentDayCount

        // Restores the earlier date, with its time, after the loop moved startCalendar. isSameYear
        // compares this value with the cleared endCalendar.
        startCalendar.time = if (date1.before(date2)) date1 else date2

        totalSeconds = millisecondsDifference / 1000L
        totalMinutes = millisecondsDifference / (1000L * 60)
        totalHours = millisecondsDifference / (1000L * 60 * 60)
    }
}
