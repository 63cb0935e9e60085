/*
 * Loads a OneDrive folder tree into the app's album model through asynchronous SDK callbacks.
 * loadRootAlbum and loadAlbumMedia clear state, then ask PniOneDriveClient for a folder's children
 * with medium thumbnails. Each returned page goes through buildItem, which turns image files into
 * OneDriveMedia and records non-empty folders in oneDriveAlbums while adding a folder entry to the
 * parent. Pages chain through makeAlbumMediaPageRequest until none remain; then the recorded
 * folders become child albums and the listener is told of success or failure. Login and logout go
 * through the same client.
 */
package com.selneza.android.photo.media_libraries;

import android.util.Log;
import android.widget.Toast;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IItemCollectionPage;
import com.onedrive.sdk.extensions.IItemCollectionRequest;
import com.onedrive.sdk.extensions.IItemCollectionRequestBuilder;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.ItemCollectionPage;
import com.onedrive.sdk.extensions.ThumbnailSet;
import com.onedrive.sdk.options.Option;
import com.onedrive.sdk.options.QueryOption;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.model.OneDriveMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneDriveMediaLibrary extends CloudMediaLibrary {

    /**
     * OData query option names: $select limits which item fields come back and $expand inlines
     * related data such as thumbnails.
     */
    private final static String PAGED_SELECT_QUERY_OPTION_NAME = "$select";
    private final static String PAGED_EXPAND_QUERY_OPTION_NAME = "$expand";
    private final static String SKIP_TOKEN_NAME = "skiptoken";
    /**
     * Fields kept by $select; makePhoto reads the download URL from the raw JSON, and buildAlbum
     * calls toString on createdDateTime, so both must stay in this list.
     */
    private final static String SELECT_OPTIONS_DOWNLOAD_URL_ID_IMAGE_FOLDER_FILE_NAME_SIZE = "@content.downloadUrl,id,createdDateTime,image,folder,file,name,size";
    private final static String SELECT_OPTION_CONTENT_DOWNLOAD_URL = "@content.downloadUrl";
    /**
     * Used only for the root request: expands the root's children with their medium thumbnails,
     * plus the root's own thumbnails, so the first page of children arrives inside the root item.
     */
    private final static String EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS = "children(expand=thumbnails(select=medium)),thumbnails(select=medium)";

    /**
     * Paged and folder requests list children directly, so only the thumbnails need expanding.
     */
    private final static String PAGED_EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS = "thumbnails(select=medium)";

    private static final String TAG = OneDriveMediaLibrary.class.getSimpleName();
    private PniOneDriveClient pniOneDriveClient;
    /**
     * Folders found while paging; filled across every page of one load and turned into albums once
     * the last page arrives.
     */
    private List<Item> oneDriveAlbums;
    /**
     * Number of albums built by the last buildChildAlbums pass, compared with the folder list size
     * in verifyAlbumLoaded.
     */
    private int albumCount;
    /**
     * Set by the login and logout callbacks; isLoggedIn() reports the client's state, not this
     * field.
     */
    boolean isLoggedIn = false;

    /**
     * Constructor for OneDriveMediaLibrary
     * 
     * @param name
     *            one drive library name
     */
    public OneDriveMediaLibrary(String name) {
        super(name);

        // Synchronized because paged results are added from worker threads started in
        // getPagedFolderContentCallback.
        oneDriveAlbums = Collections.synchronizedList(new ArrayList<Item>());
        previewMedia = new Media.Builder().photoSource(PhotoSourceEnum.ONE_DRIVE).build();
        type = MediaLibraryEnum.ONE_DRIVE;

        pniOneDriveClient = new PniOneDriveClient();
    }

    @Override
    public void clearAlbums() {
        albums.clear();
    }

    @Override
    public void loadRootAlbum() {

        clearAlbums();
        // Emptied so folders from an earlier load are not rebuilt as albums under the new root.
        oneDriveAlbums.clear();
        // make call
        makeRootAlbumRequest();
    }

    @Override
    public void addMediaToAlbum(String albumId, Media media) {

        // An unknown album id drops the media without any error.
        Album album = getAlbumById(albumId);

        if (album != null) {
            album.addMedia(media);
        }
    }

    /**
     * Builds the root album for one drive
     * 
     * @param oneDriveRootAlbum
     *            Item - one drive root album
     */
    final void buildOneDriveRootAlbum(Item oneDriveRootAlbum) {

        // Root id comes from the server item; onAlbumLoadSuccess and onAlbumLoadFail compare
        // against it to choose between album-list and album-media listener calls.
        ROOT_ALBUM_ID = oneDriveRootAlbum.id; // root

        // The id doubles as the album name, and the media count starts at zero.
        rootAlbum = new Album.Builder().id(ROOT_ALBUM_ID).MediaCount(0).Name(ROOT_ALBUM_ID).build();

        addAlbum(rootAlbum);
    }

    @Override
    public void loadAlbumMedia(String albumId) {

        Album album = getAlbumById(albumId);
        if (album == null)
            return;

        Log.i(TAG, "loading album media for: " + album.getName());
        // Replacing the media list keeps a reload from appending duplicates to earlier results.
        album.setMedia(new ArrayList<Media>());
        // Cleared so only this folder's subfolders are built as child albums when its last page
        // arrives.
        oneDriveAlbums.clear();
        makeAlbumMediaRequest(albumId);
    }

    /**
     * Builds the album hierarchy for one drive
     * 
     * @param album
     *            Album Object
     */
    final void loadAndVerifyChildAlbums(Album album) {
        // Called once per load, after the final page, so every folder recorded across pages is
        // built before the result is checked.
        buildChildAlbums(album);
        if (verifyAlbumLoaded(album)) {
            album.setAllMediaLoaded(true);
        }
    }

    /**
     * Builds the one drive folder hierarchy
     * 
     * @param rootAlbum
     *            Album Object - parent album of the collected folders
     */
    private void buildChildAlbums(Album rootAlbum) {
        // Reset so the count reflects only this pass; each recorded folder becomes an album whose
        // parent is the given album, with count 0.
        albumCount = 0;
        synchronized (oneDriveAlbums) {
            for (Item item : oneDriveAlbums) {
                buildAlbum(rootAlbum, item, 0);
                albumCount++;
            }
        }
    }

    /**
     * Verify that all collected folders were built as albums
     * 
     * @param rootAlbum
     *            Album Object
     * @return boolean if album loaded
     */
    private boolean verifyAlbumLoaded(Album rootAlbum) {

        boolean isAlbumLoaded = false;

        // Success only if every recorded folder was built; the list size is read outside the lock.
        if (albumCount == oneDriveAlbums.size()) {
            isAlbumLoaded = true;
            onAlbumLoadSuccess(rootAlbum.getId());
        } else {
            onAlbumLoadFail(rootAlbum.getId());
        }

        return isAlbumLoaded;
    }

    /**
     * Add folder media to the parent album
     * 
     * @param parentAlbumId
     *            Album id string - used to get album
     * @param item
     *            Item Object
     */
    private void buildAlbumMediaForMixedView(String parentAlbumId, Item item) {

        // A folder shown as a media entry flagged as album, so folders and photos share one list;
        // its id matches the album later built by buildAlbum.
        Media.Builder builder = new Media.Builder();
        Log.i(TAG, "folder name: " + item.name);
        builder.Name(item.name);
        builder.isHeader(false);
        builder.isAlbum(true);
        builder.id(item.id);
        builder.photoSource(PhotoSourceEnum.ONE_DRIVE);
        builder.url("ALBUM_ICON_URL");

        addMediaToAlbum(parentAlbumId, builder.build());
    }

    /**
     * Add album to album list
     * 
     * @param rootAlbum
     *            Album Object - root to build off of
     * @param folder
     *            Item Object - used to get data to build album
     * @param itemCount
     *            integer - number of item(s) in folder
     */
    private void buildAlbum(Album rootAlbum, Item folder, int itemCount) {

        Album.Builder builder = new Album.Builder();
        Log.i(TAG, "item count: " + itemCount);
        // createdDateTime must be non-null here, and the placeholder icon URL is used for both
        // album and cover.
        builder.CreateDateTime(folder.createdDateTime.toString()).id(folder.id).MediaCount(itemCount).Name(folder.name).url("ALBUM_ICON_URL")
                .parentId(rootAlbum.getId()).PhotoSource(PhotoSourceEnum.ONE_DRIVE);
        Album native_album = builder.build();

        // The cover media carries the same item count as the album; callers here pass 0.
        Media.Builder coverMediaBuilder = new Media.Builder().url("ALBUM_ICON_URL").isAlbum(true).mediaCount(itemCount);
        native_album.setCoverMedia(coverMediaBuilder.build());
        addAlbum(native_album);
    }

    /**
     * Gets one drive thumbnail url
     * 
     * @param item
     *            Item Object
     * @return String - thumbnail url
     */
    public String getThumbnailUrl(Item item) {

        // Returns the first thumbnail set on the current page with a medium URL; null when the
        // item is null, has no thumbnails, or none has a medium URL.
        String thumbnailUrl = null;
        if (item == null)
            return thumbnailUrl;
        if (item.thumbnails != null) {
            for (ThumbnailSet thumbnails : item.thumbnails.getCurrentPage()) {
                if (thumbnails.medium == null || thumbnails.medium.url == null) {
                    continue;
                }
                thumbnailUrl = thumbnails.medium.url;
                break;
            }
        }
        return thumbnailUrl;
    }

    /**
     * Gets token value from next page request url
     * 
     * @param nextPageUrl
     *            String token whole
     * @return String token value
     */
    private String getTokenValue(String nextPageUrl) {

        // Example: for "...&skiptoken=abc&x=2" the substring starts at "skiptoken=abc&x=2", '&' is
        // at 13, and characters 10 to 12 give "abc".
        int index = nextPageUrl.indexOf(SKIP_TOKEN_NAME);
        String tokenValue = "";
        if (index != -1) {
            tokenValue = nextPageUrl.substring(index);

            int ampIndex = tokenValue.indexOf('&');
            boolean isLastToken = (ampIndex == -1);
            if (!isLastToken) {
                tokenValue = tokenValue.substring(SKIP_TOKEN_NAME.length() + 1, ampIndex);
            }
        } else {
            Log.e(TAG, "Failed to find Skip token in next page url");
        }

        return tokenValue;
    }

    /**
     * Makes request for root one drive album
     */
    private void makeRootAlbumRequest() {

        ICallback<Item> rootAlbumCallback = getRootAlbumCallback();
        pniOneDriveClient.makeRootAlbumRequest(EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS, rootAlbumCallback);
    }

    /**
     * Makes request for one drive album media
     * 
     * @param albumId
     *            Album id string
     */
    private void makeAlbumMediaRequest(String albumId) {

        // The callback is built before the request, so the album must already exist when this is
        // called.
        pniOneDriveClient.makeAlbumMediaRequest(albumId, SELECT_OPTIONS_DOWNLOAD_URL_ID_IMAGE_FOLDER_FILE_NAME_SIZE,
                PAGED_EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS, getFolderContentCallback(albumId));
    }

    /**
     * Requests the page after the given one; callers check getNextPage is non-null first.
     */
    final void makeAlbumMediaPageRequest(final String albumId, IItemCollectionPage page) {
        // Create a list of options
        List<Option> options = new ArrayList<Option>();

        // Later pages are requested with the same expand and select options as the first, so they
        // carry the fields makePhoto and getThumbnailUrl read.
        QueryOption expandOption = new QueryOption(PAGED_EXPAND_QUERY_OPTION_NAME, PAGED_EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS);

        QueryOption selectOption = new QueryOption(PAGED_SELECT_QUERY_OPTION_NAME, SELECT_OPTIONS_DOWNLOAD_URL_ID_IMAGE_FOLDER_FILE_NAME_SIZE);

        options.add(expandOption);
        options.add(selectOption);
        IItemCollectionRequestBuilder nextPage = page.getNextPage();
        IItemCollectionRequest nextPageRequest = nextPage.buildRequest(options);
        nextPageRequest.get(getPagedFolderContentCallback(albumId));
    }

    private ICallback<IItemCollectionPage> getPagedFolderContentCallback(final String albumId) {
        // The album is looked up once when the callback is made, and every page of this load adds
        // to that same instance.
        final Album album = getAlbumById(albumId);
        if (album == null) {
            throw new NullPointerException("album is null");
        }
        return new ICallback<IItemCollectionPage>() {
            @Override
            public void success(final IItemCollectionPage itemCollectionPage) {
                // An absent page or current-page list ends the chain with no listener call.
                if (isNotEmpty(itemCollectionPage)) {
                    // Page work runs on a new thread, which then issues the next request or
                    // finishes the load.
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            for (Item item : itemCollectionPage.getCurrentPage()) {
                                buildItem(item, album);
                            }
                            if (itemCollectionPage.getNextPage() != null) {
                                makeAlbumMediaPageRequest(albumId, itemCollectionPage);
                            } else {
                                loadAndVerifyChildAlbums(album);
                            }
                        };
                    });
                    t.start();
                }
            }

            @Override
            public void failure(ClientException ex) {
                onRetrofitFailure(ex, albumId);
            }
        };
    }

    private void makePhoto(Item item, Album album, String albumId) {
        // Width and height are read from the image facet, which buildItem has already checked is
        // present.
        OneDriveMedia new_media = new OneDriveMedia(getThumbnailUrl(item), item.name, item.image.width, item.image.height, item.size);
        // Direct link to download
        new_media.setLink(item.getRawObject().get(SELECT_OPTION_CONTENT_DOWNLOAD_URL).getAsString());
        // Add metadata values for the thumbnail and the original image links
        String mimeType = null;
        if (item.file != null) {
            mimeType = item.file.mimeType;
        }
        // Registers the same width, height, MIME type and size, with the app's max file size and
        // min pixel dimension limits, under the thumbnail URL and again under the original-image
        // link below.
        Pni.get().state.getUriDetailManager().addMetadata(new_media.getUrl(), new_media.getWidth(), new_media.getHeight(), mimeType, new_media.getFileSize(),
                PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());

        Pni.get().state.getUriDetailManager().addMetadata(new_media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), new_media.getWidth(), new_media.getHeight(), mimeType,
                new_media.getFileSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());

        album.addMedia(new_media);
    }

    /**
     * Image files become photos, folders with at least one child become sub-albums, and all other
     * items such as non-image files or empty folders are skipped.
     */
    final void buildItem(Item item, Album rootAlbum) {
        if (item.file != null && item.image != null) {
            makePhoto(item, rootAlbum, rootAlbum.getId());
        } else if (item.folder != null && item.folder.childCount.intValue() > 0) {
            Log.i(TAG, "adding folder: " + item.folder.toString());
            // Recorded here and built into an album only after the last page, in buildChildAlbums.
            oneDriveAlbums.add(item);
            buildAlbumMediaForMixedView(rootAlbum.getId(), item);
        }
    }

    /**
     * Check if listener has been set, and which MediaLibrary we are on
     */
    private void onAlbumLoadSuccess(String albumId) {
        if (listener != null) {
            // The root id marks a whole-library load; any other id is a single album's media load.
            if (albumId.equals(ROOT_ALBUM_ID)) {
                listener.onAlbumsLoadSuccess(MediaLibraryEnum.ONE_DRIVE);
            } else {
                listener.onAlbumMediaLoadSuccess(this);
            }
        }
    }

    /**
     * Check if listener has been set, and which MediaLibrary we are on
     */
    private void onAlbumLoadFail(String albumId) {
        if (listener != null) {
            if (ROOT_ALBUM_ID.equals(albumId)) {
                listener.onAlbumsLoadFail(MediaLibraryEnum.ONE_DRIVE);
            } else {
                listener.onAlbumMediaLoadFail(this, albumId);
            }
        }
    }

    /**
     * Logs the error message if any, then reports failure for the album being loaded.
     */
    final void onRetrofitFailure(ClientException error, String albumId) {
        if (error != null) {
            Log.e(TAG, String.valueOf(error.getMessage()));
        }
        onAlbumLoadFail(albumId);
    }

    private ICallback<Item> getRootAlbumCallback() {
        ICallback<Item> rootAlbumCallback = new ICallback<Item>() {

            @Override
            public void success(final Item rootFolder) {

                // Must run first: it sets ROOT_ALBUM_ID and registers the root album that
                // getRootAlbum and later page callbacks look up.
                buildOneDriveRootAlbum(rootFolder);
                final Album rootAlbum = getRootAlbum();
                // First page of children, inlined by the $expand option in the root request.
                final ItemCollectionPage itemCollectionPage = rootFolder.children;

                if (isNotEmpty(itemCollectionPage)) {
                    for (Item item : itemCollectionPage.getCurrentPage()) {
                        buildItem(item, rootAlbum);
                    }
                    if (itemCollectionPage.getNextPage() != null) {
                        // The root item's id equals ROOT_ALBUM_ID set above, so the paged callback
                        // finds the root album by that id.
                        makeAlbumMediaPageRequest(rootFolder.id, itemCollectionPage);
                    } else {
                        loadAndVerifyChildAlbums(rootAlbum);
                    }
                }
            }

            @Override
            public void failure(ClientException error) {
                onRetrofitFailure(error, rootAlbum.getId());
            }
        };

        return rootAlbumCallback;
    }

    private ICallback<IItemCollectionPage> getFolderContentCallback(final String albumId) {
        final Album album = getAlbumById(albumId);
        if (album == null) {
            return null;
        }
        return new ICallback<IItemCollectionPage>() {

            @Override
            public void success(IItemCollectionPage itemCollectionPage) {

                // Unlike the paged callback, this first page is processed on the thread that
                // delivers the callback.
                if (isNotEmpty(itemCollectionPage)) {

                    for (Item item : itemCollectionPage.getCurrentPage()) {

                        buildItem(item, album);
                    }

                    if (itemCollectionPage.getNextPage() != null) {

                        makeAlbumMediaPageRequest(albumId, itemCollectionPage);
                    } else {
                        loadAndVerifyChildAlbums(album);
                    }
                }
            }

            @Override
            public void failure(ClientException error) {
                onRetrofitFailure(error, albumId);
            }
        };
    }

    final boolean isNotEmpty(IItemCollectionPage itemCollectionPage) {

        // True when the page and its item list exist; an empty list still counts, so the last-page
        // step still runs for a folder with no items.
        return (!(itemCollectionPage == null) && !(itemCollectionPage.getCurrentPage() == null));
    }

    public void login(final CloudMediaCallback mediaLibraryCallback, final ChoosePhotoActivity activity) {

        ICallback<Void> pniOneDriveCallback = new DefaultCallback<Void>(activity) {

            @Override
            public void success(Void result) {

                // The action bar may be absent, hence the check before showing it.
                if (activity.getActionBar() != null) {
                    activity.getActionBar().show();
                }

                // Passes the instance registered for ONE_DRIVE in Pni to the login callback.
                OneDriveMediaLibrary oneDriveMediaLibrary = (OneDriveMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.ONE_DRIVE);
                mediaLibraryCallback.onLoginSuccess(oneDriveMediaLibrary);
                OneDriveMediaLibrary.this.isLoggedIn = true;
            }

            @Override
            public void failure(ClientException ex) {

                OneDriveMediaLibrary.this.isLoggedIn = false;
                // A cause message containing "cancelled" counts as the user cancelling; every
                // other failure, including a null exception, is a plain login failure.
                if (ex != null && ex.getCause() != null && ex.getCause().getMessage() != null && ex.getCause().getMessage().contains("cancelled")) {
                    mediaLibraryCallback.onLoginCancel();
                } else {
                    mediaLibraryCallback.onLoginFail();
                }
            }
        };
        pniOneDriveClient.login(activity, pniOneDriveCallback);
    }

    @Override
    public boolean isLoggedIn() {
        return pniOneDriveClient.isLoggedIn();
    }

    @Override
    public void logout() {

        // Superclass logout runs first, before the client's asynchronous logout is started.
        super.logout();

        ICallback<Void> logoutCallback = new ICallback<Void>() {
            @Override
            public void success(Void result) {
                // The flag is cleared only once the client confirms logout; on failure the error
                // message is shown in a long toast.
                isLoggedIn = false;
            }

            @Override
            public void failure(ClientException ex) {
                Toast.makeText(PniApp.getInstance(), "Logout error " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

        pniOneDriveClient.logout(logoutCallback);
    }
}
