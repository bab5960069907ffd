/*
 * Listener and coroutine classes that run the row counter screen by reading and writing fields of
 * the RowCounterActivity they are given. Each listener takes an integer action that selects what
 * it does. Every change to rows, second count, repeat count, description or stopwatch time is
 * written through rowCounterDb.update with the activity's counterId, so InitialLoadCoroutine has
 * to set counterId first, either by reading the existing counter or by inserting one. The
 * stopwatch works from three activity fields: stopwatchRunning gates StopwatchTickCoroutine's
 * loop, elapsedTime is the base subtracted from the clock, and pausedAt carries the stopped
 * duration in milliseconds between runs.
 */
package listeners

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import fr.veldaria.easyknitcounter.RowCounterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Shown and stored whenever the stopwatch holds no time; formatTime(0) gives the same text.
 */
private const val ZERO_TIME = "00:00:00"

// The stopwatch text of a duration in milliseconds.
private fun formatTime(millis: Long): String {
    // Integer division drops the leftover milliseconds, so 3,999 ms counts as 3 seconds.
    val seconds = millis / 1000
    // Example: 3,725,000 ms is 3725 s, which gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, so
    // "01:02:05"; hours are not wrapped, so 100 hours prints as 100.
    return "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
}

// A saved stopwatch text back in milliseconds.
private fun parseTime(text: String): Long =
    text.split(":").fold(0L) { total, part -> total * 60 + (part.toLongOrNull() ?: 0L) } * 1000

// The row counter's clicks: 0 back, 1 stopwatch reset, 2 row -, 3 row reset, 4 row +,
// 5 second +, 6 second reset, 7 second -, 8 stopwatch start, 9 stopwatch pause.
class ClickHandler(private val activity: RowCounterActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The body runs inside with(activity), so bare names such as rowCount, binding and
        // finish() are the activity's members; an action outside 0 to 9 does nothing because the
        // when has no else branch.
        with(activity) { when (action) {
            0 -> {
                // Leaving the fields saves the description and restores a blank repeat count.
                resetRepeatCount()
                finish()
            }
            1 -> {
                // The flag is cleared before the job is cancelled, so the tick loop's own check
                // also fails if it gets another pass.
                stopwatchRunning = false
                stopwatchJob?.cancel()
                // Both pause fields are zeroed, so none of the earlier time, including the saved
                // time InitialLoadCoroutine put in pausedAt, is left for the next start.
                pausedAt = 0L
                accumulatedPause = 0L
                binding.stopwatchText.text = ZERO_TIME
                // The stored total becomes ZERO_TIME, the same value a new counter is inserted
                // with.
                rowCounterDb.update(counterId, totalSecond = ZERO_TIME, context = this)
            }
            // The guard keeps the count at zero or above: three presses of 4 and then five of 2
            // leave 0, and sessionRowCount only drops for rows actually removed.
            2 -> if (rowCount > 0) {
                sessionRowCount--
                setRowCount(rowCount - 1)
            }
            // This reset leaves sessionRowCount alone, so rows added during the session are still
            // counted.
            3 -> setRowCount(0)
            4 -> {
                // sessionRowCount moves with each +1 and -1 on this screen, apart from rowCount,
                // which the reset also changes.
                sessionRowCount++
                setRowCount(rowCount + 1)
            }
            5 -> setSecondCount(secondCount + 1)
            6 -> setSecondCount(0)
            // The same floor at zero as the row minus.
            7 -> if (secondCount > 0) setSecondCount(secondCount - 1)
            8 -> if (!stopwatchRunning) startStopwatch()
            9 -> if (stopwatchRunning) {
                stopwatchRunning = false
                stopwatchJob?.cancel()
                // The tick shows currentTimeMillis - elapsedTime, so pausedAt holds the same
                // running duration in milliseconds that is on screen, in the unit parseTime also
                // returns.
                pausedAt = System.currentTimeMillis() - elapsedTime
                // The total is stored as the displayed text, in whole seconds only: pausing 3.1 s
                // after the start stores 00:00:03.
                rowCounterDb.update(counterId, totalSecond = binding.stopwatchText.text.toString(), context = this)
            }
        } }
    }
}

// 0: the description is saved when it loses focus.
class FocusChangeHandler(private val activity: RowCounterActivity, private val action: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) = with(activity) {
        // Only losing focus saves; gaining focus, or any action other than 0, does nothing.
        if (action == 0 && !hasFocus) {
            rowCounterDb.update(counterId, description = binding.descriptionInput.text.toString(), context = this)
        }
    }
}

