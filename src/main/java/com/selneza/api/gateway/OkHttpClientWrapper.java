/*
 * Implements HttpClientInterface on top of OkHttp with synchronous calls. Each request starts from
 * a CustomRequestBuilder carrying the API key, preferred language and optional session token. The
 * call is made on the shared client, and ApiErrorHandler turns any non-2xx reply into a
 * PniApiException before the body is read as a string. POST and PUT overloads all go through
 * sendData. The multipart upload wraps the file in a progress-reporting body. checkout adds
 * signature headers and uses a client with doubled timeouts.
 */
package com.selneza.api.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.ImageContainer;
import com.selneza.model.PaymentData;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniEncryption;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper implements HttpClientInterface {

    private final String endpoint;
    private final Gson serializer;

    private static final int SOCKET_TIMEOUT_VALUE = 39;
    private static final int READ_TIMEOUT_VALUE = 39;
    private static final int CONNECT_TIMEOUT_VALUE = 39;

    private String apiKey;
    private String preferredLanguage;
    private OkHttpClient client;

    public OkHttpClientWrapper(String apiKey,
                               String preferredLanguage,
                               String endpoint,
                               OkHttpClient client) {

        // newBuilder derives a client that shares the given client's connection pool and
        // dispatcher but has its own 39-second connect and read timeouts.
        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(SOCKET_TIMEOUT_VALUE, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT_VALUE, TimeUnit.SECONDS);

        this.client = builder.build();
        // Only fields marked with Gson's @Expose are written when objects are turned into request
        // JSON.
        this.serializer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        this.apiKey = apiKey;
        this.preferredLanguage = preferredLanguage;
        this.endpoint = endpoint;
    }

    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public String getRootEndpoint() {
        return null;
    }

    @Override
    public int sendDELETERequest(String url, SessionDetails sessionDetails) throws PniApiException, IOException {
        CustomRequestBuilder builder = new CustomRequestBuilder(apiKey, preferredLanguage, sessionDetails)
                .url(url);

        Request request = builder.delete().build();
        Response response = client.newCall(request).execute();
        ApiErrorHandler(response);
        response.close();
        // Closing the reply releases the connection. The status code is kept on the Response
        // object, so it can still be returned afterwards.
        return response.code();
    }

    @Override
    public String sendGETRequest(String url, SessionDetails sessionDetails) throws PniApiException, IOException {

        // A null url falls back to the endpoint given to the constructor.
        String theUrl = (url == null) ? endpoint : url;

        CustomRequestBuilder builder = new CustomRequestBuilder(apiKey, preferredLanguage, sessionDetails)
                .url(theUrl);

        Request request = builder.get().build();

        Response response = client.newCall(request).execute();
        ApiErrorHandler(response);
        // Reading the body as a string consumes it in full and closes it, so it can be read only
        // once.
        return response.body().string();
    }

    @Override
    public String sendPOSTMultiPartRequest(ImageContainer imageContainer, SessionDetails sessionDetails, File file, Object o)  throws PniApiException, IOException {

        RequestBodyWithUploadProgress.ProgressListener progressListener;

        try {
            // The listener parameter is typed Object in the interface, so a wrong type fails here
            // with a message naming the required interface.
            progressListener = (RequestBodyWithUploadProgress.ProgressListener) o;
        } catch (ClassCastException e){
            throw new ClassCastException("listener must implement RequestBodyWithUploadProgress.ProgressListener!");
        }

        String mimeType = imageContainer.getMimeType();
        RequestBodyWithUploadProgress requestBody =
                new RequestBodyWithUploadProgress(file, mimeType, progressListener);

        MultipartBody theBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ImageData", file.getName(), requestBody)
                .build();


        // The length is stored before the request starts, so a progress listener reading the
        // container's length sees the file size from its first callback.
        imageContainer.setLength(file.length());

        CustomRequestBuilder builder = new CustomRequestBuilder(apiKey, preferredLanguage, sessionDetails);

        // The upload target comes from the container's UPLOAD_PUSH link, not from an argument. The
        // MIME type is sent both as the part's content type and as a separate header.
        builder.url(imageContainer.links.getLink(LinkEnum.UPLOAD_PUSH)).post(theBody).addHeader("MimeType", mimeType);

        Request request = builder.build();
        Response response = client.newCall(request).execute();

        ApiErrorHandler(response);

        return response.body().string();
    }

    @Override
    public String sendPOSTRequest(String url, SessionDetails sessionDetails, Object postObject)  throws PniApiException, IOException {
        return this.sendData(url, "POST", sessionDetails, postObject);
    }

    @Override
    public String sendPOSTRequest(String url, SessionDetails sessionDetails) throws PniApiException, IOException {
        return this.sendData(url, "POST", sessionDetails, null);
    }

    @Override
    public String sendPOSTRequest(String url) throws PniApiException, IOException {
        return this.sendData(url, "POST", null, null);
    }

    @Override
    public String sendPUTRequest(String url, SessionDetails sessionDetails, Object putObject) throws PniApiException, IOException {
        return this.sendData(url, "PUT", sessionDetails, putObject);
    }

    private String sendData(String url, String method, SessionDetails sessionDetails, Object obj) throws PniApiException, IOException {
        CustomRequestBuilder builder = new CustomRequestBuilder(apiKey, preferredLanguage, sessionDetails)
                .url(url);

        // A String is sent as it is, already treated as JSON. Anything else is serialized. For the
        // overloads that pass null, Gson writes the text null as the body.
        String json = (obj instanceof String) ? (String) obj : serializer.toJson(obj);

        // A method other than PUT or POST leaves the builder at OkHttp's default GET, and the JSON
        // built above is not sent.
        if(method.equalsIgnoreCase("PUT")) {
            builder.put(RequestBody.create(JSON, json));
        } else if(method.equalsIgnoreCase("POST")) {
            builder.post(RequestBody.create(JSON, json));
        }

        Request request = builder.build();
        Response response = client.newCall(request).execute();
        ApiErrorHandler(response);

        return response.body().string();
    }

    @Override
    public String checkout(String url, SessionDetails sessionDetails, PaymentData paymentData, String path, String paymentGatewayKey) throws PniApiException, IOException {
        CustomRequestBuilder builder = new CustomRequestBuilder(apiKey, preferredLanguage, sessionDetails).url(url);
        String responseJson;

        // A null paymentData is serialized by Gson. Otherwise the payment object builds its own
        // JSON using the gateway key.
        String paymentJson = (paymentData == null) ? serializer.toJson(paymentData)
                : paymentData.generatePaymentJson(paymentGatewayKey);

        // Signature headers are added only when there is payment data. Any checked error from
        // signing is wrapped in a RuntimeException, so the caller sees it unchecked.
        if (paymentData != null){
            try {
                builder.addCheckoutData(path, paymentGatewayKey);
            } catch (Exception exception){
                throw new RuntimeException("Error when checking out, with Generating Signature: ", exception);
            }
        }

        RequestBody body = RequestBody.create(JSON, paymentJson);

        builder.post(body);

        // override client to use longer wait times
        OkHttpClient client = this.client.newBuilder()
                .connectTimeout(CONNECT_TIMEOUT_VALUE *2, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_VALUE *2, TimeUnit.SECONDS)
                .build();

        Request request = builder.build();
        Response response = client.newCall(request).execute();

        ApiErrorHandler(response);

        responseJson = response.body().string();

        return responseJson;
    }

    private void ApiErrorHandler(Response okHttpResponse) throws PniApiException {
        PniClassUtil.checkNotNull(okHttpResponse);

        // isSuccessful means a status from 200 to 299. Any other status throws before the caller
        // reads the body.
        if (!okHttpResponse.isSuccessful()) throw new PniApiException(okHttpResponse);
    }

    private void generateSig(CustomRequestBuilder builder, SessionDetails sessionDetails, String path, String encryptionKey) throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException {
        String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";
        String header = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        header = header.replace("+00:00","");

        String authDataFormat = "%s+%s+%s+POST+%s+%s";

        String authData = String.format(authDataFormat, "YOUR_AUTH_DATA_PREFIX", apiKey, sessionDetails.ApiSessionToken, new URI(builder.getUrl()).getPath() + path, header);

        String sig = PniEncryption.hmacSha1(authData, encryptionKey);

        builder.addHeader("Authorization", "API "+sig);
        builder.addHeader("Date", header);
    }

}
