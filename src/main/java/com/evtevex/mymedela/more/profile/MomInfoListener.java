package com.evtevex.mymedela.more.profile;

/**
 * What the mom info screen's controls ask of it.
 */
public interface MomInfoListener {

    void logout();

    void resetNotPlanned();

    void resetUnknown();

    void showDatePicker();
}
