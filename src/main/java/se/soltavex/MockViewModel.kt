/*
 * Declares a ViewModel subclass with no members of its own.
 */
package se.soltavex

import androidx.lifecycle.ViewModel

class MockViewModel : ViewModel()
