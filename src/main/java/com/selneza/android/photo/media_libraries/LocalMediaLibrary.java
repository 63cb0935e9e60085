package com.selneza.android.photo.media_libraries;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.R;
import com.selneza.android.photo.model.DeviceAlbum;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.model.Media.Builder;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds albums from the device MediaStore image table: one DeviceAlbum per bucket display name,
 * plus the root album, which holds one album-entry Media per bucket.
 */
public class LocalMediaLibrary extends MediaLibrary {
	private final Map<String, DeviceAlbum> albums = new HashMap<String, DeviceAlbum>();
	// We keep this to ensure we do not create more than one album which has the same name.
	private final Set<String> albumNames = new HashSet<String>();
	private String title;
	private String defaultUrl = null;
	// A 'context' allows access to system resources (for example: find files on
	// the device).
	private transient Context context;

	/**
	 * Albums are queried inside the constructor on the calling thread, and type is assigned only
	 * after loading has finished.
	 */
	public LocalMediaLibrary(Context context) {
		super();
		PniClassUtil.checkNotNull(context);
		this.context = context;
		this.title = context.getResources().getString(R.string.pni_imagesource_android_photos);
		clearAlbums();
		loadRootAlbum();
		this.type = MediaLibraryEnum.DEVICE;
	}
	
	@Override
	public void clearAlbums() {
		this.albums.clear();
		this.albumNames.clear();
		this.addRootAlbum();
	}
	
	@Override
	protected void addRootAlbum() {
		// The root album uses ROOT_ALBUM_ID as both name and id, and it has no parent.
		this.rootAlbum = new DeviceAlbum(ROOT_ALBUM_ID, ROOT_ALBUM_ID, null);
		this.albums.put(ROOT_ALBUM_ID, (DeviceAlbum)rootAlbum);
	}

