/*
 * Uploads the file behind a URI into an image container and reports the outcome to both a callback
 * and an event bus. execute resolves the URI to a File, posts a zero-progress event, and sends a
 * multipart POST through the HTTP client with a listener built by makeProgressListener. The JSON
 * reply is wrapped in an UploadResult. If the server says the media is already in the container,
 * that counts as success. Every other failure goes through onUploadFail, which tells both the
 * callback and the bus.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.gateway.RequestBodyWithUploadProgress;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.ApiErrorCodeEnum;
import com.selneza.events.PniNetworkErrorEvent;
import com.selneza.events.UploadProgressEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.PniApiException;
import com.selneza.interfaces.UploadResultCallback;
import com.selneza.model.ImageContainer;
import com.selneza.model.SessionDetails;
import com.selneza.model.UploadResult;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniFileUtility;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;

public class UploadIntoContainerCommand extends HttpPostCommand implements ICommand {

    /**
     * Counts progress callbacks over the whole upload. Only every fifth callback is forwarded to
     * the bus, so bus listeners get a thinned stream while resultCallback gets all of them.
     */
    int progressCounter = 0;
    PniRetailManager retailManager;
    Bus bus;
    SessionDetails sessionDetails;
    String uri;
    ImageContainer imageContainer;
    IPlatformFileUtilities resolver;
    UploadResultCallback resultCallback;

    public UploadIntoContainerCommand(HttpClientInterface hci,
                                      PniRetailManager manager,
                                      SessionDetails sDetails,
                                      String u,
                                      ImageContainer ic,
                                      IPlatformFileUtilities res,
                                      UploadResultCallback callback) {
        super(hci);
        this.retailManager = manager;
        // The bus is read from the manager, not passed as an argument, so the bus check below
        // tests the manager's field.
        this.bus = manager.bus;

        sessionDetails = sDetails;
        uri = u;
        imageContainer = ic;
        resolver = res;
        resultCallback = callback;

        // These checks run after the fields are assigned. Any null argument throws during
        // construction with its message, so execute never runs with one.
        PniClassUtil.checkNotNull(bus, "Bus is null");
        PniClassUtil.checkNotNull(sDetails, "Session Details is null");
        PniClassUtil.checkNotNull(u, "uri is null");
        PniClassUtil.checkNotNull(ic, "image container is null");
        PniClassUtil.checkNotNull(res, "resolver is null");
        PniClassUtil.checkNotNull(callback, "resultCallback is null");
    }

    @Override
    public void execute() throws IOException {

        System.out.println("In UploadIntoContainerCommand.execute()");

        File theFile = resolver.fromUri(uri);

        // If the file is not valid, no request is sent and only the "invalid file" failure is
        // reported.
        if (PniFileUtility.isValidFile(theFile)) {
            // The opening event reports 0 bytes transferred out of theFile.length(), so listeners
            // can show an empty bar before any bytes are sent.
            bus.post(new UploadProgressEvent(uri, theFile, 0, theFile.length(), 0, imageContainer.getId()));

            try {

                // upload media into container
                String uploadResponse = httpClient.sendPOSTMultiPartRequest(imageContainer, sessionDetails, theFile, makeProgressListener(theFile));

                // A successful HTTP reply can still carry a failed status in its JSON. That case
                // goes to onUploadFail with result.Status as the message.
                JsonObject uploadResult = new JsonParser().parse(uploadResponse).getAsJsonObject();

                UploadResult result = new UploadResult(uploadResult);

                if(result.isSuccess()) {
                    resultCallback.success();
                } else {
                    onUploadFail(result.Status);
                }
            } catch (PniApiException e) {
                // The error code is compared as a string against the enum's text. On a match, the
                // container's stored length is posted in the increment slot with a transferred and
                // total of 0, and the upload is treated as a success.
                if (e.getCode().equals(ApiErrorCodeEnum.MEDIA_ALREADY_UPLOADED_INTO_CONTAINER.toString())){
                    long length = imageContainer.getLength();
                    bus.post(new UploadProgressEvent(uri, theFile, 0, 0, length, imageContainer.getId()));
                    resultCallback.success();
                } else {
                    onUploadFail(e.getMessage());
                }

            } catch (IOException io) {
                // Callback and bus hear about the failure before the exception is rethrown, so the
                // caller of execute also sees it.
                onUploadFail("IOException");
                throw io;

            }
        } else {
            onUploadFail("invalid file");
        }
    }

    private RequestBodyWithUploadProgress.ProgressListener makeProgressListener(final File theFile) {
        return new RequestBodyWithUploadProgress.ProgressListener() {

            @Override
            public void transferred(long transferred) {
                // The increment is worked out from the last value stored on the container. For
                // example, stored 4096 and now 8192 gives 4096. The new total is then stored, so
                // the next call measures from here. With OkHttpClientWrapper, the container length
                // has already been set to the file size before any bytes are sent.
                long transferredSinceLast = transferred - imageContainer.getTransferred();
                // store progress
                imageContainer.setTransferred(transferred);
                long length = imageContainer.getLength();

                // notify callback
                resultCallback.onUploadProgress(transferredSinceLast);

                // notify any listening UI via otto
                if ((progressCounter % 5) == 0) {
                    bus.post(new UploadProgressEvent(uri, theFile, transferred, length, transferredSinceLast, imageContainer.getId()));
                }
                progressCounter++;

            }
        };
    }

    /**
     * The same two notifications serve every failure path: the callback gets the message, and the
     * bus gets a network error event naming this container.
     */
    private void onUploadFail(String msg) {
        resultCallback.failure(msg);
        bus.post(new PniNetworkErrorEvent("uploadIntoContainerFailEvent", null, imageContainer));
    }

    @Override
    public void redo() {
    }

    @Override
    public void cleanup() {
        // do nothing
    }
}
