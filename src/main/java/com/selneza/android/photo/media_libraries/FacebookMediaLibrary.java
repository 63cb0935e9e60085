/*
 * Loads a signed-in user's Facebook albums and photos through the Graph API into the album and
 * media model that it inherits from its cloud media library base. loadRootAlbum asks /me for its
 * albums, turns each one into an Album under the root album with a matching album entry in the
 * root, and fetches a small cover URL for each. loadAlbumMedia pages through an album's photos by
 * "after" cursor and queues one detail request per photo. It then runs those requests in batches
 * of twenty until the completed count equals the queued total. login must come before
 * handleActivityResult, because the two share one CallbackManager; logout revokes permissions and
 * clears the SDK session.
 */
package com.selneza.android.photo.media_libraries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.IActivityResultHandler;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.FacebookMedia;
import com.selneza.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookMediaLibrary extends CloudMediaLibrary
        implements IActivityResultHandler {
    /**
     * Token for every Graph request made from this instance except logout; set by the login
     * callback through setAccessToken, and when it is null loadRootAlbum does nothing and calls no
     * listener.
     */
    private AccessToken accessToken;
    /**
     * Created lazily by login and handed the next activity result by handleActivityResult, then
     * set to null there or in logout, so each login registers against a fresh manager.
     */
    private CallbackManager callbackManager;
    /**
     * Queued per-photo detail requests for the album being loaded, in listing order;
     * loadNextRequestBatch slices batches out of it by index, starting at photoLoadCount.
     */
    private List<GraphRequest> graphRequests = new ArrayList<>();
    /**
     * Maps a photo id to whether its detail response has arrived: false when queued, true on a
     * successful response.
     */
    HashMap<String, Boolean> photoDataMap = new HashMap<>();
    /**
     * Count of successful photo detail responses, used both to test for completion against
     * graphRequests.size() and as the start index of the next batch.
     */
    int photoLoadCount = 0;

    /**
     * With 45 queued photos the batches cover indices 0-19, 20-39 and 40-44.
     */
    private static int PHOTO_BATCH_SIZE = 20;

    public FacebookMediaLibrary(String id) {
        super(id);
        previewMedia = new Media.Builder().photoSource(PhotoSourceEnum.FACEBOOK).build();
        type = MediaLibraryEnum.FACEBOOK;

        // The SDK is initialised with the application context here, before any Graph request is
        // built.
        initFacebook();
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(PniApp.getInstance().getApplicationContext());
    }

    public void setAccessToken(AccessToken accessToken){
        this.accessToken = accessToken;
    }

    /**
     * Any missing field falls back to an empty string or zero, and parentId is always
     * ROOT_ALBUM_ID so that getAlbumCoverPhoto can later find the album's entry in the root; a
     * JSONException leaves the result null.
     */
    final Album makeAlbum(JSONObject object){
        Album album = null;
        try {
            String albumName = "";
            String albumId = "";
            String albumCreateTime = "";
            int albumMediaCount = 0;

            if (object.has("name")) {
                albumName = object.getString("name");
            }
            if (object.has("id")) {
                albumId = object.getString("id");
            }
            if (object.has("created_time")) {
                albumCreateTime = object.getString("created_time");
            }
            if (object.has("count")) {
                albumMediaCount = object.getInt("count");
            }

            Album.Builder builder = new Album.Builder();
            builder.CreateDateTime(albumCreateTime)
                    .id(albumId)
                    .parentId(ROOT_ALBUM_ID)
                    .MediaCount(albumMediaCount)
                    .Name(albumName)
                    .PhotoSource(PhotoSourceEnum.FACEBOOK);
            album = builder.build();

        } catch (JSONException e) {}
        return album;
    }

    /**
     * Requests "<albumId>/picture" with type small and redirect false, so the response is JSON
     * holding data.url rather than the image itself.
     */
    final void getAlbumCoverPhoto(final Album album){
        Bundle params = new Bundle();
        params.putString("type", "small");
        params.putBoolean("redirect", false);
        GraphRequest request = new GraphRequest(accessToken, album.getId() + "/picture", params, null, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if(isResponseOk(response)){
                    JSONObject object = response.getJSONObject();

                    try {
                        if(object.has("data")){
                            JSONObject dataObject = object.getJSONObject("data");
                            if(dataObject == null || !dataObject.has("url")){
                                return;
                            }
                            String url = dataObject.getString("url");
                            if(url == null) {
                                return;
                            }

                            // The parent is the root album set by makeAlbum, and the media found
                            // by this album's id is the album entry that loadRootAlbum added, so
                            // the URL goes onto that entry and the entry becomes the cover.
                            Album rootAlbum = getAlbumById(album.getParentId());
                            Media m = rootAlbum.getMediaById(album.getId());
                            if(m != null){
                                m.setUrl(url);
                                album.setCoverMedia(m);
                                if(listener != null){
                                    listener.onAlbumCoverLoaded(url);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed picture response is reported to the listener as a media load
                        // failure for this album.
                        listener.onAlbumMediaLoadFail(FacebookMediaLibrary.this, album.getId());
                    }
                }
            }
        });

        request.executeAsync();
    }

    @Override
    public void loadRootAlbum(){
        // Albums are cleared before the request so that reloading does not duplicate them.
        clearAlbums();

        if(accessToken != null){
            GraphRequest request = GraphRequest.newMeRequest(accessToken
                    , new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A response with an error, or without an "albums" field, ends in
                            // onAlbumsLoadFail.
                            if(isResponseOk(response) && object.has("albums")){
                                //process albums
                                Album root = getRootAlbum();

                                try {
                                    JSONObject albumObjects = object.getJSONObject("albums");
                                    if(albumObjects.has("data")){
                                        JSONArray albumArray = albumObjects.getJSONArray("data");

                                        //for each facebook album from the response
                                        for(int i = 0; i < albumArray.length(); i++){
                                            JSONObject albumObject = (JSONObject) albumArray.get(i);
                                            Album album = makeAlbum(albumObject);

                                            // Each album is both stored in the album list and
                                            // mirrored as an album-flagged Media in the root,
                                            // carrying the same id and name.
                                            albums.add(album);
                                            if(root != null){
                                                Media.Builder builder = new Media.Builder();
                                                builder.Name(album.getName());
                                                builder.isAlbum(true);
                                                builder.photoSource(PhotoSourceEnum.FACEBOOK);
                                                builder.id(album.getId());

                                                addMediaToAlbum(root.getId(), builder.build());
                                            }

                                            // Cover requests run asynchronously, so covers may
                                            // arrive after onAlbumsLoadSuccess has fired.
                                            getAlbumCoverPhoto(album);
                                        }

                                        // The root is marked fully loaded once every album in this
                                        // response has been added.
                                        root.setAllMediaLoaded(true);
                                        if(listener != null){
                                            listener.onAlbumsLoadSuccess(MediaLibraryEnum.FACEBOOK);
                                        }
                                    }
                                } catch (JSONException e) {
                                    listener.onAlbumsLoadFail(getType());
                                }
                            }else{
                                listener.onAlbumsLoadFail(getType());
                            }
                        }
                    }
            );
            Bundle parameters = new Bundle();
            // Asking only for the albums field makes the /me response hold just an "albums" object
            // with its "data" array.
            parameters.putString("fields", "albums");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Only checks that the response carries no error; it does not check that a JSON body is
     * present.
     */
    final boolean isResponseOk(GraphResponse response){
        return response.getError() == null;
    }

    /**
     * Builds an album whose parent id is its own id, with an album-flagged entry whose URL is the
     * original-image link parsed from the given JSON.
     */
    private void addMockAlbum(String id, JSONObject jsonObject){
        FacebookMedia media = new FacebookMedia(jsonObject.toString());
        Media.Builder mediaBuilder = new Media.Builder();
        mediaBuilder.Name("Album Name Here");
        mediaBuilder.isAlbum(true);
        mediaBuilder.id(id);
        mediaBuilder.url(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL));

        Album.Builder albumBuilder = new Album.Builder();
        albumBuilder.id(id).Name("Album Name Here").PhotoSource(PhotoSourceEnum.FACEBOOK).parentId(id);
        addMediaToAlbum(id, mediaBuilder.build());
        addAlbum(albumBuilder.build());
    }

    /**
     * Only queues the request in graphRequests; nothing runs until loadNextRequestBatch includes
     * it in a batch.
     */
    final void makePhotoDataRequest(final String photoId, final Album album, final String uriCount){
        Bundle params = new Bundle();
        params.putString("fields", "width,height,images");
        photoDataMap.put(photoId, false);
        GraphRequest request = new GraphRequest(accessToken, photoId, params, null, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if(isResponseOk(response)) {
                    // The count rises before the map and album are updated, so allPhotosLoaded
                    // below sees this response.
                    photoLoadCount++;

                    JSONObject object = response.getJSONObject();
                    photoDataMap.put(photoId, true);

                    //Facebook has a dedicated class for parsing their metadata
                    //so this class is needed to add the metadata right now
                    FacebookMedia media = new FacebookMedia(object.toString());
                    // Dimensions are registered under both the display URL and the original-image
                    // link, together with the app's file size and minimum pixel limits.
                    Pni.get().state.getUriDetailManager().addMetadata(media.getUrl(),
                            media.width,
                            media.height, null, 0,
                            PniApp.getInstance().getMaxFileSizeLimit(),
                            PniApp.getInstance().getMinImagePixelDimensionLimit());
                    Pni.get().state.getUriDetailManager().addMetadata(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL),
                            media.width,
                            media.height, null, 0,
                            PniApp.getInstance().getMaxFileSizeLimit(),
                            PniApp.getInstance().getMinImagePixelDimensionLimit());

                    album.addMedia(media);

                    // Finishing the last queued request completes the album; otherwise
                    // loadNextRequestBatch starts another batch only when the count reaches a
                    // multiple of twenty.
                    if(allPhotosLoaded()){
                        onAlbumMediaLoadSuccess(album);
                    }else {
                        loadNextRequestBatch();
                    }
                }
            }
        });
        graphRequests.add(request);
    }

    final boolean allPhotosLoaded(){
        // For example, 45 completed out of 45 queued is true, while 40 out of 45 is false.
        return photoLoadCount == graphRequests.size();
    }

    final void loadNextRequestBatch(){
        // With 45 queued, a count of 0 starts indices 0-19 and a count of 20 starts 20-39, but a
        // count of 21 starts nothing, so the next batch waits for the current one to finish.
        if(photoLoadCount % PHOTO_BATCH_SIZE == 0 && photoLoadCount < graphRequests.size()){
            List<GraphRequest> batchRequests = new ArrayList<>();
            for(int i = photoLoadCount; i < (photoLoadCount + PHOTO_BATCH_SIZE) && i < graphRequests.size(); i++){
                batchRequests.add(graphRequests.get(i));
            }

            GraphRequestBatch batch = new GraphRequestBatch(batchRequests);
            GraphRequest.executeBatchAsync(batch);
        }
    }

    private void clearRequests(){
        // New collections replace the old ones, so callbacks still holding the previous album's
        // requests do not touch the new queue.
        graphRequests = new ArrayList<>();
        photoDataMap = new HashMap<>();
        photoLoadCount = 0;
    }

    /**
     * "start" marks the first page: it empties the album's media and resets the photo queue, and
     * later pages pass the cursor instead; an unknown album id does nothing.
     */
    final void makeAlbumMediaRequest(final String albumId, final String uriAfter){

        final Album album = getAlbumById(albumId);
        if(album != null){
            if(uriAfter.equals("start")) {
                album.setMedia(new ArrayList<Media>());
                clearRequests();
            }

            GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, albumId, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if(!isResponseOk(response)){
                        listener.onAlbumMediaLoadFail(FacebookMediaLibrary.this, albumId);
                    }else {
                        JSONObject jsonObject = response.getJSONObject();
                        if(!jsonObject.has("photos")){
                            if(listener != null){
                                listener.onAlbumMediaLoadFail(FacebookMediaLibrary.this, albumId);
                            }
                        }else{
                            try {
                                JSONArray photoArray = jsonObject.getJSONObject("photos").getJSONArray("data");
                                // getJSONObject throws if "paging" is absent, which routes to the
                                // failure branch below.
                                JSONObject paging = jsonObject.getJSONObject("photos").getJSONObject("paging");

                                for (int i = 0; i < photoArray.length(); i++) {
                                    JSONObject photoObject = (JSONObject) photoArray.get(i);
                                    if(photoObject.has("id")){
                                        // Every photo on this page is queued here but not yet run.
                                        makePhotoDataRequest(photoObject.getString("id"), album, uriAfter);
                                    }
                                }

                                // Pages are fetched one after another by recursion, and the first
                                // photo batch starts only after the last page, when all requests
                                // are queued.
                                if(paging != null && paging.has("next")){
                                    JSONObject cursors = paging.getJSONObject("cursors");
                                    String after = cursors.getString("after");
                                    makeAlbumMediaRequest(albumId, after);
                                }else{
                                    loadNextRequestBatch();
                                }
                            } catch (JSONException e) {
                                if(listener != null){
                                    listener.onAlbumMediaLoadFail(FacebookMediaLibrary.this, albumId);
                                }
                            }
                        }
                    }
                }
            });
            // For example, a cursor X produces the field expansion "photos.after(X)", while the
            // first page asks for plain "photos".
            String params = uriAfter.equals("start") ? "photos" : "photos.after(" + uriAfter + ")";
            Bundle parameters = new Bundle();
            parameters.putString("fields", params);
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    final void onAlbumMediaLoadSuccess(Album album){
        // The album is marked complete before the listener is told, so the listener sees its final
        // state.
        album.setAllMediaLoaded(true);
        if(listener != null){
            listener.onAlbumMediaLoadSuccess(this);
        }
    }

    @Override
    public void loadAlbumMedia(String albumId) {
        // Only albums already known from loadRootAlbum are loaded; any other id is ignored.
        Album album = getAlbumById(albumId);
        if(album != null) {
            makeAlbumMediaRequest(albumId, "start");
        }
    }

    @Override
    public void addMediaToAlbum(String albumId, Media media){
        // Media for an unknown album id is dropped without error.
        Album album = getAlbumById(albumId);
        if(album != null){
            album.addMedia(media);
        }
    }

    /**
     * Requests the user_photos read permission, and the login result reaches the callback through
     * handleActivityResult.
     */
    public void login(final CloudMediaCallback callback, Activity activity){
        List<String> permissionNeeds = Collections.singletonList("user_photos");

        if (callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Login counts as successful only if user_photos appears among the
                        // recently granted permissions.
                        if(loginResult.getRecentlyGrantedPermissions()
                                .contains("user_photos")) {
                            // The token goes to the FACEBOOK library registered with Pni, which
                            // may be this instance or another one.
                            FacebookMediaLibrary library = (FacebookMediaLibrary)Pni.get().getMediaLibraryByType(MediaLibraryEnum.FACEBOOK);
                            library.setAccessToken(loginResult.getAccessToken());
                            callback.onLoginSuccess(library);
                        }else{
                            callback.onLoginFail();
                        }
                    }

                    @Override
                    public void onCancel() {
                        callback.onLoginCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        callback.onLoginFail();
                    }
                });

        // Any current SDK session is logged out before the new login flow begins.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().
                logInWithReadPermissions(activity, permissionNeeds);
    }

    @Override
    public boolean isLoggedIn(){
        // Relies on the SDK's current profile and token, not on the accessToken field, so both
        // must be non-null.
        return(Profile.getCurrentProfile() != null && AccessToken.getCurrentAccessToken() != null);
    }

    @Override
    public void logout() {
        super.logout();

        // Sends DELETE to /me/permissions with the SDK's current token, and the local session is
        // cleared only in the callback, whatever the response.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                setAccessToken(null);
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
                Profile.setCurrentProfile(null);
            }
        });
        request.executeAsync();
        // The callback manager is dropped immediately rather than after the request completes.
        callbackManager = null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The first activity result after login is handed to the SDK, and the manager is then
        // discarded, so later results are not forwarded.
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            callbackManager = null;
        }
    }
}
