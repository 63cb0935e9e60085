/*
 * Wraps a PniApiException for listeners after passing it through PniClassUtil.checkNotNull.
 * SignInApiError adds no state; it only lets sign-in failures be told apart by type.
 */
package com.selneza.events;

import com.selneza.interfaces.PniApiException;
import com.selneza.utility.PniClassUtil;

public class ApiErrorEvent {

    public final PniApiException exception;

    public ApiErrorEvent(PniApiException exception) {
        PniClassUtil.checkNotNull(exception);
        this.exception = exception;
    }

    public PniApiException getException() {
        return exception;
    }

    public static class SignInApiError extends ApiErrorEvent {

        public SignInApiError(PniApiException exception) {
            super(exception);
        }
    }
}
