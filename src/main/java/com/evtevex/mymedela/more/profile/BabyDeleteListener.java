package com.evtevex.mymedela.more.profile;

/**
 * Deletes the baby shown, once the user has confirmed it.
 */
public interface BabyDeleteListener {

    void onDeleteBabyConfirmed();
}
