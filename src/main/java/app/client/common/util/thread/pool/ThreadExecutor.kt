package app.client.common.util.thread.pool

import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/** Background pool for small tasks; waiting tasks of higher priority run first. */
object ThreadExecutor {

    private val sequence = AtomicLong()
    private val threadCount = AtomicInteger()

    private class Task(val priority: Int, val runnable: Runnable) : Runnable, Comparable<Task> {
        // Keeps the order of submission among tasks of the same priority.
        val order = sequence.getAndIncrement()

        override fun run() = runnable.run()

        // The priority comparison is reversed so higher priorities sort first. Equal priorities
        // fall back to submission order, so two priority-5 tasks run in the order execute() got
        // them.
        override fun compareTo(other: Task): Int =
            if (priority != other.priority) other.priority.compareTo(priority) else order.compareTo(other.order)
    }

    // The queue is unbounded, so the pool never grows past its core size.
    private val pool = ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, PriorityBlockingQueue<Runnable>()) { r ->
        Thread(r, "thread-executor-" + threadCount.incrementAndGet()).apply { isDaemon = true }
    }.apply { allowCoreThreadTimeOut(true) }

    @JvmStatic
    fun execute(priority: Int, runnable: Runnable) {
        // Always wrapped in a Task, since the priority queue has to compare the runnables it
        // holds.
        pool.execute(Task(priority, runnable))
    }
}
