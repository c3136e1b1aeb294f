/*
 * Checks that the Timber helpers (debug, error, info and warning, in tag-first and receiver form)
 * log through Timber with the calling object's class as the tag. Each call is recorded through a
 * planted tree and compared line by line.
 */
package oblera.com.logging

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import timber.log.Timber

class TimberUtilsTest {

    private val lines = mutableListOf<String>()

    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Records priority, tag, the message's first line and the throwable's message, so only
            // the first line of each message is compared.
            lines += "$priority $tag ${message.lineSequence().first()} ${t?.message}"
        }
    }

    @After
    fun uproot() = Timber.uproot(tree)

    @Test
    fun helpersTagEachLineWithTheCallersClass() {
        Timber.plant(tree)
        val tag = TimberUtilsTest::class.java.canonicalName

        debug(this, "tag-first form")
        error(this, IllegalStateException("boom"), "failed")
        info("receiver form %d", 7)
        object : Any() {}.warning("anonymous")

        // Priorities follow android.util.Log: 3 debug, 6 error, 4 info, 5 warn. An anonymous class
        // has no canonical name, so its tag is null.
        assertEquals(
            listOf(
                "3 $tag tag-first form null",
                "6 $tag failed boom",
                "4 $tag receiver form 7 null",
                "5 null anonymous null",
            ),
            lines
        )
    }
}
