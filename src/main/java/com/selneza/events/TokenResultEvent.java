/*
 * Classifies a TokenResult by its duration: the event type becomes VALID only when the duration is
 * above 10, so a duration of exactly 10 yields INVALID.
 */
package com.selneza.events;

import com.selneza.model.TokenResult;

public class TokenResultEvent extends BaseEvent {
    public static final String INVALID = "TOKEN_INVALID";
    public static final String VALID = "TOKEN_VALID";

    public TokenResultEvent(TokenResult tokenResult) {
        type = tokenResult.duration > 10 ? VALID : INVALID;
    }
}
