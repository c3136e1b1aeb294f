// Stand-in for Sourcepoint's consent library (not served): the consents the user chose, kept in
// memory (none until a choice is given).
package com.sourcepoint.cmplibrary.util

import com.sourcepoint.cmplibrary.model.exposed.SPConsents

object SpUtils {
    var chosenConsents = SPConsents()

    fun userConsents(): SPConsents = chosenConsents
}
