package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.utility.PniClassUtil;

/**
 * The membership number is the only field that is serialized.
 */
public class MembershipInfo implements ApiSerializable {

    @Expose private final String MembershipNumber;

    public MembershipInfo(String membershipNumber) {
        // The number is checked for null before it is stored.
        PniClassUtil.checkNotNull(membershipNumber);
        MembershipNumber = membershipNumber;
    }

    /**
     * Generates a JSON string representing this object.
     *
     * @param gson the GSON object used to generate the JSON string
     * @return JSON string
     */
    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

}
