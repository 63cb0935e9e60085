package com.selneza.android.photo.media_libraries;

import android.support.annotation.Nullable;

import com.selneza.android.photo.interfaces.IMetadataDownloader;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.MedialLibraryManager;
import com.selneza.api.service.UriDetailManager;
import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Utility functions for metadata download related tasks.
 */
public class MetadataDownloadUtil {

    /**
     * Get a list of selected media that require metadata download.
     *
     * @return - A list of media that require metadata download, would be possibly empty but not null
     */
    public static List<Media> getSelectedMediaRequiringMetadataDownload() {
        // Collects the selected urls marked REQUIRES_DOWNLOAD. Urls with no metadata are skipped,
        // and the result is never null.
        UriDetailManager uriDetailManager = Pni.get().state.getUriDetailManager();
        MedialLibraryManager medialLibraryManager = Pni.get().state.getMedialLibraryManager();
        Set<String> selectedMediaUrls = Pni.get().state.getSelectedPhotoUrls();
        List<Media> mediaList = new ArrayList<>();
        for (String selectedMediaUrl : selectedMediaUrls) {
            UriDetailManager.FileMetadata metadata = uriDetailManager.getFileMetadata(selectedMediaUrl);
            if (metadata != null && metadata.equals(UriDetailManager.FileMetadata.REQUIRES_DOWNLOAD)) {
                mediaList.add(medialLibraryManager.getMediaByUrl(selectedMediaUrl));
            }
        }

        return mediaList;
    }

    /**
     * Initiate metadata download for the specified media items.
     * Each metadata downloader receives the media items of its own photo source.
     *
     * @param mediaList List of media items to download metadata for
     */
    public static void downloadMediaMetadata(List<Media> mediaList) {
        downloadMediaMetadata(mediaList, null);
    }

    /**
     * Initiate metadata download for the specified media items.
     * Each metadata downloader receives the media items of its own photo source.
     *
     * @param mediaList     List of media items to download metadata for
     * @param downloadState Optional state passed on to each downloader; 'null' is a valid value.
     */
    public static void downloadMediaMetadata(List<Media> mediaList,
                                             @Nullable Object downloadState) {
        // Each downloader is called exactly once, even with an empty list when no media matches
        // its photo source. Media whose source has no downloader are not sent anywhere.
        for (IMetadataDownloader metadataDownloadUtil : getMetadataDownloaders()) {
            PhotoSourceEnum photoSourceEnum = metadataDownloadUtil.getPhotoSource();
            List<Media> sourceSpecificMedia = new ArrayList<>();
            for (Media media : mediaList) {
                if (photoSourceEnum.equals(media.getPhotoSource())) {
                    sourceSpecificMedia.add(media);
                }
            }
            metadataDownloadUtil.downloadMetadata(sourceSpecificMedia, downloadState);
        }
    }

    /*
     * Check if metadata download is required for the media url.
     *
     * @param media - Media to check metadata download is required or not
     * @return - true if metadata download if required, otherwise false
     */
    public static boolean isMetadataDownloadRequired(Media media) {
        // A null media returns false without consulting the manager.
        if (media == null) {
            return false;
        }

        UriDetailManager uriDetailManager = Pni.get().state.getUriDetailManager();
        UriDetailManager.FileMetadata metadata = uriDetailManager.getFileMetadata(media.getUrl());

        return UriDetailManager.FileMetadata.REQUIRES_DOWNLOAD.equals(metadata);

    }

    /**
     * Add 'requires download' metadata for the media url.
     *
     * @param media - Media to add 'requires download' metadata
     */
    public static void addRequiresDownloadMetadata(Media media) {
        // The media must be non-null. Marking its url makes both
        // getSelectedMediaRequiringMetadataDownload and isMetadataDownloadRequired report it.
        UriDetailManager uriDetailManager = Pni.get().state.getUriDetailManager();
        uriDetailManager.addMetadata(media.getUrl(), UriDetailManager.FileMetadata.REQUIRES_DOWNLOAD);
    }

    /**
     * Get a list of metadata downloader media libraries which support metadata download.
     *
     * @return - list of MediaLibraries which supports metadata download, otherwise returns empty list.
     */
    private static List<IMediaLibrary> getMetadataDownloaderMediaLibraries() {
        // Keeps the manager's library order, so downloaders run in that order.
        List<IMediaLibrary> allMediaLibraries = Pni.get().state.getMedialLibraryManager().getMediaLibraries();
        List<IMediaLibrary> metadataMediaLibraries = new ArrayList<>();
        for (IMediaLibrary mediaLibrary : allMediaLibraries) {
            if (mediaLibrary instanceof IMetadataDownloader) {
                metadataMediaLibraries.add(mediaLibrary);
            }
        }

        return metadataMediaLibraries;
    }

    /**
     * Get a list of metadata downloaders from the media libraries that support metadata download.
     *
     * @return - list of IMetadataDownloader instances
     */
    private static List<IMetadataDownloader> getMetadataDownloaders() {
        List<IMediaLibrary> metadataMediaLibraries = getMetadataDownloaderMediaLibraries();
        List<IMetadataDownloader> metadataDownloaders = new ArrayList<>();

        for (IMediaLibrary mediaLibrary : metadataMediaLibraries) {
            // This cast cannot fail, because every entry passed the instanceof check.
            metadataDownloaders.add((IMetadataDownloader) mediaLibrary);
        }

        return metadataDownloaders;
    }
}
