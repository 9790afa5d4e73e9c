/*
 * Common base: SuccessResult sets data with a null error, and ErrorResult does the reverse.
 */
package app.consent;

import kotlin.Unit;

public abstract class Result {
    public final Object data;
    public final ApiError error;

    public Result(Unit data, ApiError error) {
        this.data = data;
        this.error = error;
    }
}
