package com.selneza.android.photo.events;

import com.selneza.events.BaseEvent;

/**
 * Event signalling that an activity should finish.
 */
public class FinishActivityEvent extends BaseEvent {

    /**
     * Finish activity identifier.
     */
    public static String FINISH_ACTIVITY = "FinishActivityEvent";

    /**
     * Default constructor.
     *
     * @param message Event message.
     */
    public FinishActivityEvent(String message) {
        super(message);
    }
}
