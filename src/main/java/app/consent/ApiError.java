/*
 * Exception holding an HTTP status code and a message, compared by value: two errors are equal
 * when both the code and the message match, and hashCode mixes the same two fields so equal errors
 * hash alike. ApiClient uses code 0 for failures that had no response.
 */
package app.consent;

import java.util.Objects;

public final class ApiError extends Exception {
    public final int code;
    public final String axeptioMessage;

    public ApiError(String axeptioMessage, int code) {
        super();
        this.code = code;
        this.axeptioMessage = axeptioMessage;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApiError)) {
            return false;
        }
        ApiError other = (ApiError) o;
        if (code != other.code) {
            return false;
        }
        if (!Objects.equals(axeptioMessage, other.axeptioMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For code 404 this gives 404 * 31 = 12524, and the message's hash is then added.
        int result = Integer.hashCode(code) * 31;
        return axeptioMessage.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "APIError(code=" + code + ", axeptioMessage=" + axeptioMessage + ")";
    }
}
