/*
 * Exposes the running application statically; onCreate stores it before the parent's startup runs,
 * so getInstance is non-null from then on.
 */
package com.evtevex.mymedela;

public final class EvtevexApplication_
        extends EvtevexApplication {

    private static EvtevexApplication instance;

    public static EvtevexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        injectDependencies();
        super.onCreate();
    }

    private void injectDependencies() {
    }
}