// 0: each repeat count typed is saved; 1: the description's length is shown.
class TextChangeWatcher(private val activity: RowCounterActivity, private val context: Context, private val action: Int) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        with(activity) { if (action == 1) {
            // Example: "Cable row" has 9 characters and shows "9/1000".
            binding.descriptionLengthText.text = "${s.length}/1000"
        } else {
            // Whitespace is trimmed before parsing; a blank or non-numeric value leaves
            // repeatCount and the stored RepeatCount unchanged, so clearing the field writes
            // nothing.
            s.toString().trim().toIntOrNull()?.let {
                repeatCount = it
                // Every edit saves, so typing 12 writes 1 and then 12.
                rowCounterDb.update(counterId, repeat = it, context = context)
            }
        } }
    }
}

// Loads the part's counter, creating it the first time, and shows it with the names.
class InitialLoadCoroutine(private val activity: RowCounterActivity, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(activity) {
        // One writable connection serves all the queries and the insert, and it is closed only
        // after the counter id is known.
        val db = rowCounterDb.writableDatabase
        // A name is shown only when its row exists; a missing project or part leaves the text as
        // it was.
        db.rawQuery("SELECT ProjectName FROM KnitProject WHERE Id = ?", arrayOf(projectId.toString())).use {
            if (it.moveToFirst()) binding.projectNameText.text = it.getString(0)
        }
        db.rawQuery("SELECT Name FROM KnitSubProject WHERE Id = ?", arrayOf(partId.toString())).use {
            if (it.moveToFirst()) binding.partNameText.text = it.getString(0)
        }
        // Defaults used when no counter row exists yet.
        var description = ""
        var totalSecond = ZERO_TIME
        // LIMIT 1 reads a single counter per part, even if more rows share the PartId.
        db.rawQuery(
            "SELECT Id, RowCount, SecondCount, RepeatCount, TotalSecond, Description FROM RowCounter WHERE PartId = ? LIMIT 1",
            arrayOf(partId.toString())
        ).use {
            if (it.moveToFirst()) {
                counterId = it.getInt(0)
                rowCount = it.getInt(1)
                secondCount = it.getInt(2)
                repeatCount = it.getInt(3)
                // A NULL TotalSecond or Description falls back to the defaults instead of reaching
                // the views.
                totalSecond = it.getString(4) ?: ZERO_TIME
                description = it.getString(5) ?: ""
            } else {
                // A new counter starts with zero rows and seconds, repeat 1 and ZERO_TIME, and the
                // local description and totalSecond already hold the matching defaults for the
                // views.
                db.execSQL(
                    "INSERT INTO RowCounter (PartId, RowCount, SecondCount, RepeatCount, TotalSecond, Description) VALUES (?, 0, 0, 1, ?, '')",
                    arrayOf<Any>(partId, ZERO_TIME)
                )
                // last_insert_rowid belongs to the connection, so it must run on this db, before
                // close(), to return the new row's Id.
                db.rawQuery("SELECT last_insert_rowid()", null).use { id -> if (id.moveToFirst()) counterId = id.getInt(0) }
            }
        }
        // The connection is closed before the views are filled; everything after this reads only
        // fields and locals.
        db.close()
        binding.rowCountText.text = rowCount.toString()
        binding.secondCountText.text = secondCount.toString()
        binding.repeatInput.setText(repeatCount.toString())
        binding.descriptionInput.setText(description)
        binding.stopwatchText.text = totalSecond
        // The next start continues from the saved time.
        pausedAt = parseTime(totalSecond)
    }
}

// Reads the total row count and today's stats row, which onPause then adds the session to.
class MainStatsLoadCoroutine(private val activity: RowCounterActivity, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(activity) {
        // Today's date is split into integer year, month and day, the keys RowStats rows are
        // stored under.
        dateYear = yearFormatter.format(today).toInt()
        dateMonth = monthFormatter.format(today).toInt()
        dateDay = dayFormatter.format(today).toInt()
        mainRowTotal = mainRowStatDb.getTotalRowCount(context)
        // use closes the readable connection when the block ends, even when an exception is
        // thrown.
        rowStatsDb.readableDatabase.use { db ->
            db.rawQuery(
                "SELECT Id, RowCount FROM RowStats WHERE DateYear = ? AND DateMonth = ? AND DateDay = ? LIMIT 1",
                arrayOf(dateYear.toString(), dateMonth.toString(), dateDay.toString())
            ).use {
                // With no row for today, statsId and statsRowTotal keep whatever values they
                // already had.
                if (it.moveToFirst()) {
                    statsId = it.getInt(0)
                    statsRowTotal = it.getInt(1)
                }
            }
        }
    }
}

// Shows the running stopwatch time, once a second while it runs.
class StopwatchTickCoroutine(private val activity: RowCounterActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(activity) {
        // The text is written before the first delay, so a start shows the time at once; delay is
        // also a suspension point, where a cancelled coroutine stops.
        while (stopwatchRunning) {
            // Example: after 3.1 s of running, 3100 ms formats as 00:00:03, which is what the
            // stopwatch test expects.
            binding.stopwatchText.text = formatTime(System.currentTimeMillis() - elapsedTime)
            delay(1000)
        }
    }
}
