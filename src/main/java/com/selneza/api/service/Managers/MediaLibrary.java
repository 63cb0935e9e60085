/*
 * Provides the shared album and media bookkeeping for a media library, with subclasses supplying
 * the actual album list through getAlbums, addAlbum and getMediaByUrl. Validity tracking is built
 * around invalidMediaUrls. validateMedia fills that set, then getInvalidMedia, getValidMediaUrls
 * and deleteInvalidMedia read it, so they reflect validity only after validateMedia has run. The
 * class also sorts albums by creation time, builds the root album, and holds the listener and
 * preview media that callers set.
 */
package com.selneza.api.service.Managers;

import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.utility.PniDateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public abstract class MediaLibrary implements IMediaLibrary, Serializable {
	public Album rootAlbum;
	public IMediaLibraryListener listener;
	/**
	 * Filled by validateMedia and emptied by deleteInvalidMedia; while empty, getValidMediaUrls
	 * returns every media URL unfiltered.
	 */
	public HashSet<String> invalidMediaUrls = new HashSet<>();
	/**
	 * Built from MediaLibrary.class rather than the runtime class, so every subclass gets the same
	 * value; it serves as both id and name of the root album.
	 */
	protected String ROOT_ALBUM_ID = MediaLibrary.class.getCanonicalName() + "_root_album";
	protected MediaLibraryEnum type;
	protected boolean downloadMedia = false;
	protected Media previewMedia;

	public interface IMediaLibraryListener {
		public void onAlbumsLoadSuccess(MediaLibraryEnum type);

		public void onAlbumsLoadFail(MediaLibraryEnum type);

		public void onAlbumMediaLoadSuccess(IMediaLibrary library);

		public void onAlbumMediaLoadFail(IMediaLibrary library, String albumId);

		void onAlbumCoverLoaded(String albumId);
	}

	public interface IValidationListener {
		public void onValidateSuccess();

		public void onValidateFail();
	}

	@Override
	public int getCount() {
		return getAlbums().size();
	}

	@Override
	public Album getAlbumById(String id) {
		// Linear scan that returns the first album whose id matches, or null when none does.
		for (Album album : getAlbums()) {
			if (album.getId().equals(id)) {
				return album;
			}
		}
		return null;
	}

	@Override
	public void validateMedia(HashSet<String> validUrls) {
		// Cleared first so URLs recorded by an earlier run do not linger.
		invalidMediaUrls.clear();
		for (Album album : getAlbums()) {
			for (Media m : album.getMedias()) {
				// An empty filter means every media is checked. Because each URL is added or
				// removed per media, when two media share a URL the one visited last decides.
				// Example: filter {a}, media a invalid and b invalid gives {a}, since b is outside
				// the filter.
				if (validUrls.size() == 0 || validUrls.contains(m.getUrl())) {
					if (!m.isValid()) {
						invalidMediaUrls.add(m.getUrl());
					} else {
						invalidMediaUrls.remove(m.getUrl());
					}
				} else {
					invalidMediaUrls.remove(m.getUrl());
				}
			}
		}
	}

	@Override
	public List<Album> getNonEmptyAlbums() {
		return getNonEmptyAlbums(getAlbums());
	}

	@Override
	public List<Album> getNonEmptyAlbums(List<Album> albums) {
		List<Album> nonEmptyAlbums = new ArrayList<>();

		// A null list yields an empty result rather than null.
		if (albums != null) {
			for (Album album : albums) {
				if (album.getMediaCount() > 0) {
					nonEmptyAlbums.add(album);
				}
			}
		}

		return nonEmptyAlbums;
	}

	@Override
	public Album getRootAlbum() {
		return rootAlbum;
	}

	/**
	 * getRootAlbum returns null until this runs; storage of the album is left to the subclass's
	 * addAlbum.
	 */
	protected void addRootAlbum() {
		Album.Builder rootAlbumBuilder = new Album.Builder();
		rootAlbumBuilder.id(ROOT_ALBUM_ID).MediaCount(0).Name(ROOT_ALBUM_ID);
		rootAlbum = rootAlbumBuilder.build();
		addAlbum(rootAlbum);
	}

	@Override
	public final HashSet<String> getInvalidMediaUrls() {
		return invalidMediaUrls;
	}

	@Override
	public ArrayList<Media> getInvalidMedia() {
		ArrayList<Media> invalidMedia = new ArrayList<>();

		// URLs that no longer resolve to a media are skipped, so the result can be shorter than
		// the set.
		for (String invalidUrl : invalidMediaUrls) {
			Media m = getMediaByUrl(invalidUrl);
			if (m != null) {
				invalidMedia.add(m);
			}
		}
		return invalidMedia;
	}

	@Override
	public ArrayList<String> getValidMediaUrls() {
		ArrayList<String> urls = new ArrayList<>();

		// With no invalid URLs, the membership test is skipped and every URL is collected,
		// duplicates included.
		boolean skipMediaCheck = invalidMediaUrlsIsEmpty();

		for (Album a : getAlbums()) {
			for (Media m : a.getMedias()) {
				if (skipMediaCheck || !invalidMediaUrls.contains(m.getUrl())) {
					urls.add(m.getUrl());
				}
			}
		}
		return urls;
	}

	private boolean invalidMediaUrlsIsEmpty() {
		boolean skipMediaCheck = false;
		if(invalidMediaUrls == null || invalidMediaUrls.size() == 0) {
			skipMediaCheck = true;
		}
		return skipMediaCheck;
	}

	public void validate(final IValidationListener listener) {
	}


	@Override
	public void deleteInvalidMedia() {
		// The set is cleared only after every album has pruned, so it never names media that were
		// already deleted.
		if (!invalidMediaUrlsIsEmpty()) {
			for (Album a : getAlbums()) {
				a.deleteInvalidMedia(invalidMediaUrls);
			}
			invalidMediaUrls.clear();
		}
	}

	@Override
	public List<Album> getSortedAlbums(List<Album> albums) {
		// Sorts the given list in place and returns that same list. The time source is chosen from
		// lhs alone: online or cloud albums parse both createDateTime strings, with an empty
		// string giving 0. Device albums use createTime. Any other source leaves both times at 0.
		Collections.sort(albums, new Comparator<Album>() {
			@Override
			public int compare(Album lhs, Album rhs) {

				long lhsTime = 0;
				long rhsTime = 0;
				if (lhs.getPhotoSource() == PhotoSourceEnum.ONLINE || PhotoSourceEnum.isCloudMedia(lhs.getPhotoSource())) {
					lhsTime = !lhs.getCreateDateTime().isEmpty() ? PniDateUtils.getDate(lhs.getCreateDateTime()).getTime() : 0;
					rhsTime = !rhs.getCreateDateTime().isEmpty() ? PniDateUtils.getDate(rhs.getCreateDateTime()).getTime() : 0;
				} else if (lhs.getPhotoSource() == PhotoSourceEnum.DEVICE) {
					lhsTime = lhs.getCreateTime();
					rhsTime = rhs.getCreateTime();
				}
				return PniDateUtils.getSortOrderFromTime(lhsTime, rhsTime);
			}
		});
		return albums;
	}

	@Override
	public boolean downloadMedia() {
		return downloadMedia;
	}

	@Override
	public Media getPreviewMedia() {
		return previewMedia;
	}

	@Override
	public void setPreviewMedia(Media previewMedia) {
		this.previewMedia = previewMedia;
	}

	@Override
	public void setMediaLibraryListener(IMediaLibraryListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAlbumMedia(String albumId) {
	}

	public boolean isCloudMediaLibrary() {
		return MediaLibraryEnum.isCloudMedia(getType());
	}

	protected void resetAlbumFlags() {
		// Marks every album as not fully loaded.
		for (Album a : getAlbums()) {
			a.setAllMediaLoaded(false);
		}
	}

	public abstract void logout();

	public abstract List<Album> getAlbums();

	public abstract void addAlbum(Album album);

	public abstract void setAlbums(List<Album> albums);

	public abstract Media getMediaByUrl(String url);

	public abstract String getTitle();

	public abstract boolean isDeviceLocal();
}