	@Override
	public void loadRootAlbum() {
		// Note the query here (in particular the MediaStore) means
		// that we will get URIs for images on the android device.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						BaseColumns._ID, ImageColumns.BUCKET_DISPLAY_NAME,
						ImageColumns.DATE_TAKEN, ImageColumns.DATA,
						ImageColumns.ORIENTATION,
						ImageColumns.SIZE }, null, null, null);
		// A null cursor or an empty result skips straight to sorting and onAlbumsLoadSuccess, and
		// the existing albums are kept.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Pull out the column indexes we need from the query.
				final int bucketColumn = cursor
						.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
				final int dateColumn = cursor
						.getColumnIndex(ImageColumns.DATE_TAKEN);
				final int idColumn = cursor.getColumnIndex(BaseColumns._ID);
				final int dataColumn = cursor.getColumnIndex(ImageColumns.DATA);
				final int fileSizeColumn = cursor
						.getColumnIndex(ImageColumns.SIZE);
				final int orientationColumn = cursor
						.getColumnIndex(ImageColumns.ORIENTATION);

				// Try to make sure we have what we expect
				if (bucketColumn == -1 || dateColumn == -1 || idColumn == -1
						|| dataColumn == -1) {
					if (listener != null) {
						listener.onAlbumsLoadFail(MediaLibraryEnum.DEVICE);
					}
					return;
				}
				// Uses the same lock as getMediaByUrl and getAlbums, so readers never see the map
				// while it is being rebuilt.
				synchronized (this.albums) {
					this.clearAlbums();
					// Start going through the result of the Query.
					// The result set is split up into different
					// "buckets" for the different albums.
					do {
						String bucketName = cursor.getString(bucketColumn);
						String dateTaken = cursor.getString(dateColumn);
						String id = cursor.getString(idColumn);
						String url = cursor.getString(dataColumn);
						long size = cursor.getLong(fileSizeColumn);
						int orientation = cursor.getInt(orientationColumn);

						if (url == null) {
							url = "";
						} else {
							File imageFile = new File(url);
							Uri fileUri = Uri.fromFile(imageFile);
							url = fileUri.toString();
						}

						// The first row of each bucket creates its album, keyed by bucket name,
						// with that row's _ID as id. The root receives an entry with the same id,
						// which updateAlbumMedia later finds by album id.
						if (!this.albumNames.contains(bucketName)) {
							DeviceAlbum album = new DeviceAlbum(bucketName, id, getRootAlbum().getId());
							this.albumNames.add(bucketName);
							this.albums.put(bucketName, album);
							album.setAllMediaLoaded(true);
							
							if (getRootAlbum() != null) {
								Media.Builder builder = new Media.Builder();
								builder.Name(bucketName);
								builder.isAlbum(true);
								builder.id(id);
								builder.url(url);
								builder.CreateDateTime(dateTaken);
								getRootAlbum().addMedia(builder.build());
							}
						}

						// Rows whose size is not positive can still create their album but add no
						// media to it.
						if (size > 0) {
							DeviceAlbum album = this.albums.get(bucketName);
							Media media = new Media.Builder()
								.url(url)
								.photoSource(PhotoSourceEnum.DEVICE)
								.CreateDateTime(dateTaken)
								.fileSize((int)size)
								.orientation(orientation)
								.build();

							album.addMedia(media);
							// The "cover Media" image is set if the album has none
							// or if this media is newer.
							updateAlbumMedia(album, media);
							// Update our 'preview Media'.
							updatePreviewMedia(media);
							updateAlbumDate(album, dateTaken);
						}
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}

		// Sort the media items.
		sortAlbumMedia();
		// Tell the listener that the album
		// has been loaded..
		if (listener != null) {
			listener.onAlbumsLoadSuccess(MediaLibraryEnum.DEVICE);
		}
	}

	/**
	 * Sets a cover when the album has none, and replaces it when this media is dated later than
	 * the current cover. Dates are compared as numbers first, with a date-string parse as the
	 * fallback.
	 */
	private void updateAlbumMedia(Album album, Media media) {
		if (getRootAlbum() != null) {
			Media coverMedia = getRootAlbum().getMediaById(album.getId());
			if (album.getCoverMedia() == null) {
				setAlbumCover(album, coverMedia, media);
			}
			if (isValidMedia(coverMedia) && isValidMedia(album.getCoverMedia()) && isValidMedia(media)) {
				try {
					long mediaDate = Long.valueOf(media.getCreateDateTime());
					long coverDate = Long.valueOf(album.getCoverMedia().getCreateDateTime());
					if (mediaDate > coverDate && media.getFileSize() > 0) {
						setAlbumCover(album, coverMedia, media);
					}
				} catch (NumberFormatException e) {
					// The date is not a timestamp, so fall back to parsing it as a date string.
					SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.getDefault());
					try {
						Date mediaTime = formatter.parse(media.getCreateDateTime());
						Date albumCoverTime = formatter.parse(album.getCoverMedia().getCreateDateTime());
						if (mediaTime.compareTo(albumCoverTime) > 0 && media.getFileSize() > 0) {
							setAlbumCover(album, coverMedia, media);
						}
					} catch (ParseException e1) {
						// A date that cannot be parsed is logged, and the cover stays unchanged.
						Crashlytics.log("datestamp: " + media.getCreateDateTime());
						Crashlytics.logException(e1);
					}
				}
			}
		}
	}

	/**
	 * Also points the root's album entry at the cover's url, so the root list shows the cover
	 * image.
	 */
	private void setAlbumCover(Album album, Media albumMedia, Media media) {
		album.setCoverMedia(media);
		albumMedia.setUrl(media.getUrl());
	}

	/**
	 * A media is valid only when it is non-null and has a non-empty date string.
	 */
	private boolean isValidMedia(Media media) {
		return media != null && !TextUtils.isEmpty(media.getCreateDateTime());
	}

	/**
	 * Keeps the newest media across all albums. The caller passes only media with a positive size.
	 */
	private void updatePreviewMedia(Media media) {
		// Take the media if there is no preview media yet, otherwise
		// only if it is newer than the current one.
		boolean takeMedia = this.previewMedia == null;
		if (isValidMedia(this.previewMedia) && isValidMedia(media)) {
			try {
				long mediaDate = Long.valueOf(media.getCreateDateTime());
				long previewDate = Long.valueOf(this.previewMedia.getCreateDateTime());

				// Equal dates keep the current preview.
				takeMedia = mediaDate > previewDate ? true : false;
			} catch (NumberFormatException e) {
				SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.getDefault());
				try {
					Date mediaTime = formatter.parse(media.getCreateDateTime());
					Date previewTime = formatter.parse(this.previewMedia.getCreateDateTime());
					takeMedia = mediaTime.compareTo(previewTime) > 0 ? true : false;
					if (takeMedia && media.getFileSize() <= 0) {
						takeMedia = false;
					}
				} catch (ParseException e1) {
					Crashlytics.log("previewMedia datestamp: " + media.getCreateDateTime());
					Crashlytics.logException(e);
				}
			}				
		}
		if (takeMedia) {
			this.previewMedia = media;
		}
	}
	/**
	 * Tracks the latest date string per album. The album comparator orders albums by this value.
	 */
	private void updateAlbumDate(DeviceAlbum album, String createDateTime) {
		// Some media items may have no date.
		if (PniStringUtility.isNullOrEmpty(createDateTime)) {
			return;
		}
		String latestDateTime = album.getLatestMediaDateTime();
		if (PniStringUtility.isNullOrEmpty(latestDateTime)
				|| isAlbumOlderThanMedia(latestDateTime, createDateTime)) {
			album.setLatestMediaDateTime(createDateTime);
		}
	}
	
	/**
	 * Checks if the latestDateTime for albums is older than a given date specified by mediaCreateDateTime.
	 */
	private boolean isAlbumOlderThanMedia(String latestDateTime,
			String mediaCreateDateTime) {
		
		// This is a plain string comparison. For millisecond timestamps of equal length it is
		// chronological, e.g. "1500000000000" < "1600000000000".
		return latestDateTime.compareTo(mediaCreateDateTime) < 0;
	}

	/**
	 * Runs outside the lock, and it also runs when the query returned no rows.
	 */
	private void sortAlbumMedia() {
		// Sort the media of each album once the albums are loaded.
		for (Album album : getAlbums()) {
			album.sortMedia();
		}
	}

	@Override
	public Media getMediaByUrl( String url) {
		return this.getMediaByUrl(url, null);
	}

	/**
	 * Searches every album, including the root's album entries, and returns the first match in map
	 * order. Returns null if nothing matches.
	 */
	@Override
	public Media getMediaByUrl(String url, MediaEnum mediaType) {

		synchronized (this.albums) {
			for (DeviceAlbum album : this.albums.values()) {
				for (Media media : album.getMedias()) {
					if (media.matchesType(mediaType)) {
						if (media.getUrl().equals(url)) {
							return media;
						}
					}
				}
			}
		}

		return null;
	}

	@Override
	public void addAlbum( Album album) {
		// Any album other than the root album is treated as a
		// top level album under the root.
		
		String parentId = (album == this.getRootAlbum()) ? null : getRootAlbum().getId();
		// This entry is keyed by album id and is not added to albumNames.
		DeviceAlbum localAlbum = new DeviceAlbum(album.getName(), album.getId(), parentId);
		this.albums.put(album.getId(), localAlbum);
	}

	@Override
	public boolean isDeviceLocal() {
		return true;
	}

	@Override
	public boolean isPlaceholder() {
		return false;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public MediaLibraryEnum getType() {
		return MediaLibraryEnum.DEVICE;
	}

	@Override
	public List<Album> getAlbums() {
		// Returns a sorted copy, so callers can change the list without affecting the map.
		synchronized (this.albums) {
			List<Album> albums = new ArrayList<Album>(this.albums.values());
			Collections.sort(albums, new DeviceAlbumComparator());
			return albums;
		}
	}

	@Override
	public void setAlbums(List<Album> albums) {
		// do nothing.. nothing to be done here.
	}

	@Override
	public void addMediaToAlbum( String albumId, Media media) {
		// do nothing.. nothing to be done here.
	}

	@Override
	public void logout() {
		// Loaded albums are kept; only the flags are reset.
		resetAlbumFlags();
	}	

	@Override
	public void setPreviewMedia(Media previewMedia) {
		this.previewMedia = previewMedia;
	}
	
	@Override
	public String toString() {
		return "LocalMediaLibraryInterface{" + ", albums=" + albums
				+ ", albumNames=" + albumNames + ", defaultUri=" + defaultUrl
				+ '}';
	}

	/**
	 * Orders albums by latest media date, newest first, then by name ascending. Every album passed in
	 * must be a DeviceAlbum, or the cast throws.
	 */
	static class DeviceAlbumComparator implements Comparator<Album> {
		private Comparator<String> nullableAscendingComparator = StringUtil.getNullableAscendingComparator();
		private Comparator<String> nullableDescendingComparator = StringUtil.getNullableDescendingComparator();

		@Override
		public int compare(Album album1, Album album2) {
			int result = 0;

			result = compareDates((DeviceAlbum) album1, (DeviceAlbum) album2);

			if (result == 0) {
				result = compareNames(album1.getName(), album2.getName());
			}

			return result;
		}

		private int compareDates(DeviceAlbum album1, DeviceAlbum album2) {
			String album1Date = album1.getLatestMediaDateTime();
			String album2Date = album2.getLatestMediaDateTime();

			return nullableDescendingComparator.compare(album1Date, album2Date);
		}

		private int compareNames(String name1, String name2) {
			return nullableAscendingComparator.compare(name1, name2);
		}
	}
}
