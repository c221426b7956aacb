/*
 * Focuses an EditText and asks the input method to show the soft keyboard 200 ms later, posted on
 * the view itself so the focus request has settled first.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

class Keypad {
    fun showKeyboard(ettext: EditText, con: FragmentActivity) {
        ettext.requestFocus()
        ettext.postDelayed(
            {
                val keyboard =
                    con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.showSoftInput(ettext, 0)
            }, 200
        )
    }
}
