/*
 * Caches a FileMetadata per photo URL and fills it from two sources: the server's properties of
 * Media objects, and background reads of files through IPlatformFileUtilities. A lookup marks
 * unknown URLs as NOT_READY at once. A single background thread then reads them in order, stores
 * each result or removes the entry on failure, and posts a FileMetadataEvent per URL on the Pni
 * bus. Batch lookups also post a FileMetaDataCompletedEvent with the failure count. Through
 * isAcceptable, FileMetadata decides whether a photo meets the size and resolution limits it was
 * built with.
 */
package com.selneza.api.service;

import com.selneza.api.helpers.Pni;
import com.selneza.events.FileMetaDataCompletedEvent;
import com.selneza.events.FileMetadataEvent;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.model.Media;
import com.selneza.utility.PniStringUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the size, pixel dimensions and mime type of every photo by URL; local files are read in the
 * background through the platform's file utilities and announced on the manager's bus.
 */
public class UriDetailManager {

    /**
     * Details of one photo. The three shared constants hold identical values and are told apart
     * only by identity, so they must be compared with == and not by their fields.
     */
    public static class FileMetadata {

        /** Lookup started, result not there yet. */
        public static final FileMetadata NOT_READY = new FileMetadata(0, 0, 0L, null, -1L, -1);
        /** A photo that cannot be cropped (its pixels are not known). */
        public static final FileMetadata NO_CROP = new FileMetadata(0, 0, 0L, null, -1L, -1);
        /** A cloud photo whose details are known only after a download. */
        public static final FileMetadata REQUIRES_DOWNLOAD = new FileMetadata(0, 0, 0L, null, -1L, -1);

        public int WidthInPixels;
        public int HeightInPixels;
        public String Mime;
        public long sizeBytes;
        public boolean isFileTooLarge;
        private final int minImagePixelDimensionLimit;

        /** Limits of zero or less are not applied. */
        public FileMetadata(int width, int height, long sizeBytes, String mime, long maxFileSizeLimit,
                            int minImagePixelDimensionLimit) {
            this.WidthInPixels = width;
            this.HeightInPixels = height;
            this.sizeBytes = sizeBytes;
            this.Mime = mime;
            // Example: a limit of 5000000 and a size of 6000000 give true; a limit of 0 or -1
            // never marks a file as too large.
            this.isFileTooLarge = maxFileSizeLimit > 0 && sizeBytes > maxFileSizeLimit;
            this.minImagePixelDimensionLimit = minImagePixelDimensionLimit;
        }

        /**
         * NO_CROP counts as ready; only the pending and download states do not.
         */
        public boolean isReady() {
            return this != NOT_READY && this != REQUIRES_DOWNLOAD;
        }

        public boolean requiresDownload() {
            return this == REQUIRES_DOWNLOAD;
        }

        /** Not too large and, with a limit, at least that many pixels on the shorter side. */
        public boolean isAcceptable() {
            // Order matters: the two accepted sentinels are checked before the field tests, so
            // their zero sizes are never judged.
            if (this == NO_CROP || this == REQUIRES_DOWNLOAD) {
                return true;
            }
            if (this == NOT_READY || isFileTooLarge) {
                return false;
            }
            // Example: 1200 x 800 with a limit of 1000 compares 800 and is rejected; with a limit
            // of 800 it passes.
            return minImagePixelDimensionLimit <= 0
                    || Math.min(WidthInPixels, HeightInPixels) >= minImagePixelDimensionLimit;
        }
    }

    private static final String[] PREFIXES = {"https://", "http://", "file://"};

    private final IPlatformFileUtilities resolver;
    /**
     * A concurrent map, because the lookup thread writes while callers read; it holds no null keys
     * or values.
     */
    private final Map<String, FileMetadata> metadata = new ConcurrentHashMap<>();
    /**
     * A single worker thread, so lookups run one after another in the order they were queued.
     */
    private final ExecutorService lookupExecutor = Executors.newSingleThreadExecutor();

