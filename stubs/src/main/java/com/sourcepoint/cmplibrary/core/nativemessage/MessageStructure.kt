// Stand-in for Sourcepoint's consent library (not served): a native message's content.
package com.sourcepoint.cmplibrary.core.nativemessage

class MessageStructure(val messageId: Int)
