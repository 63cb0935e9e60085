/*
 * Creates an image container inside an album on the server and reports it through an
 * ImageContainerCallback. It has two modes: one built from a ProductInstance, which takes its URI
 * as the image URI, and one built from a bare image URI. execute POSTs a container made of the
 * filename and MIME type to the album's media link, parses the reply and registers the new
 * container with the container manager under the image URI. In product mode the callback gets a
 * new ProductInstance combining the original with the container; in URI mode it gets the URI
 * string. Failures are rethrown in both modes, but the callback failure and the bus event happen
 * only in product mode.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.ImageContainerEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Album;
import com.selneza.model.ImageContainer;
import com.selneza.model.ProductInstance;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.net.URI;

public class CreateImageContainerCommand extends HttpPostCommand implements ICommand {

    Bus bus;
    PniRetailManager retailManager;
    SessionDetails sessionDetails;
    /**
     * A non-null value selects product mode for both the success callback and the failure
     * reporting in execute.
     */
    ProductInstance productInstance;
    URI imageUri;
    Album album;
    String mimeType;
    String filename;
    ImageContainerCallback callback;
    URI newImageUri;

    // region Constructors
    public CreateImageContainerCommand(HttpClientInterface httpClientInterface, Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, ProductInstance productInstance, Album album, String mimeType, String filename, ImageContainerCallback callback) {
        super(httpClientInterface);

        // Set before init because init does not take it; productInstance.uri is read here, so a
        // null product instance fails before any null checks run.
        this.productInstance = productInstance;

        this.init(bus, retailManager, sessionDetails, productInstance.uri, album, mimeType, filename, callback);
    }

    /**
     * This constructor leaves productInstance null, which selects URI mode in execute.
     */
    public CreateImageContainerCommand(HttpClientInterface httpClientInterface, Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, URI imageUri, Album album, String mimeType, String filename, ImageContainerCallback callback) {
        super(httpClientInterface);

        this.init(bus, retailManager, sessionDetails, imageUri, album, mimeType, filename, callback);
    }

    private void init(Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, URI imageUri, Album album, String mimeType, String filename, ImageContainerCallback callback) {
        this.bus = bus;
        this.retailManager = retailManager;
        this.sessionDetails = sessionDetails;
        this.imageUri = imageUri;
        this.album = album;
        this.mimeType = mimeType;
        this.filename = filename;
        this.callback = callback;

        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(retailManager);
        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(imageUri);
        PniClassUtil.checkNotNull(album);
        PniClassUtil.checkNotNull(mimeType);
        PniClassUtil.checkNotNull(filename);
        PniClassUtil.checkNotNull(callback);
    }
    // endregion

    // region ICommand
    @Override
    public void execute() throws PniApiException, IOException {
        try {
            // The request body carries only the filename and MIME type; the image bytes are not
            // sent by this command.
            ImageContainer imageContainer = new ImageContainer(this.filename, this.mimeType);
            String url = this.album.getLinks().getLink(LinkEnum.MEDIA);
            String responseString = this.httpClient.sendPOSTRequest(url, this.sessionDetails, imageContainer);

            JsonParser parser = new JsonParser();
            JsonObject containerData = parser.parse(responseString).getAsJsonObject();
            ImageContainer newContainer = new ImageContainer(containerData);
            // Registration happens before the callback, so code run by the callback can already
            // look up the container for this image URI.
            this.retailManager.state.getContainerManager().registerContainer(newContainer, this.imageUri, this.newImageUri);

            if (this.productInstance != null) {
                // The created ProductInstance is built from the original and the new container;
                // the original object is what gets reported on failure.
                ProductInstance createdProductInstance = new ProductInstance(this.productInstance, newContainer);
                this.callback.imageContainerCreated(createdProductInstance);
            } else {
                String imageUriString = this.imageUri.toString();
                this.callback.imageContainerCreated(imageUriString);
            }

        } catch (IOException ex) {
            // In URI mode nothing is reported here, so the caller learns of the failure only
            // through the rethrown exception.
            if (this.productInstance != null) {
                this.callback.imageContainerFailed(this.productInstance);
                this.bus.post(new ImageContainerEvent(
                        "createImageContainerFailed",
                        this.productInstance.uri.toString(),
                        ex));
            }
            // Re Throw the exception
            throw ex;
        } catch (PniApiException ex) {
            // Same handling as for IOException; the event carries the product URI string and the
            // exception.
            if (this.productInstance != null) {
                this.callback.imageContainerFailed(this.productInstance);
                this.bus.post(new ImageContainerEvent(
                        "createImageContainerFailed",
                        this.productInstance.uri.toString(),
                        ex));
            }
            // Re Throw the exception
            throw ex;
        }
    }

    /**
     * redo reruns execute, so a retry POSTs a new container and registers it again.
     */
    @Override
    public void redo() throws PniApiException, IOException {
        this.execute();
    }

    @Override
    public void cleanup() {

    }
    // endregion

}
