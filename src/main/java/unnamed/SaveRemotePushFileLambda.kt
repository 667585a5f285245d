/*
 * invoke builds a fresh copy through create and runs invokeSuspend once. That call does all its
 * work without suspending, so invoke returns Unit. The work saves the time-to-path pair in
 * preferences, updates HistoryRepository.items in memory and trims that list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Stores a received file under its receive time and keeps only the newest 30 records. */
internal class SaveRemotePushFileLambda(
    @JvmField val store: HistoryRepository,
    @JvmField val time: Long,
    @JvmField val path: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SaveRemotePushFileLambda(store, time, path, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val lambda = create(scope as CoroutineScope, completion as Continuation<*>) as SaveRemotePushFileLambda
        val done = Unit
        lambda.invokeSuspend(Result.success(done))
        return done
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val holder = store
        val filePath: String = path
        val editor = holder.prefs.preferences.edit()
        // The key is the time as a decimal string, so two saves with the same time overwrite one
        // entry.
        editor.putString(time.toString(), filePath)
        editor.commit()
        val record = HistoryRepository.createItem(time, filePath)
        val records = holder.items
        val iterator = records.iterator()
        while (true){
            if (iterator.hasNext()){
                val existing = iterator.next()
                // Older records with the same path stay in the list; only their exist flag is
                // copied from the new record.
                if (existing.path == filePath){
                    existing.exist = record.exist
                }
            }else{
                break
            }
        }
        // The list is kept newest first. Past 30 entries, records are dropped from the end and
        // each one is also deleted through removeRecord, so a 31st insert drops the last entry.
        records.add(0, record)
        while ((records.size > 30)){
            val removed: RemotePushFileRecord? = records.removeLastOrNull()
            if (removed == null){
                break
            }
            val removedPath = removed.path
            holder.removeRecord(removed.rcvTime, removedPath)
        }
        return Unit
    }
}
