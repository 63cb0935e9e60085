/*
 * Wraps a Dropbox API v2 client to list folders, count image files, get preview links and
 * thumbnails, download files to the public Downloads directory and revoke the access token. The
 * constructor builds the client and a fixed-size thread pool. Downloads and token revocation run
 * on that pool and report through a listener or only log failures; listing, counting and link
 * lookups run on the calling thread and throw DbxException. The client is static, so every
 * instance and the static thumbnail method share it, and each new instance replaces it.
 */
package com.selneza.android.photo.media_libraries.Managers;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.selneza.android.photo.util.PniDownloadManager;
import com.selneza.api.service.UriDetailManager;
import com.selneza.model.DropboxMedia;
import com.selneza.model.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DropboxManager {

    /**
     * Twice the core count but never below 8, e.g. 2 cores gives 8 threads and 6 cores gives 12.
     */
    private static final int NUM_THREADS = Math.max(
            8,
            UriDetailManager.getNumCores()*2);
    private static final int MAX_NUM_CORES = 8;

    private ExecutorService downloadExecutor;

    /**
     * Shared across instances; getThumbnailStream needs a constructor call to have set it first.
     */
    static DbxClientV2 dbxClient ;
    public static final String ROOT_FOLDER_ID = "";
    private static final int MAX_RETRIEVED_FILE_COUNT = 25000;

    public DropboxManager(String accessToken, String clientIdentifier) {
        DbxRequestConfig config = DbxRequestConfig.newBuilder(clientIdentifier)
                .withHttpRequestor(OkHttp3Requestor.INSTANCE)
                .build();
        dbxClient = new DbxClientV2(config, accessToken);
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past NUM_THREADS and extra tasks wait in FIFO order; core timeout lets idle threads exit
        // after 60 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(NUM_THREADS, NUM_THREADS,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        downloadExecutor = executor;
    }

    /**
     * Returns the entries of one list-folder response, with media info requested so photo entries
     * carry their media metadata.
     */
    public List<Metadata> getFolderFiles(String folderPath) throws DbxException {
            return dbxClient.files().listFolderBuilder(folderPath).withIncludeMediaInfo(true).start().getEntries();
    }

    /**
     * Runs asynchronously and calls the listener on a pool thread, not the caller's; media must be
     * a DropboxMedia or the cast throws inside the task.
     */
    public void downloadFile(final Media media,
                             final PniDownloadManager.IDownloadManagerListener listener){
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DropboxMedia dropboxMedia = (DropboxMedia) media;
                File sdcard = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
                // Name is the creation date-time followed by the name with spaces removed, e.g.
                // "My Photo.jpg" becomes that date-time plus "MyPhoto.jpg"; an existing file of
                // that name is overwritten.
                File file = new File(sdcard, media.getCreateDateTime() + media.
                        getName().replaceAll(" ", ""));

                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // Fetches the exact revision recorded on the media and streams it into the
                    // open file.
                    dbxClient.files().download(dropboxMedia.getPathLower(),
                            dropboxMedia.getRev()).download(outputStream);
                    listener.onDownloadSuccess(dropboxMedia, file.getAbsolutePath());
                }catch (DbxException e) {
                    e.printStackTrace();
                    listener.onDownloadError(PniDownloadManager.ERROR_UNKNOWN_MEDIA);
                }catch(FileNotFoundException e){
                    e.printStackTrace();
                    listener.onDownloadError(PniDownloadManager.ERROR_NOT_DOWNLOADABLE);
                }catch (IOException e) {
                    e.printStackTrace();
                    listener.onDownloadError(PniDownloadManager.ERROR_DOWNLOAD_FAILED);
                } finally {
                    if (outputStream != null){
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts only image files directly in the folder; subfolders and other non-file entries are
     * skipped, and only one list-folder response is examined.
     */
    public int getAlbumChildrenCount(final String folderPath ) throws DbxException{
        int result = 0;
            ListFolderResult listFolderResult = dbxClient.files().listFolder(folderPath);
            List<Metadata> files  = listFolderResult.getEntries();
            for(Metadata item :files){
                if(item instanceof FileMetadata){
                    FileMetadata fileMetadata = (FileMetadata) item;
                    if(isImage(fileMetadata))
                        result++;
                }
            }
        return result;
    }

    public String getMediaLink(String path) throws DbxException {
            return dbxClient.sharing().getFileMetadata(path).getPreviewUrl();
    }

    /**
     * Runs on the download pool, so when every thread is busy it waits behind queued downloads;
     * failures are only logged.
     */
    public void unlink(){
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbxClient!= null && dbxClient.auth() != null)
                        dbxClient.auth().tokenRevoke();
                } catch (DbxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests a 1024x768 JPEG thumbnail; the returned downloader holds an open response that the
     * caller must read and close.
     */
    public static DbxDownloader<FileMetadata> getThumbnailStream(String id) throws DbxException {
        return  dbxClient.files().getThumbnailBuilder(id)
                .withSize(ThumbnailSize.W1024H768)
                .withFormat(ThumbnailFormat.JPEG)
                .start();
    }

    public String getMimeType(Metadata file){
        String extension = "";

        if (file instanceof  FileMetadata) {
            // Takes the text after the last dot; a name without a dot yields the whole name, since
            // lastIndexOf gives -1 and adding 1 makes 0. E.g. "IMG_01.JPG" gives "jpg", which maps
            // to "image/jpeg".
            extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if ((mime != null) && (mime.startsWith("image/")))
                return mime;
        }

        // Non-file entries, non-image types and unknown extensions all end here.
        return "";
    }

    public  boolean isImage(Metadata file) {
       // getMimeType returns an "image/..." type for images and "" otherwise
       String mimeType = getMimeType(file);
       // Any "image/..." type is at least six characters, longer than "image", so only the image
       // case passes.
       return mimeType.length() > "image".length();
    }


}
