/*
 * App-wide event bus built on one PublishSubject, which replays nothing, so subscribers see only
 * later posts.
 */
package se.soltavex.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object ViewBus {
    val subject: PublishSubject<ViewBusEvent> = PublishSubject.create()

    /**
     * Keeps only events of type T.
     */
    inline fun <reified T : ViewBusEvent> register(): Observable<T> =
            subject.filter { it is T }.cast(T::class.java)

    fun post(event: ViewBusEvent) {
        subject.onNext(event)
    }
}
