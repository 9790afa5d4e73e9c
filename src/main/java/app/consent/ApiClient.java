/*
 * Runs one HTTP request synchronously with OkHttp and turns every outcome into a Result: a
 * SuccessResult holding Unit for a successful status, or an ErrorResult wrapping an ApiError. A
 * failed response keeps its HTTP code and message, while timeouts, unresolved hosts and any other
 * exception get fixed messages with code 0.
 */
package app.consent;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiClient {
    public final OkHttpClient okHttp;

    public ApiClient(OkHttpClient okHttp) {
        this.okHttp = okHttp;
    }

    public final Result execute(Request request) {
        Result result;
        try {
            Response response = okHttp.newCall(request).execute();
            // The body is never read, so it is closed at once; code and message stay readable.
            response.close();
            // isSuccessful covers codes 200 through 299, so a 404, for example, becomes
            // ApiError(message, 404), which the first catch below wraps.
            if (!response.isSuccessful()) {
                int code = response.code();
                throw new ApiError(response.message(), code);
            }

            result = new SuccessResult(Unit.INSTANCE);

        } catch (ApiError e) {
            result = new ErrorResult(e);
        } catch (SocketTimeoutException e) {
            result = new ErrorResult(new ApiError("Time out", 0));
        } catch (UnknownHostException e) {
            result = new ErrorResult(new ApiError("UnknownHostException", 0));
        } catch (Exception e) {
            result = new ErrorResult(new ApiError("Unknown error", 0));
        }
        return result;
    }
}
