package com.selneza.android.photo.media_libraries;

import com.selneza.android.photo.model.DeviceAlbum;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.model.Album;

import java.util.Comparator;

/**
 * Orders albums by latest media date, newest first, then by name ascending. Every album passed in
 * must be a DeviceAlbum, or the cast throws.
 */
class LocalMediaLibrary$DeviceAlbumComparator implements Comparator<Album> {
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
