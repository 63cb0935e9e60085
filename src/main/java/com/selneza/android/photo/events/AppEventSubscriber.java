/*
 * Holds one lazily created instance. Once registerBus is called with an Otto Bus, it receives each
 * LoginResultEvent posted on that bus through loginResult, which checks whether the event carries
 * an exception.
 */
package com.selneza.android.photo.events;

import com.selneza.events.LoginResultEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class AppEventSubscriber {

    private static AppEventSubscriber instance;

    private AppEventSubscriber() {}

    public static AppEventSubscriber getInstance() {
        if (instance == null) {
            instance = new AppEventSubscriber();
        }
        return instance;
    }

    public void registerBus(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void loginResult(LoginResultEvent event) {
        if (null == event.getException()) {
        } else {
        }
    }
}
