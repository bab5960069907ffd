/*
 * An immutable record for one statistics bar. The constructor assigns all six public final fields
 * once, in parameter order, and nothing changes them afterwards; it makes no null check on the
 * labels or the period.
 */
package model;

/**
 * One bar of the statistics list: a day (weekly, with its weekday index or -1) or a month.
 */
public final class StatEntry {

    public final int id;
    public final int dayOfWeek;
    public final String dayLabel;
    public final String monthLabel;
    public final Period period;
    public final int rowCount;

    public StatEntry(int id, int dayOfWeek, String dayLabel, String monthLabel, Period period, int rowCount) {
        this.id = id;
        this.dayOfWeek = dayOfWeek;
        this.dayLabel = dayLabel;
        this.monthLabel = monthLabel;
        this.period = period;
        this.rowCount = rowCount;
    }
}
