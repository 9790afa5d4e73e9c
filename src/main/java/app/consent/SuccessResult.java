/*
 * Successful Result that passes a Unit payload to Result with a null error and also keeps it in
 * its own field for equality, hashing and toString. A null payload hashes to 0, and since Unit is
 * a singleton, any two successes built with Unit.INSTANCE are equal.
 */
package app.consent;

import java.util.Objects;

import kotlin.Unit;

public final class SuccessResult extends Result {
    public final Object _data;

    public SuccessResult(Unit _data) {
        super(_data, null);
        this._data = _data;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SuccessResult)) {
            return false;
        }
        SuccessResult other = (SuccessResult) o;
        if (!Objects.equals(_data, other._data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object data = this._data;
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(_data=" + _data + ")";
    }
}
