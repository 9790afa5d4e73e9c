/*
 * Failed Result that passes null data and the ApiError up to Result and also keeps the error in
 * its own field, which equality, hashing and toString use. Two failures are equal when their
 * errors match in both code and message.
 */
package app.consent;

import java.util.Objects;

public final class ErrorResult extends Result {
    public final ApiError _error;

    public ErrorResult(ApiError _error) {
        super(null, _error);
        this._error = _error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorResult)) {
            return false;
        }
        ErrorResult other = (ErrorResult) o;
        if (!Objects.equals(_error, other._error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return _error.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(_error=" + _error + ")";
    }
}
