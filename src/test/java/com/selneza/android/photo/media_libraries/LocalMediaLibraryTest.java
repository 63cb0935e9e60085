package com.selneza.android.photo.media_libraries;

import android.provider.MediaStore;

import com.selneza.model.Album;
import com.selneza.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.media.SampleMediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * P3, the device library: the photos on the device (the sample images served through MediaStore)
 * become one album per bucket, newest album first, each with its photos and its newest photo as cover.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaLibraryTest {

    @Test
    public void deviceAlbumsAreTheMediaStoreBuckets() {
        Robolectric.setupContentProvider(SampleMediaProvider.class, MediaStore.AUTHORITY);

        LocalMediaLibrary library = new LocalMediaLibrary(RuntimeEnvironment.getApplication());

        List<Album> albums = new ArrayList<>();
        for (Album album : library.getAlbums()) {
            if (!library.getRootAlbum().getId().equals(album.getId())) {
                albums.add(album);
            }
        }
        assertEquals(2, albums.size());
        Album camera = albums.get(0);
        Album holidays = albums.get(1);
        assertEquals("Camera", camera.getName());
        assertEquals("Holidays", holidays.getName());
        assertEquals(4, camera.getMedias().size());
        assertEquals(3, holidays.getMedias().size());
        for (Media photo : camera.getMedias()) {
            assertTrue(photo.getUrl(), photo.getUrl().startsWith("file:/"));
        }
        assertTrue(camera.getCoverMedia().getUrl().endsWith("IMG_20250802_180500.png"));
        assertEquals(2, library.getRootAlbum().getMedias().size());
    }
}
