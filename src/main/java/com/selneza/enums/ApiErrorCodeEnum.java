/*
 * Maps named API error conditions to their code strings; toString yields the code, not the
 * constant name.
 */
package com.selneza.enums;

public enum ApiErrorCodeEnum {

    API_TOKEN_EXPIRED("5"),

    MEDIA_ALREADY_UPLOADED_INTO_CONTAINER("09003"),

    UNAUTHORIZED_ERROR_CODE ("401"),

    INVALID_SESSION("04003");

    private String mErrorCode;

    ApiErrorCodeEnum(String errorCode) {
        this.mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return mErrorCode;
    }
}
