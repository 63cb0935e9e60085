/*
 * Reports the result of applying a membership number, named by the success or fail constant.
 */
package com.selneza.events;

public class MembershipInfoEvent extends BaseEvent {
    public static final String APPLY_MEMBERSHIP_NUMBER_SUCCESS = "applymMembershipNumberSuccessEvent";
    public static final String APPLY_MEMBERSHIP_NUMBER_FAIL = "applymMembershipNumberFailEvent";

    public MembershipInfoEvent(String type) {
        super(type);
    }

    /**
     * Copies the exception's message into errorMessage but sets no type, unlike the (type,
     * exception) form.
     */
    public MembershipInfoEvent(Exception exception) {
        super(exception);
    }

    public MembershipInfoEvent(String type, Exception exception) {
        super(type, exception);
    }

}
