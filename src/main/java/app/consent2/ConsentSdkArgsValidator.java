package app.consent2;

import android.app.Application;

import app.model.TargetService;

import l7.J_2;

public final class ConsentSdkArgsValidator {
    /**
     * Stores none of its arguments; ConsentPopup locks on a fresh instance.
     */
    public ConsentSdkArgsValidator(Application application, TargetService targetService, J_2 scope) {
        Q5.n_2.e(application, "application");
        Q5.n_2.e(targetService, "targetService");
        Q5.n_2.e(scope, "scope");
    }
}
