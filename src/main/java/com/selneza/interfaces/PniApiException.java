/*
 * Exception carrying the API error fields Message, ExceptionMessage, Status and Code. It can be
 * built from an Apache HttpResponse, an OkHttp Response, a plain message, a message plus a cause,
 * or the Builder. The two response constructors read the body as a JSON object and copy each field
 * when it is present and not JSON null, falling back to defaults otherwise. If reading or parsing
 * fails, they use fixed text, with Status and Code set to "0". getMessage and getLocalizedMessage
 * both return the Message field rather than the Throwable detail message.
 */
package com.selneza.interfaces;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.selneza.utility.Log;
import com.selneza.utility.PniClassUtil;

import java.io.IOException;

import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class PniApiException extends Exception {

    private static final String TAG = PniApiException.class.getSimpleName();
    /**
     * These codes record why reading the body failed; only JSON_ERROR selects its own text, while
     * the other two share DEFAULT_ERR_STRING.
     */
    private static final int JSON_ERROR = 1;
    private static final int IO_ERROR = 2;
    private static final int RUNTIME_ERROR = 3;
    private static final String DEFAULT_ERR_STRING = "An unknown error has occurred";
    private static final String JSON_ERR_STRING = "A Json error has occurred";
    /**
     * Each of these fields is final, so every constructor path below must assign all four exactly
     * once.
     */
    private final String Message;
    private final String ExceptionMessage;
    private final String Status;
    private final String Code;

    @Override
    public void printStackTrace() {
        // Writes toString to standard output, then prints the normal stack trace, which begins
        // with the same toString text.
        System.out.println(this);
        super.printStackTrace();
    }

    public PniApiException(HttpResponse response) {
        PniClassUtil.checkNotNull(response);

        int exeptionType = -1;
        JsonObject errorObject = null;

        try {
            String s = EntityUtils.toString(response.getEntity());
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(s);
            // getAsJsonObject throws IllegalStateException when the body is valid JSON but not an
            // object, such as an array, and that case falls to RUNTIME_ERROR.
            errorObject = jsonElement.getAsJsonObject();

        } catch (JsonParseException jpx) {
            exeptionType = JSON_ERROR;
        } catch (IOException iox) {
            exeptionType = IO_ERROR;
        } catch (RuntimeException iex) {
            exeptionType = RUNTIME_ERROR;
        }

        // Any failure discards the body: JSON errors get JSON_ERR_STRING, I/O and runtime errors
        // get the generic text, and Status and Code are both "0".
        if (exeptionType != -1) {
            if (exeptionType == JSON_ERROR) {
                Message = JSON_ERR_STRING;
                ExceptionMessage = JSON_ERR_STRING;
                Status = "0";
                Code = "0";
            } else {
                Message = DEFAULT_ERR_STRING;
                ExceptionMessage = DEFAULT_ERR_STRING;
                Status = "0";
                Code = "0";
            }
        } else {
            if (errorObject == null) {
                // Without a parsed object, the HTTP status line supplies the text and the code;
                // for example, a 503 response gives Code "503".
                Message = response.getStatusLine().getReasonPhrase() != null ? response.getStatusLine().getReasonPhrase() : DEFAULT_ERR_STRING;
                ExceptionMessage = response.getStatusLine().getReasonPhrase() != null ? response.getStatusLine().getReasonPhrase() : DEFAULT_ERR_STRING;
                Status = "0";
                Code = response.getStatusLine().getStatusCode() != -1 ? Integer.toString(response.getStatusLine().getStatusCode()) : "0";
            } else {
                // Each key counts only if it is present and not JSON null; for example,
                // {"Message":null,"Code":404} gives DEFAULT_ERR_STRING, Code "404" (getAsString
                // turns the number into text) and Status "0".
                Message = errorObject.has("Message") && !errorObject.get("Message").isJsonNull() ? errorObject.get("Message").getAsString() : DEFAULT_ERR_STRING;
                ExceptionMessage = errorObject.has("ExceptionMessage") && !errorObject.get("ExceptionMessage").isJsonNull() ? errorObject.get("ExceptionMessage").getAsString() : DEFAULT_ERR_STRING;
                Status = errorObject.has("Status") && !errorObject.get("Status").isJsonNull() ? errorObject.get("Status").getAsString() : "0";
                Code = errorObject.has("Code") && !errorObject.get("Code").isJsonNull() ? errorObject.get("Code").getAsString() : "0";
                Log.d(TAG, errorObject.toString());
            }
        }
    }

    /**
     * The message argument goes to Throwable and to the log, but Message and ExceptionMessage both
     * come from the cause, so getMessage returns the cause's text. A null exception throws
     * NullPointerException after logging.
     */
    public PniApiException(String message, Exception exception) {
        super(message, exception);
        Log.e(TAG, message);
        Code = "0";
        Message = exception.getMessage();
        ExceptionMessage = exception.getMessage();
        Status = "0";
    }


    public PniApiException(Response response) {
        int exceptionType = -1;
        JsonObject errorObject = null;

        try {
            // This consumes the OkHttp body, which can be read only once. A null body throws
            // NullPointerException here, which is caught as RUNTIME_ERROR.
            String s = response.body().string();
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(s);
            errorObject = jsonElement.getAsJsonObject();

        } catch (JsonParseException jpx) {
            exceptionType = JSON_ERROR;
        } catch (IOException iox) {
            exceptionType = IO_ERROR;
        } catch (RuntimeException iex) {
            exceptionType = RUNTIME_ERROR;
        }

        if (exceptionType != -1) {
            if (exceptionType == JSON_ERROR) {
                Message = JSON_ERR_STRING;
                ExceptionMessage = JSON_ERR_STRING;
                Status = "0";
                Code = "0";
            } else {
                Message = DEFAULT_ERR_STRING;
                ExceptionMessage = DEFAULT_ERR_STRING;
                Status = "0";
                Code = "0";
            }
        } else {
            if (errorObject == null) {
                // Unlike the Apache path, the reason text is copied as is, with no fallback
                // string.
                Message = response.message();
                ExceptionMessage = response.message();
                Status = "0";
                Code = Integer.toString(response.code());
            } else {
                Message = errorObject.has("Message") && !errorObject.get("Message").isJsonNull() ? errorObject.get("Message").getAsString() : DEFAULT_ERR_STRING;
                ExceptionMessage = errorObject.has("ExceptionMessage") && !errorObject.get("ExceptionMessage").isJsonNull() ? errorObject.get("ExceptionMessage").getAsString() : DEFAULT_ERR_STRING;
                Status = errorObject.has("Status") && !errorObject.get("Status").isJsonNull() ? errorObject.get("Status").getAsString() : "0";
                Code = errorObject.has("Code") && !errorObject.get("Code").isJsonNull() ? errorObject.get("Code").getAsString() : "0";
                Log.e(TAG, errorObject.toString());
            }
        }
    }

    /**
     * Uses the same text for the Throwable message, Message and ExceptionMessage.
     */
    public PniApiException(String message) {
        super(message);
        Code = "0";
        Message = message;
        ExceptionMessage = message;
        Status = "0";
    }

    /**
     * Private, so only Builder.build creates instances this way; ExceptionMessage copies Message
     * and no cause is attached.
     */
    private PniApiException(PniApiException.Builder builder) {
        Code = builder.getCode();
        Message = builder.getMessage();
        Status = builder.getStatus();
        ExceptionMessage = Message;
    }

    public String getCode() {
        return Code;
    }

    @Override
    public String getMessage() {
        return Message;

    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    public String getExceptionMessage() {
        return ExceptionMessage;
    }

    public String getStatus() {
        return Status;
    }

    @Override
    public String toString() {
        return "PniApiException{" +
                "Code: " + Code +
                ", Message='" + Message + '\'' +
                ", ExceptionMessage='" + ExceptionMessage + '\'' +
                '}';
    }

    /**
     * Builds an exception the client makes itself (not read from a response).
     */
    public static class Builder {
        /**
         * These defaults apply to any setter that is not called: Code and Status stay "0", and the
         * message stays DEFAULT_ERR_STRING.
         */
        private String code = "0";
        private String message = DEFAULT_ERR_STRING;
        private String status = "0";

        /**
         * Each setter returns this for chaining, as in new
         * Builder().Code("401").Message("Expired").build().
         */
        public Builder Code(String code) {
            this.code = code;
            return this;
        }

        public Builder Message(String message) {
            this.message = message;
            return this;
        }

        public Builder Status(String status) {
            this.status = status;
            return this;
        }

        /**
         * Package-private getters that are read by the private PniApiException constructor.
         */
        String getCode() {
            return code;
        }

        String getMessage() {
            return message;
        }

        String getStatus() {
            return status;
        }

        public PniApiException build() {
            return new PniApiException(this);
        }
    }
}
