/*
 * Exposes Google Drive folders as a media library: login goes through the shared account manager,
 * folder listings become albums and photos, and a Picasso handler fetches Drive images with an
 * OAuth header. loadRootAlbum or loadAlbumMedia calls loadAlbumContents, which fetches a folder's
 * children through a lazily built drive manager. sortMedia then splits those children into the
 * shared childAlbumList and photoList and reports success or failure to the listener. login must
 * run before the account callbacks fire, because they report through the stored callback. logout
 * clears the stored activity, callback and drive manager.
 */
package com.selneza.android.photo.media_libraries;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.model.File;
import com.garritia.GoogleDriveManager;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.GoogleDriveMedia;
import com.selneza.model.Media;
import com.selneza.utility.Log;
import com.selneza.utility.PniStringUtility;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class GoogleDriveMediaLibrary extends CloudMediaLibrary implements PniGoogleAccountManager.PniGoogleAccountListener
{
	static final String TAG = GoogleDriveMediaLibrary.class.getCanonicalName() + ".LOGTAG";

	/**
	 * Created lazily on the first folder listing and set back to null by logout, so the next
	 * listing builds a fresh one.
	 */
	private GoogleDriveManager driveManager;
	
	/**
	 * Size suffix found on Drive thumbnail links; setFullSizeUrl swaps it for GDRIVE_HIRES_SUFFIX
	 * to ask for a larger rendition.
	 */
	private static final String GDRIVE_SUFFIX = "=s220";
	private static final String GDRIVE_HIRES_SUFFIX = "=s10000";

    /**
     * Set by login and cleared by logout; it is used only to show the unauthorized alert on the UI
     * thread, and it must be a BasePniActivity for that cast to succeed.
     */
    Activity contextActivity;

	/**
	 * Receives the login outcome; onAuthenticated and onAuthenticationError dereference it, so
	 * login must have stored it first.
	 */
	private CloudMediaCallback cloudMediaCallback;

	public GoogleDriveMediaLibrary(String albumName) {
		super(albumName);
		this.previewMedia = new Media.Builder().photoSource(PhotoSourceEnum.GOOGLE_DRIVE).build();
		this.type = MediaLibraryEnum.GOOGLE_DRIVE;
		this.downloadMedia = true;
	}

	/**
	 * Stores the activity and the callback before starting the account manager login, because the
	 * listener methods below report the result through them.
	 */
	public void login(CloudMediaCallback cloudMediaCallback, Activity activity) {
        this.contextActivity = activity;
		this.cloudMediaCallback = cloudMediaCallback;
	    PniGoogleAccountManager.getManager().login();
		
	}

	/**
	 * Runs synchronously on the calling thread after clearing previously built albums, so the root
	 * listing starts from an empty album list.
	 */
	@Override
	public void loadRootAlbum() {
		clearAlbums();
		loadAlbumContents(ROOT_ALBUM_ID);
	}

	@Override
	public void loadAlbumMedia(final String albumId) {
		// The listing runs on a new background thread, so listener callbacks for non-root albums
		// arrive off the UI thread.
		Thread albumBuilderThread = new Thread(new Runnable() {
			public void run() {
				loadAlbumContents(albumId);
			}
		});
		albumBuilderThread.start();
	}

	/**
	 * Synchronized because each call replaces the shared photoList and childAlbumList; without it,
	 * overlapping loads could mix entries from different folders. An unknown album id reports
	 * failure without any network call.
	 */
	final synchronized void loadAlbumContents(String albumId) {
		Album album = getAlbumById(albumId);
		
		photoList = new ArrayList<Media>();
		childAlbumList = new ArrayList<Media>();
		
		List<File> files = null;

		if (album == null) {
			onAlbumLoadFail(albumId);
		} else {
			// The album's media is reset before listing so that reloading a folder does not append
			// duplicates.
			album.setMedia(new ArrayList<Media>());

            try {
                // The root pseudo-album maps to Drive's "root" folder alias; every other id is
                // passed through as a Drive folder id.
                if (albumId.equals(ROOT_ALBUM_ID)) {
                    files = retrieveImagesAndFolders("root");
                } else {
                    files = retrieveImagesAndFolders(albumId);
                }
            } catch(GoogleJsonResponseException gjre) {
                Log.e(TAG, "No Drive API key setup this retailer build variant! " + gjre.getMessage());
            } catch(IOException ioex) {
				// Auth errors are handled by prompting or logging out and report nothing to the
				// listener. Other IO errors may show a Play Services dialog and then report
				// failure.
				if(! checkIsUserAuthErr(ioex)) {
                    checkPlayServicesVersion(ioex);
                    onAlbumLoadFail(albumId);
				}
                ioex.printStackTrace();
                return;
            }

			sortMedia(files, album);

		}
	}

	/**
	 * Registers the folder in the library's album list and, when that succeeds, also as an album
	 * entry in this load's childAlbumList.
	 */
	private boolean addChildAlbum(String parentId, File folder) {
		boolean albumBuilt = buildAlbum(parentId, folder);
		if (albumBuilt) {
			buildAlbumsForMixedView(folder);
		}
		return albumBuilt;

	}

	// Album build for the library's album list
	private boolean buildAlbum(String parentId, File folder) {
		Album.Builder builder = new Album.Builder();
		// The creation date is stored as Drive's epoch-millisecond value rendered as a string. The
		// media count starts at 0, and the icon URL is a fixed literal.
		builder.CreateDateTime("" + folder.getCreatedDate().getValue()).id(folder.getId())
        .MediaCount(0)
        .Name(folder.getTitle())
        .url("ALBUM_ICON_URL")
        .parentId(parentId)
        .PhotoSource(PhotoSourceEnum.GOOGLE_DRIVE);

		Album album = builder.build();

		// build cover image
		Media.Builder mBuilder = new Media.Builder();
		mBuilder.url("ALBUM_ICON_URL");
        mBuilder.mediaCount(0);

		Media media = mBuilder.build();
		album.setCoverMedia(media);
		albums.add(album);
		return true;
	}

	// build album entry for the mixed view
	private void buildAlbumsForMixedView(File folder) {
		Media.Builder builder = new Media.Builder();
		builder.Name(folder.getTitle())
		.isHeader(false)
		.isAlbum(true)
		.id(folder.getId())
		.photoSource(PhotoSourceEnum.GOOGLE_DRIVE)
		.url("ALBUM_ICON_URL")
		;
		childAlbumList.add(builder.build());
	}

	// build photo entry
	private void makePhoto(File file) {
		String url = getScheme() + GoogleDriveManager.getLongTermDownloadUrl(file);
		String thumbnailUrl = file.getThumbnailLink();

		if (url != null && thumbnailUrl != null) {
			
			GoogleDriveMedia photo = new GoogleDriveMedia(url, 
                                                          url,
                                                          thumbnailUrl, 
                                                          file.getTitle(), 
                                                          file.getMimeType());
			
			File.ImageMediaMetadata imageMeta = file.getImageMediaMetadata();
			// Files without image metadata are skipped entirely, so only items that Drive
			// describes as images end up in photoList.
			if(imageMeta!=null){
				int width = imageMeta.getWidth();
				int height  = imageMeta.getHeight();
				long fileSize = file.getFileSize();
				long maxFileSizeLimit = PniApp.getInstance().getMaxFileSizeLimit();
				int minImagePixelLimit = PniApp.getInstance().getMinImagePixelDimensionLimit();
				// Dimensions, type and size are registered under both the media URL and its
				// original-image link, together with the app's file-size and pixel limits, so a
				// later lookup works with either key.
				Pni.get().state.getUriDetailManager().addMetadata(photo.getUrl(), width, height, file.getMimeType(), fileSize, maxFileSizeLimit,minImagePixelLimit);
				Pni.get().state.getUriDetailManager().addMetadata(photo.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), width, height, file.getMimeType(), fileSize, maxFileSizeLimit,minImagePixelLimit);

				photoList.add(photo);				
			}
		}
	}

	private void sortMedia(List<File> files, Album album) {
		if ((files != null)) {
			for (File file : files) {
				if (file != null) {
					// This is Drive's folder MIME type; any other item is treated as a candidate
					// photo and is filtered by makePhoto.
					if (file.getMimeType().equals("application/vnd.google-apps.folder")) {
						if(!addChildAlbum(album.getId(), file)){
							onAlbumLoadFail(album.getId());
							return;
						}
					} else { //not a folder...must be an image
						makePhoto(file);
					}
				}
			}
			// Folders and photos are attached only when present, and success is still reported for
			// an empty folder; a null list reports failure instead.
			if(childAlbumList.size() > 0) {
				addChildAlbumsToAlbum(album);
			}
			
			if(photoList.size() > 0) {
				addPhotosToAlbum(album.getId());
			}
			
			// The album is marked fully loaded only when a listener is registered.
			if(listener != null) {
				album.setAllMediaLoaded(true);
			}
			
			onAlbumLoadSuccess(album.getId());
        } else {
			onAlbumLoadFail(album.getId());
		}
	}

	/**
	 * The root id signals the album list as a whole; any other id signals one album's media.
	 */
	private void onAlbumLoadSuccess(String albumId) {
		if (listener != null) {
			if (albumId.equals(ROOT_ALBUM_ID)) {
				listener.onAlbumsLoadSuccess(MediaLibraryEnum.GOOGLE_DRIVE);
			} else {
				listener.onAlbumMediaLoadSuccess(this); 
			}
		}
	}

	private void onAlbumLoadFail(String albumId) {
		if (listener != null) {
			if (albumId.equals(ROOT_ALBUM_ID)) {
				listener.onAlbumsLoadFail(MediaLibraryEnum.GOOGLE_DRIVE);
			} else {
				listener.onAlbumMediaLoadFail(this, albumId);
			}
		}
	}

	@Override
	public void addMediaToAlbum(String albumId, Media media) {
		Album album = getAlbumById(albumId);
		if(album!=null){
			album.addMedia(media);
        }
	}

    /**
     * Compares exact classes, so subclasses of these exceptions fall to the non-auth branch. A
     * recoverable error launches the account manager's consent intent, and a GoogleAuthIOException
     * with a cause shows an alert and logs out; both return true.
     */
    private boolean checkIsUserAuthErr(IOException e) {
        boolean isAuthErr = true;

        if(e.getClass().equals(UserRecoverableAuthIOException.class)) {
            UserRecoverableAuthIOException authEx = (UserRecoverableAuthIOException)e;
            PniGoogleAccountManager.getManager().displayUserAuthorization(authEx.getIntent());
        } else if(e.getClass().equals(GoogleAuthIOException.class) && e.getCause() != null) {
            Log.e(TAG, "Uncorrectable auth problem - SHA fingerprint invalid or not registered with Developers console");
            displayUnauthorized(e);
        } else {
            isAuthErr = false;
        }
        return isAuthErr;
    }

    private void displayUnauthorized(final IOException e) {
        final Activity activity = this.contextActivity;
        // The alert is skipped when no activity was stored or it is finishing, but the logout
        // below still runs.
        if(activity != null && !activity.isFinishing()) {
           activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BasePniActivity)activity).showUserAlert(R.string.pni_error_getting_account_data);
                }
            });
        }

        logout(); // close drivemanager...makes for fresh start
    }

    private void checkPlayServicesVersion(IOException e) {
        // Only the exact availability exception shows the Play Services error with its status
        // code; other IO errors pass through here with no effect.
        if(e.getClass().equals(GooglePlayServicesAvailabilityIOException.class)) {
            GooglePlayServicesAvailabilityIOException pe = (GooglePlayServicesAvailabilityIOException)e;
            PniGoogleAccountManager.getManager().showPlayServicesError(pe.getConnectionStatusCode());
        }
    }


	// ///////////
	// GOOGLE //
	// ///////////
	
	@Override
	public boolean isLoggedIn() {
		// As a side effect, a logged-out account also clears the cached albums.
		if (!PniGoogleAccountManager.getManager().isLoggedIn()) {
            clearAlbums();
            return false;
        } else {
            return true;
        }

	}

	@Override
	public void logout() {
        super.logout();

        // A NullPointerException from the account manager falls back to removing the stored Google
        // account from prefs. The finally block drops the activity, callback and drive manager in
        // every case.
        try {
            PniGoogleAccountManager.getManager().logout();
        } catch(NullPointerException npe) {
            new UserPrefs().removeGoogleAccount();
        } finally {
            this.contextActivity = null;
            this.cloudMediaCallback = null;
            this.driveManager = null;
        }
	}
	
	/**
	 * Retrieve a list of File resources.
	 *
	 * @param parent_folder_id parent folder to search for images and/or folders in
	 * @return List of images/folders in google drive folder
	 * @throws java.io.IOException
	 */
	private List<File> retrieveImagesAndFolders(String parent_folder_id) throws IOException {
		// If the account manager cannot produce a drive manager, the plain IOException is handled
		// by loadAlbumContents as a non-auth error and reported as a load failure.
		if (driveManager == null) {
			driveManager = generateGoogleDriveManager();

            if (driveManager == null) {
                throw new IOException("No Account found");
            }
		}
		return driveManager.retrieveImagesAndFolders(parent_folder_id);
	}
	
	// ///////////////
	// STATIC UTILS //
	// ///////////////

	
	static class GoogleDriveRequestHandler extends BaseRequestHandler {
		        private static final String GOOGLE_DRIVE_SCHEME = "GoogleDrive";

		        public static String getScheme() {
		            return GOOGLE_DRIVE_SCHEME + "://";
		        }

		        @Override
		    public boolean canHandleRequest(Request data) {
		        String scheme = data.uri.getScheme();
		        return (GOOGLE_DRIVE_SCHEME.equals(scheme));
		    }

		    @Override
		    public Result load(Request data, int networkPolicy) throws IOException {
		        String fullImageUrl = data.uri.toString().substring(getScheme().length());
		        HttpURLConnection conn = openConnection(fullImageUrl);
		        conn.setRequestProperty("Authorization", "OAuth " + GoogleDriveManager.getAuthToken());

                Result image = null;

                int responseCode = conn.getResponseCode();
                // Any code below 300 is decoded as a network bitmap; otherwise the error is logged
                // and sent to Crashlytics, and null is returned.
                if(responseCode < 300) {
                    image = new Result(getImageBitmap(conn), Picasso.LoadedFrom.NETWORK);
                } else {
                    Log.e(TAG, "Http Error " + String.valueOf(responseCode) + " downloading image from Google Drive");
                    Crashlytics.logException(new IllegalArgumentException("err http code:" + responseCode + " url: " + fullImageUrl));
                }
		        conn.disconnect();

		        return image;
		    }
		}

    private GoogleDriveManager generateGoogleDriveManager() {
        return PniGoogleAccountManager.getManager().generateGoogleDriveManager();
    }

    @Override
	public RequestHandler getRequestHandler() {
		// Returns a new handler on each call.
		return new GoogleDriveRequestHandler();
	}

    // ///////////////
	// Google Acct //
	// ///////////////

    @Override
    public void onAuthenticated(String accountName) {
        // Passes the library instance registered in Pni for GOOGLE_DRIVE rather than this object.
        GoogleDriveMediaLibrary mediaLibrary = (GoogleDriveMediaLibrary)Pni
                    .get()
                    .getMediaLibraryByType(MediaLibraryEnum.GOOGLE_DRIVE);

        cloudMediaCallback.onLoginSuccess(mediaLibrary);
    }

    @Override
    public void onAuthenticationError(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()));
        cloudMediaCallback.onLoginFail();
    }

    ///////////
	// STATIC
	//////////

	public static String getDownloadUrl(Media media) {
		return PniStringUtility.getUrlNoScheme(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), GoogleDriveRequestHandler.getScheme());
	}
	
	public synchronized static void setFullSizeUrl(Media photo, String thumbnailUrl) {
		// Example: a link ending in "=s220" gets "=s10000" instead, while a link without the
		// suffix is kept as is; String.replace swaps every occurrence.
		final String fullResUrl = (thumbnailUrl.contains(GDRIVE_SUFFIX)) ? thumbnailUrl.replace(GDRIVE_SUFFIX, GDRIVE_HIRES_SUFFIX) : thumbnailUrl;
		
		photo.setFullSizeUrl(fullResUrl);
	}
	
	private static String getScheme() {
		return GoogleDriveRequestHandler.getScheme();
	}

}
