package app.background

import androidx.work.impl.model.Preference
import androidx.work.impl.utils.IdGenerator
import java.util.concurrent.Callable

/**
 * Returns the next job-scheduler id stored in the WorkManager database.
 *
 *   1. `current = getLongValue("next_job_scheduler_id") ?: 0`
 *   2. stores `current + 1`, or 0 when `current == Int.MAX_VALUE`
 *   3. returns `current` if it lies in `0..maxId`; otherwise stores 1 and returns 0
 */
class NextJobIdCallable(private val idGenerator: IdGenerator, private val maxId: Int) : Callable<Int> {
    override fun call(): Int {
        val database = idGenerator.workDatabase
        val next = database.preferenceDao().getLongValue("next_job_scheduler_id")
        // A missing preference counts as 0. toInt() truncates a stored long that lies outside the
        // Int range.
        val nextInt = next?.toInt() ?: 0
        // This wraps to 0 instead of overflowing past Int.MAX_VALUE.
        val reserved = if (nextInt == Int.MAX_VALUE) 0 else nextInt + 1
        database.preferenceDao().insertPreference(Preference("next_job_scheduler_id", reserved.toLong()))

        var result = 0
        if (nextInt >= 0 && nextInt <= maxId) {
            result = nextInt
        } else {
            database.preferenceDao().insertPreference(Preference("next_job_scheduler_id", 1L))
        }
        return result
    }
}
