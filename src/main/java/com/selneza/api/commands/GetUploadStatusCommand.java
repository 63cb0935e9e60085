/*
 * Reads the status of an upload and reports it through a callback. execute() sends a GET to the
 * UPLOAD_STATUS link with the session details and wraps the JSON object body in an UploadStatus,
 * which is passed to success().
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IUploadStatusCallback;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.LinkHolder;
import com.selneza.model.SessionDetails;
import com.selneza.model.UploadStatus;
import com.selneza.utility.PniClassUtil;

import java.io.IOException;

public class GetUploadStatusCommand extends HttpGetCommand implements ICommand {

    SessionDetails sessionDetails;
    public LinkHolder links;

    public IUploadStatusCallback callback;

    public GetUploadStatusCommand(HttpClientInterface httpClient, SessionDetails sessionDetails, LinkHolder links, IUploadStatusCallback callback) {
        super(httpClient);

        this.sessionDetails = sessionDetails;
        this.links = links;
        this.callback = callback;

        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(links);
        PniClassUtil.checkNotNull(callback);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        // A PniApiException or IOException first calls fail() and is then rethrown unchanged, so
        // both the callback and the caller learn of the failure. Other exceptions, such as Gson's
        // errors for a body that is not a JSON object, skip fail() and propagate directly.
        try {
            String jsonResult = this.httpClient.sendGETRequest(links.getLink(LinkEnum.UPLOAD_STATUS), sessionDetails);
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonResult).getAsJsonObject();
            callback.success(new UploadStatus(jsonObject));
        } catch (PniApiException ex) {
            callback.fail();
            throw ex;

        } catch (IOException ex) {
            callback.fail();
            throw ex;
        }

    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
