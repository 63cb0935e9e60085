/*
 * Checks how LocalMediaLibrary turns the photos served by a sample content provider, registered
 * under the MediaStore authority, into albums. The first test reads the sample set's albums after
 * leaving out the root album. The second writes three dated files into a folder of its own, sets
 * the stubs.data system property to that folder before registering the provider, and checks which
 * file becomes the album's cover.
 */
package com.selneza.android.photo.media_libraries;

import android.provider.MediaStore;

import com.selneza.model.Album;
import com.selneza.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.media.SampleMediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device library: the photos on the device (the sample images served through MediaStore)
 * become one album per bucket, newest album first, each with its photos and its newest photo as cover.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaLibraryTest {

    @Test
    public void deviceAlbumsAreTheMediaStoreBuckets() {
        // The provider is registered before the library is built, so content resolver queries
        // under MediaStore.AUTHORITY are answered by SampleMediaProvider.
        Robolectric.setupContentProvider(SampleMediaProvider.class, MediaStore.AUTHORITY);

        LocalMediaLibrary library = new LocalMediaLibrary(RuntimeEnvironment.getApplication());

        List<Album> albums = new ArrayList<>();
        for (Album album : library.getAlbums()) {
            // The root album is skipped by id, so the count of two covers only the bucket albums;
            // the root album's own entries are checked on their own below.
            if (!library.getRootAlbum().getId().equals(album.getId())) {
                albums.add(album);
            }
        }
        assertEquals(2, albums.size());
        // The list keeps the library's order, so the expected order is fixed by these indexes.
        Album camera = albums.get(0);
        Album holidays = albums.get(1);
        assertEquals("Camera", camera.getName());
        assertEquals("Holidays", holidays.getName());
        assertEquals(4, camera.getMedias().size());
        assertEquals(3, holidays.getMedias().size());
        for (Media photo : camera.getMedias()) {
            // The URL is passed as the assertion message, so a failure shows the offending URL.
            assertTrue(photo.getUrl(), photo.getUrl().startsWith("file:/"));
        }
        assertTrue(camera.getCoverMedia().getUrl().endsWith("IMG_20250802_180500.png"));
        // The root album holds two entries, the same count as the bucket albums; the second test
        // uses a root entry's id as an album id.
        assertEquals(2, library.getRootAlbum().getMedias().size());
    }

    /** A row older than the current cover, though newer than the album's first row, leaves the cover as it is. */
    @Test
    public void anOlderPhotoListedLaterKeepsTheNewestAsCover() throws Exception {
        File data = Files.createTempDirectory("photos").toFile();
        File trip = new File(data, "photos/Trip");
        assertTrue(trip.mkdirs());
        // By the dates in their names, c (Feb 1) is newer than a (Jan 1) but older than b (Mar 1).
        // A cover chosen by comparing with the first row rather than with the current cover would
        // therefore end up on c instead of b.
        for (String name : new String[] {"a_20250101_090000.png", "b_20250301_090000.png", "c_20250201_090000.png"}) {
            // One byte is enough, because the files only have to exist.
            Files.write(new File(trip, name).toPath(), new byte[] {1});
        }
        // The property is cleared in finally, so later tests in the same JVM do not see this
        // folder.
        System.setProperty("stubs.data", data.getPath());
        try {
            Robolectric.setupContentProvider(SampleMediaProvider.class, MediaStore.AUTHORITY);
            LocalMediaLibrary library = new LocalMediaLibrary(RuntimeEnvironment.getApplication());
            // Only one bucket, Trip, exists here, so the root album's first entry names that
            // album.
            Album album = library.getAlbumById(library.getRootAlbum().getMedias().get(0).getId());
            assertTrue(album.getCoverMedia().getUrl(), album.getCoverMedia().getUrl().endsWith("b_20250301_090000.png"));
        } finally {
            System.clearProperty("stubs.data");
        }
    }
}