    public UriDetailManager(IPlatformFileUtilities resolver) {
        this.resolver = resolver;
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public FileMetadata getFileMetadata(String url) {
        return url == null ? null : metadata.get(url);
    }

    /** Reads the file's details now, on the calling thread (null when unreadable). */
    public FileMetadata readFileMetadata(String path) {
        // Runs on the caller's thread. Without a resolver every read gives null, which lookup
        // counts as a failure.
        return resolver == null ? null : resolver.processFileMetaData(path);
    }

    public void addMetadata(String url, int width, int height, String mime, long sizeBytes,
                            long maxFileSize, int minPixelDimension) {
        addMetadata(url, new FileMetadata(width, height, sizeBytes, mime, maxFileSize, minPixelDimension));
    }

    public void addMetadata(String url, FileMetadata fileMetadata) {
        if (url != null && fileMetadata != null) {
            // Replaces any existing entry for the URL, including a sentinel.
            metadata.put(url, fileMetadata);
        }
    }

    /** Registers the server's details of media that have none yet. */
    public void getMetadataFromMedia(List<Media> mediaList) {
        for (Media media : mediaList) {
            // Existing entries, even NOT_READY ones, are left alone. Server data is stored with
            // limits of -1, so it is never too large or too small.
            if (media.getUrl() != null && !metadata.containsKey(media.getUrl()) && media.getProperties() != null) {
                addMetadata(media.getUrl(), media.getProperties().getWidthInPixels(),
                        media.getProperties().getHeightInPixels(), media.getMimeType(), media.getFileSize(), -1L, -1);
            }
        }
    }

    public void lookupLocalFileMetadata(final String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        // Single-URL lookups post no completion event.
        lookup(urls, false);
    }

    public void lookupLocalFileMetadataByMedia(List<Media> mediaList) {
        List<String> urls = new ArrayList<>();
        for (Media media : mediaList) {
            if (media.getUrl() != null) {
                urls.add(media.getUrl());
            }
        }
        lookup(urls, true);
    }

    public void lookupLocalFileMetadataByUrl(List<String> urls) {
        // Copied so that later changes to the caller's list do not reach the worker.
        lookup(new ArrayList<>(urls), true);
    }

    /** Reads each URL without ready details in the background; posts one event per URL, then (batch) a total. */
    private void lookup(final List<String> urls, final boolean batch) {
        for (String url : urls) {
            FileMetadata known = metadata.get(url);
            // Set on the calling thread, so getFileMetadata returns NOT_READY rather than null
            // from the moment the lookup is queued.
            if (known == null) {
                metadata.put(url, FileMetadata.NOT_READY);
            }
        }
        lookupExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (String url : urls) {
                    FileMetadata known = metadata.get(url);
                    // Only entries still missing or pending are read, and ready entries keep their
                    // value. Every URL still gets its event.
                    if (known == null || known == FileMetadata.NOT_READY) {
                        FileMetadata read = null;
                        try {
                            read = readFileMetadata(url);
                        } catch (RuntimeException e) {
                            read = null;
                        }
                        if (read == null) {
                            failed++;
                            // A failed URL loses its entry, so getFileMetadata returns null again
                            // and a later lookup retries it.
                            metadata.remove(url);
                        } else {
                            metadata.put(url, read);
                        }
                    }
                    post(new FileMetadataEvent(url));
                }
                if (batch) {
                    post(new FileMetaDataCompletedEvent(failed));
                }
            }
        });
    }

    private static void post(Object event) {
        // Events are dropped when Pni.get() gives null.
        if (Pni.get() != null) {
            Pni.get().bus.post(event);
        }
    }

    public String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String target = url;
        for (String prefix : PREFIXES) {
            if (target.startsWith(prefix)) {
                target = target.substring(prefix.length());
                break;
            }
        }
        return PniStringUtility.encodeUrl(target);
    }

    public boolean arePhotoUrlsEqual(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            // Two nulls are equal; a null and a non-null are not.
            return lhs == rhs;
        }
        // Exact matches skip normalization; otherwise the prefix-stripped, encoded forms are
        // compared.
        return lhs.equals(rhs) || normalizeUrl(lhs).equals(normalizeUrl(rhs));
    }
}
