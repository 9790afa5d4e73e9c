/*
 * Checks only that the application, target service and scope are non-null, throwing otherwise. It
 * keeps no state, and ConsentPopup also uses a fresh instance as its synchronization object.
 */
package app.consent2;

import android.app.Application;

import app.target.TargetService;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ConsentSdkArgsValidator {
    public ConsentSdkArgsValidator(Application application, TargetService targetService, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(targetService, "targetService");
        Intrinsics.checkNotNullParameter(scope, "scope");
    }
}
