package com.selneza.android.photo.media_libraries;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.Dimensions;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FileSharingInfo;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.events.MetadataDownloadedEvent;
import com.selneza.android.photo.interfaces.IMetadataDownloader;
import com.selneza.android.photo.media_libraries.Managers.DropboxManager;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.util.PniDownloadManager;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.DropboxMedia;
import com.selneza.model.Media;
import com.selneza.utility.PniStringUtility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DropboxMediaLibrary extends CloudMediaLibrary implements IMetadataDownloader {

    /**
     * Log tag, also used by the nested static classes.
     */
    static String TAG = DropboxMediaLibrary.class.getSimpleName();
    /**
     * Null until login yields an authorized manager; listing, metadata download and file download
     * all go through it.
     */
    private DropboxManager dropboxManager = null;
    /**
     * Receives file downloads; must be set through setDownloadListener before downloadFile is
     * called.
     */
    private PniDownloadManager.IDownloadManagerListener callback;

    /**
     * Marks the preview media and the library type as Dropbox and turns on media download for this
     * library.
     */
    public DropboxMediaLibrary(String library_id) {
        super(library_id);
        previewMedia = new Media.Builder().photoSource(PhotoSourceEnum.DROPBOX).build();
        type = MediaLibraryEnum.DROPBOX;
        downloadMedia = true;
    }

    /**
     * With a stored access token the login screen is skipped and the manager is built at once;
     * otherwise the manager is built from the login the screen returns.
     */
    public void login(DropboxLogin dropboxLogin, final CloudMediaLibrary.CloudMediaCallback callback) {
        if (isLoggedIn()) {
            setDropboxManager(dropboxLogin, callback);
        }
        else {
            dropboxLogin.displayLogin(new DropboxLogin.DropboxLoginCallback() {

                @Override
                public void onLogin(DropboxLogin login) {
                    setDropboxManager(login, callback);
                }
            });
        }
    }

    /**
     * Login succeeds only when the login object yields a non-null manager; a null manager reports
     * failure to the callback.
     */
    final void setDropboxManager(DropboxLogin dropboxLogin, CloudMediaLibrary.CloudMediaCallback callback) {
        dropboxManager = dropboxLogin.getAuthorizedNewDropboxManager();

        if (dropboxManager != null) {
            callback.onLoginSuccess(this);
        }
        else {
            callback.onLoginFail();
        }
    }

    @Override
    public boolean isLoggedIn() {
        UserPrefs preferences = new UserPrefs();
        String accessToken = preferences.getDropboxAccessToken();
        if (accessToken == null || accessToken.length() == 0) {
            return false;
        }

        return true;
    }

    @Override
    public void logout() {
        super.logout();
        UserPrefs preferences = new UserPrefs();
        preferences.removeDropboxAccessToken();
        if (dropboxManager != null) {
            dropboxManager.unlink();
        }
    }

    @Override
    public void loadRootAlbum() {
        clearAlbums();
        loadAlbumContents(ROOT_ALBUM_ID);
    }

    @Override
    public void loadAlbumMedia(final String album_id) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                loadAlbumContents(album_id);
            }

        });
        t.start();

    }

    /**
     * Resets the shared childAlbumList and photoList before listing, so they hold only this
     * album's entries; the lock keeps two loads from mixing them. An unknown album id reports
     * failure without any Dropbox call.
     */
    final synchronized void loadAlbumContents(String album_id) {
        childAlbumList = new ArrayList<>();
        photoList = new ArrayList<>();

        Album album = getAlbumById(album_id);
        if (album == null) {
            onAlbumLoadFail(album_id);
        }
        else {
            album.setMedia(new ArrayList<Media>());
            sortMedia(album);
        }
    }

    /**
     * Lists the folder and sorts its entries: images become photos, folders become child albums,
     * and other entries are dropped. Success is reported, and the album marked fully loaded, only
     * when a listener is set.
     */
    private void sortMedia(Album album) {
        List<Metadata> dropbox_media_list;
        try {
            // The root album id maps to the empty path, which the manager lists as the top Dropbox
            // folder.
            if (album.getId().equals(ROOT_ALBUM_ID)) {
                dropbox_media_list = dropboxManager.getFolderFiles("");
            }
            else {
                dropbox_media_list = dropboxManager.getFolderFiles(album.getId());
            }
        } catch (DbxException e) {
            onAlbumLoadFail(album.getId());
            return;
        }

        if (dropbox_media_list != null) {
            for (Metadata entry : dropbox_media_list) {
                if (dropboxManager.isImage(entry)) {
                    makePhoto(entry);
                }
                else if (entry instanceof FolderMetadata) {
                    addChildAlbum(album.getId(), entry);
                }
            }

            if (childAlbumList.size() > 0) {
                addChildAlbumsToAlbum(album);
            }

            if (photoList.size() > 0) {
                addPhotosToAlbum(album.getId());
            }

            if (listener != null) {
                album.setAllMediaLoaded(true);
                onAlbumLoadSuccess(album.getId());
            }

        }
        else {
            onAlbumLoadFail(album.getId());
        }
    }


    /**
     * Each folder is added twice: as a real Album in the library, and as an album-flagged Media
     * entry in childAlbumList for the mixed folders-and-photos view.
     */
    private void addChildAlbum(String parent_id, Metadata folder_entry) {
        buildAlbum(parent_id, folder_entry);
        buildAlbumsForMixedView(folder_entry);
    }

    /**
     * The child album's id is the folder's lower-case path, which sortMedia later passes back to
     * getFolderFiles when that album is opened.
     */
    private void buildAlbum(String parent_id, Metadata entry) {
        Album.Builder child_album_builder = new Album.Builder();
        Album child = child_album_builder.CreateDateTime(getModified(entry)).id(entry.getPathLower())
                .MediaCount(0).Name(entry.getName()).url("ALBUM_ICON_URL").parentId(parent_id)
                .PhotoSource(PhotoSourceEnum.DROPBOX).build();

        Media.Builder builder = new Media.Builder();
        Media albumMedia = builder.url("ALBUM_ICON_URL").mediaCount(0).build();
        child.setCoverMedia(albumMedia);

        addAlbum(child);
    }

    private void buildAlbumsForMixedView(Metadata entry) {

        Media.Builder builder = new Media.Builder();
        Media f = builder.Name(entry.getName())
                .isHeader(false)
                .isAlbum(true)
                .id(entry.getPathLower())
                .photoSource(PhotoSourceEnum.DROPBOX)
                .url("ALBUM_ICON_URL").build();

        childAlbumList.add(f);
    }

    /**
     * The photo URL is the thumbnail scheme plus the display path, URL-encoded;
     * DropboxRequestHandler and retrieveDownloadUrl reverse this to get the path back. Dimensions
     * from the listing are recorded at once; otherwise the media is queued for a later metadata
     * download.
     */
    private void makePhoto(Metadata entry) {
        String url = PniStringUtility.encodeUrl(DropboxRequestHandler.getScheme() + entry.getPathDisplay());
        String mime = dropboxManager.getMimeType(entry);

        DropboxMedia p = new DropboxMedia(entry.getName(), mime, url, getModified(entry));
        p.setPathLower(entry.getPathLower());
        // The entry is treated as a file here because only entries that pass isImage reach this
        // method.
        FileMetadata fileMetadata = (FileMetadata) entry;
        if (fileMetadata.getMediaInfo() != null) {
            Dimensions dims = fileMetadata.getMediaInfo().getMetadataValue().getDimensions();
            if (dims != null) {
                p.setWidth(dims.getWidth());
                p.setHeight(dims.getHeight());
                // The size is stored narrowed to int; the full long value still goes to
                // addMetadata below.
                p.setFileSize((int) fileMetadata.getSize());

                // Metadata is stored under both the thumbnail URL and the original-image link, so
                // a lookup by either key finds the same size and limits.
                Pni.get().state.getUriDetailManager().addMetadata(p.getUrl(), (int) dims.getWidth(),
                        (int) dims.getHeight(), mime, fileMetadata.getSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());

                Log.w(TAG,"set metadata1...."+entry.getName()+fileMetadata.getSize());
                Pni.get().state.getUriDetailManager().addMetadata(p.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), (int) dims.getWidth(),
                        (int) dims.getHeight(), mime, fileMetadata.getSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());
            }
            else {
                Log.w("PhotoGridItemView", "no Metadata!!");
                MetadataDownloadUtil.addRequiresDownloadMetadata(p);
            }
        }
        else {
            Log.w("PhotoGridItemView", "no Metadata!!");
            MetadataDownloadUtil.addRequiresDownloadMetadata(p);
        }
        // The revision is set on every path, whether or not dimensions were found.
        p.setRev(fileMetadata.getRev());

        photoList.add(p);

    }

    private static PniRectDimens getImageMetadata(String full_size_url, String mime_type) {
        InputStream urlInputStream = null;
        OkHttpClient client = new OkHttpClient.Builder().build();
        try {
            // only the image header is needed to read its dimensions
            Response response = client.newCall(new okhttp3.Request.Builder().url(full_size_url).addHeader("Range", "bytes=0-30000").build()).execute();
            urlInputStream = response.body().byteStream();
            int responseCode = response.code();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(urlInputStream, null, options);

                PniRectDimens dimens = new PniRectDimens(options.outWidth, options.outHeight);
                return dimens;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
        finally {
            if (urlInputStream != null) {
                try {
                    urlInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Root failures are reported as a failure to load the album list; any other album reports a
     * media load failure for that id.
     */
    private void onAlbumLoadFail(String album_id) {
        if (listener != null) {
            if (album_id.equals(ROOT_ALBUM_ID)) {
                listener.onAlbumsLoadFail(MediaLibraryEnum.DROPBOX);
            }
            else {
                listener.onAlbumMediaLoadFail(this, album_id);
            }
        }
    }

    /**
     * Mirrors onAlbumLoadFail: root loads report the album list as loaded; other albums report
     * their media as loaded.
     */
    private void onAlbumLoadSuccess(String album_id) {
        if (listener != null) {
            if (album_id.equals(ROOT_ALBUM_ID)) {
                listener.onAlbumsLoadSuccess(MediaLibraryEnum.DROPBOX);
            }
            else {
                listener.onAlbumMediaLoadSuccess(this);
            }
        }
    }

    @Override
    public void addMediaToAlbum(String album_id, Media media) {
        Album album = getAlbumById(album_id);
        if (album != null) {
            album.addMedia(media);
        }
    }

    @Override
    public void downloadMetadata(List<Media> mMediaList, final Object stateInfo) {
        if (mMediaList==null) throw new NullPointerException("mediaList should not be null");
        // The helper throws IllegalStateException when no manager exists, i.e. before login
        // completes.
        MetadataDownloadHelper helper = new MetadataDownloadHelper(dropboxManager, mMediaList.size(), stateInfo);
        for (Media media : mMediaList) {
            helper.startDownloadMetadataTask((DropboxMedia) media);
        }
    }

    @Override
    public PhotoSourceEnum getPhotoSource() {
        return PhotoSourceEnum.DROPBOX;
    }

    private String getModified(Metadata e) {
        return (e.getParentSharedFolderId() != null) ? new FileSharingInfo(false, e.getParentSharedFolderId()).getModifiedBy() : "";
    }

    public void setDownloadListener(PniDownloadManager.IDownloadManagerListener callback) {
        this.callback = callback;
    }

    /**
     * Throws if setDownloadListener has not supplied a callback; the transfer itself is left to
     * DropboxManager.
     */
    public void downloadFile(Media media) {

        if (callback == null)
            throw new NullPointerException("empty callback!");
        dropboxManager.downloadFile(media,callback);
    }

    @Override
    public RequestHandler getRequestHandler() {
        return new DropboxRequestHandler();
    }

    /**
     * Serves two kinds of Picasso requests: thumbnail requests in the private scheme, and
     * full-size downloads whose URL starts with the endpoint recorded by MetadataDownloadHelper.
     */
    private static class DropboxRequestHandler extends BaseRequestHandler {

        /**
         * Volatile because a metadata worker thread writes it and Picasso threads read it; while
         * null, only thumbnail requests are accepted.
         */
        private static volatile String fullSizeDropboxEndpoint = null;

        public static String getScheme() { //appended before the Dropbox file path
            return "DropboxThumb://";
        }


        public static void setFullSizeDropboxImageEndpoint(String endpoint) {

            fullSizeDropboxEndpoint = endpoint;
        }

        public static String getFullSizeDropboxEndpoint() {
            return fullSizeDropboxEndpoint;
        }

        @Override
        public boolean canHandleRequest(Request data) {

            return ("DropboxThumb".equals(data.uri.getScheme())) || ((fullSizeDropboxEndpoint != null) && StringUtil.beginsWith(data.uri.toString(), fullSizeDropboxEndpoint));
        }

        @Override
        public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {

            // Thumbnail URIs are decoded back to the Dropbox path form built in makePhoto;
            // everything else accepted by canHandleRequest is a full-size URL.
            if ("DropboxThumb".equals(data.uri.getScheme())) {
                String uri = data.uri.toString();
                String dropboxPath = PniStringUtility.decodeUrl(uri);

                return loadThumbnailImage(dropboxPath);
            }
            else {

                return loadFullSizeImage(data.uri.toString());
            }
        }

        /**
         * Strips the scheme, streams the thumbnail from Dropbox and decodes it; a Dropbox or I/O
         * error is printed and yields a null result instead of throwing.
         */
        private RequestHandler.Result loadThumbnailImage(final String dropbox_path) {
            RequestHandler.Result result = null;
            try {
                String url = PniStringUtility.getUrlNoScheme(dropbox_path, getScheme());

                InputStream input = DropboxManager.getThumbnailStream(url).getInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    result = new RequestHandler.Result(bitmap, Picasso.LoadedFrom.NETWORK);
                } finally {
                    // Closing in finally releases the stream even if decoding throws.
                    input.close();
                }
            } catch (DbxException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * A status of 300 or more is logged and gives a null result; a decoded bitmap is returned
         * only when setDropboxMetadata also finds the matching media. The connection is closed on
         * both paths, though an exception from openConnection or getResponseCode propagates.
         */
        private RequestHandler.Result loadFullSizeImage(final String full_size_url) throws IOException {

            RequestHandler.Result result = null;

            HttpURLConnection connection = openConnection(full_size_url);
            int responseCode = connection.getResponseCode();
            if (responseCode >= 300) {
                Log.e(TAG, "Http Error " + responseCode + " downloading image from Dropbox");
            }
            else {

                Bitmap bitmap = getImageBitmap(connection);
                if ((bitmap != null) && setDropboxMetadata(bitmap, full_size_url)) {
                    result = new RequestHandler.Result(bitmap, Picasso.LoadedFrom.NETWORK);
                }
                else {

                    Log.e(TAG, "failed to download fullsize: " + full_size_url);
                }
            }
            connection.disconnect();
            return result;
        }

        /**
         * Fails when the URL does not map to a known media item with a URL, so unknown full-size
         * downloads are not shown.
         */
        private boolean setDropboxMetadata(Bitmap bitmap, String full_size_url) {


            Media fileEntity = Pni.get().state.getMedialLibraryManager().getMediaByUrl(full_size_url);

            if (fileEntity == null || fileEntity.getUrl() == null) {

                Log.e(TAG, "Error getting Dropbox metadata");
                return false;
            }
            UriDetailManager.FileMetadata fileMetadata = Pni.get().state.getUriDetailManager().getFileMetadata(full_size_url);
            // Existing metadata is kept; only an absent or NO_CROP entry is replaced with the
            // decoded bitmap's size under the media's own URL, with no mime type, zero size and -1
            // limits.
            if (fileMetadata == null || fileMetadata == UriDetailManager.FileMetadata.NO_CROP) {

                // store the decoded bitmap size when no usable metadata is cached yet
                Pni.get().state.getUriDetailManager().addMetadata(fileEntity.getUrl(),
                        bitmap.getWidth(), bitmap.getHeight(), null, 0, -1, -1);
            }

            return true;
        }
    }

    /**
     * One helper serves one downloadMetadata call: it counts finished tasks against the expected
     * total and posts the single result event.
     */
    static class MetadataDownloadHelper {

        /**
         * The number of successful tasks that triggers the success event; it equals the size of
         * the list passed to downloadMetadata.
         */
        final int NUM_TASKS_TO_DOWNLOAD;
        private static final int MAX_NUM_CORES = 8;

        /**
         * At least 8 threads: with 2 cores max(8, 4) is 8, with 6 cores max(8, 12) is 12.
         */
        private static final int NUM_THREADS = Math.max(MAX_NUM_CORES, 2 * UriDetailManager.getNumCores());
        private ExecutorService metadataDownloadExecutor;
        private int numTasksDownloaded = 0;
        private DropboxManager dropboxManager;
        private final Object stateInfo;

        /**
         * Fields are set before the null check, so a missing manager throws before any executor is
         * created.
         */
        MetadataDownloadHelper(DropboxManager manager, int numTasks,Object stateInfo) {

            NUM_TASKS_TO_DOWNLOAD = numTasks;
            dropboxManager = manager;
            this.stateInfo = stateInfo;
            if (manager == null) {
                throw new IllegalStateException("dropbox not logged in");
            }
            makeDownloadExecutor();
        }

        private void makeDownloadExecutor() {
            metadataDownloadExecutor = Executors.newFixedThreadPool(NUM_THREADS);
        }

        /**
         * Each task fetches the full-size link, records the endpoint prefix if none is known yet,
         * stores the link on the media, and registers its metadata. Only a DbxException counts as
         * failure; it posts a failed event and shuts the pool down.
         */
        public void startDownloadMetadataTask(final DropboxMedia media) {
            makeDownloadExecutorIfShutdown();
            metadataDownloadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String full_size_url = retrieveDownloadUrl(media);
                        setFullSizeUrlEndpoint(full_size_url);
                        setFullSizeUrl(media, full_size_url);
                        addMetadata(media);
                        boolean allDownloaded;
                        // The increment and the comparison happen under one lock, so exactly one
                        // task sees the count reach the total and posts the success event.
                        synchronized (MetadataDownloadHelper.this) {
                            incrementNumTasksDownloaded();
                            allDownloaded = getNumTasksDownloaded() == NUM_TASKS_TO_DOWNLOAD;
                        }
                        if (allDownloaded) {
                            completeTasks();
                        }
                    } catch (DbxException e) {
                        cancelTasks();
                    }
                }
            });
        }

        /**
         * Rebuilds the pool if an earlier completion or failure shut it down, so later submissions
         * are not rejected.
         */
        private void makeDownloadExecutorIfShutdown() {
            if (metadataDownloadExecutor.isShutdown()) {
                makeDownloadExecutor();
            }
        }

        /**
         * Shutdown lets queued tasks finish but accepts no new ones unless
         * makeDownloadExecutorIfShutdown rebuilds the pool.
         */
        final void completeTasks() {
            Pni.get().bus.post(new MetadataDownloadedEvent(true, stateInfo));
            metadataDownloadExecutor.shutdown();
        }

        final void cancelTasks() {
            Pni.get().bus.post(new MetadataDownloadedEvent(false, stateInfo));
            metadataDownloadExecutor.shutdown();
        }

        final synchronized void incrementNumTasksDownloaded() {
            numTasksDownloaded++;
        }

        final synchronized int getNumTasksDownloaded() {
            return numTasksDownloaded;
        }

        /**
         * Reverses the encoding from makePhoto: strips the thumbnail scheme, then URL-decodes,
         * giving the Dropbox path the manager needs to create a download link.
         */
        final String retrieveDownloadUrl(DropboxMedia media) throws DbxException {
            final String dropboxUrl = media.getUrl();
            final String strippedDropboxUrl = PniStringUtility.getUrlNoScheme(dropboxUrl, DropboxMediaLibrary.DropboxRequestHandler.getScheme());
            final String strippedDropboxUrlDecoded = PniStringUtility.decodeUrl(strippedDropboxUrl);

            return dropboxManager.getMediaLink(strippedDropboxUrlDecoded);
        }

        final synchronized void setFullSizeUrl(DropboxMedia media, String downloadUrl) {
            media.setFullSizeUrl(downloadUrl);
        }

        /**
         * Only the first link ever seen sets the static endpoint. The check is equivalent to
         * indexOf not returning -1, so a link without ".com" sets nothing. If ".com" starts at
         * index 10, endpointEnd is 14 and the prefix is the link's first 14 characters.
         */
        final void setFullSizeUrlEndpoint(String downloadUrl) {
            if (DropboxRequestHandler.getFullSizeDropboxEndpoint() == null) {
                // the endpoint is the download url up to and including its ".com" host suffix
                String endpoint = ".com";
                int endpointIndex = downloadUrl.indexOf(endpoint);
                int endpointEnd = endpointIndex + endpoint.length();

                if (endpointEnd - endpoint.length() != -1) {
                    DropboxRequestHandler.setFullSizeDropboxImageEndpoint(downloadUrl.substring(0, endpointEnd));
                }
            }
        }

        /**
         * Non-positive width or height is stored as -1, so missing dimensions from the listing are
         * kept distinct from real sizes. As in makePhoto, the same values are stored under both
         * the media URL and its original-image link.
         */
        final synchronized void addMetadata(DropboxMedia media) {
            long width = media.getWidth() > 0 ? media.getWidth() : -1;
            long height = media.getHeight() > 0 ? media.getHeight() :-1;
            Pni.get().state.getUriDetailManager().addMetadata(media.getUrl(),
                    (int) width, (int) height, media.getMimeType(), media.getFileSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());
            Log.w(TAG,"add metadata2...."+media.getUrl()+media.getFileSize());
            Pni.get().state.getUriDetailManager().addMetadata(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL),
                    (int) width, (int) height, media.getMimeType(), media.getFileSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());
        }
    }
}
