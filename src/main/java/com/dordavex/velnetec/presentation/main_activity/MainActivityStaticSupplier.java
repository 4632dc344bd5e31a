/*
 * Stateless no-argument callback that returns MainActivity's billing no-op result on every call.
 */
package com.dordavex.velnetec.presentation.main_activity;

import functions.ActionNoArg;

public final class MainActivityStaticSupplier implements ActionNoArg {

    @Override
    public final Object invoke() {
        return MainActivity.onBillingNoop();
    }
}
