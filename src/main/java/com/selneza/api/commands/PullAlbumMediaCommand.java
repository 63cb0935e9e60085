/*
 * Asks the server to pull one cloud media item from a URL. It POSTs a MediaPull, built from the
 * item's file name, URL and MIME type, to the MEDIA link with the session. The JSON reply is
 * parsed into a second MediaPull and passed to the callback's success together with the original
 * item. On an API or IO failure, the callback's fail is called and the exception is then rethrown,
 * so both the callback and the caller learn of it. redo repeats the whole request.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IPullMediaCallback;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.LinkHolder;
import com.selneza.model.MediaPull;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class PullAlbumMediaCommand extends HttpPostCommand implements ICommand
{
    PniRetailManager retailManager;
    Bus bus;
    SessionDetails sessionDetails;
    LinkHolder linkHolder;
    ICloudMedia media;
    MediaPull mediaPull;
    IPullMediaCallback callback;


    
    public PullAlbumMediaCommand (HttpClientInterface client, PniRetailManager retailManager, SessionDetails sessionDetails, LinkHolder lh, String url, ICloudMedia cloudMedia, IPullMediaCallback callback)
    {
        super(client);
        this.retailManager = retailManager;
        // retailManager and cloudMedia are both dereferenced during construction, so they must be
        // non-null before the checks below run.
        this.bus = retailManager.bus;
        this.sessionDetails = sessionDetails;
        this.linkHolder = lh;
        this.media = cloudMedia;
        this.mediaPull = new MediaPull(cloudMedia.getFileName(), url, cloudMedia.getMimeType());
        this.callback = callback;
        
        PniClassUtil.checkNotNull(this.retailManager);
        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.media);
        // url is not kept as a field; it is checked here and lives only inside mediaPull.
        PniClassUtil.checkNotNull(url);
        PniClassUtil.checkNotNull(this.linkHolder);
        PniClassUtil.checkNotNull(this.sessionDetails);
        PniClassUtil.checkNotNull(this.callback);
    }



    @Override
    public void execute () throws PniApiException, IOException
    {
        String dataString = null;
        try
        {
            dataString = httpClient.sendPOSTRequest(this.linkHolder.getLink(LinkEnum.MEDIA), sessionDetails, this.mediaPull);
            JsonObject mediaJson = new JsonParser().parse(dataString).getAsJsonObject();
            MediaPull response = new MediaPull(mediaJson);
            callback.success(this.media, response);
        }
        catch (PniApiException e)
        {
            // Only these two exception types reach the callback; an unchecked error thrown while
            // parsing the reply skips fail.
            callback.fail();
            throw e;
        }
        catch (IOException e)
        {
            callback.fail();
            throw e;
        }
    }



    @Override
    public void redo () throws PniApiException, IOException
    {
        execute();
    }



    @Override
    public void cleanup ()
    {
        
    }
    
}
