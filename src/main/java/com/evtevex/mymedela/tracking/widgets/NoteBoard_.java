/*
 * Binds the note text field of the note-board layout to NoteboardFragment. onCreate makes this
 * fragment's notifier current so that init_ registers the fragment on it. onViewCreated later
 * notifies, and onViewChanged binds the text field and gives it a focus listener. Unlike the
 * picker fragments, this binding sets no click listener and does not call initViews.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoteBoard_
    extends NoteboardFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init_ only registers this fragment as the view-change listener before the superclass's
        // onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the current root view and returns null when there is none.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated only when the superclass returns no view; attachToRoot is false since the
            // fragment manager attaches it.
            rootView = inflater.inflate(R.layout.note_board, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference keeps later findViewById calls from returning views of the
        // destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the root view is stored and the superclass has seen the
        // view.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noteText = ((EditText) hasViews.findViewById(R.id.noteboard_text));
        {
            View view = ((View) noteText);
            if (view!= null) {
                // Only focus changes are handled; if the layout lacks the text field, no listener
                // is attached.
                view.setOnFocusChangeListener(new NoteFocusChangeListener(this));
            }
        }
    }

}
