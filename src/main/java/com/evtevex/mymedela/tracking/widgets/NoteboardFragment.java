/*
 * Reads and writes the text of a single free-text note field as a plain string.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * A free text note.
 */
public class NoteboardFragment extends Fragment {
    EditText noteText;

    public String getNote() {
        return noteText.getText().toString();
    }

    public void setNote(String note) {
        noteText.setText(note);
    }
}
