package com.selneza.api.gateway;

import com.selneza.interfaces.PniApiException;
import com.selneza.model.ImageContainer;
import com.selneza.model.PaymentData;
import com.selneza.model.SessionDetails;

import java.io.File;
import java.io.IOException;

/**
 * HTTP transport used by the commands. Failures come as PniApiException for API errors and
 * IOException for transport errors.
 */
public interface HttpClientInterface {

    /**
     * OkHttpClientWrapper returns null here.
     */
    public String getRootEndpoint();

    /**
     * Convenience method for sending a DELETE Request
     */
    public int sendDELETERequest(String url, SessionDetails sessionDetails) throws PniApiException, IOException;

    /**
     * Convenience method for sending a GET Request to the given url
     * @return response as a string
     */
    public String sendGETRequest(String url, SessionDetails sessionDetails)  throws PniApiException, IOException;


    /**
     * Send multipart request. Throws PniApiException for negative result. Returns JSON result for success.
     * @return A JSON result string for success
     */
    public String sendPOSTMultiPartRequest(ImageContainer imageContainer, SessionDetails sessionDetails, File file, Object listener)  throws PniApiException, IOException;


    /**
     * POST request with a body
     * @return the response as a string
     */
    public String sendPOSTRequest(String url, SessionDetails sessionDetails, Object postObject)  throws PniApiException, IOException;

    /**
     * POST request
     * @return the response as a string
     */
    public String sendPOSTRequest(String url, SessionDetails sessionDetails)  throws PniApiException, IOException;

    /**
     * POST request without session details
     * @return the response as a string
     */
    public String sendPOSTRequest(String url)  throws PniApiException, IOException;

    /**
     * Convenience method for sending PUT json request to the given url
     * @return the response as a string
     */
    public String sendPUTRequest(String url, SessionDetails sessionDetails, Object putObject)  throws PniApiException, IOException;

    /**
     * Used for posting checkout data
     * @return responseJson as a string
     */
    public String checkout(String url, SessionDetails sessionDetails, PaymentData paymentData, String path, String paymentGatewayKey) throws PniApiException, IOException;
}
