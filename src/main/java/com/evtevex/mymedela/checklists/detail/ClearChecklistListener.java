package com.evtevex.mymedela.checklists.detail;

/**
 * Told when the user confirmed clearing the checklist.
 */
public interface ClearChecklistListener {

    void onClearConfirmed();
}
