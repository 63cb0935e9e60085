/*
 * Wraps a Drive v2 client, built from an account credential, to list files.
 * retrieveImagesAndFolders and retrieveImages build a search query, and retrieveFiles pages
 * through the results into one list. The credential is also held in a static field, so the static
 * getAuthToken uses whichever manager was constructed last and needs at least one manager
 * constructed first. getLongTermDownloadUrl builds a media URL from a file id. The listing calls
 * block on the network and throw IOException on failure.
 */
package com.garritia;

import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleDriveManager {
    public static final String ROOT_FOLDER = "root";
    public static final String MIME_TYPE_FOLDER = "application/vnd.google-apps.folder";
    private static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_IMAGE_GIF = "image/gif";
    private static final String MIME_TYPE_IMAGE_PNG = "image/png";
    private static final String MIME_TYPE_QUERY = "mimeType=";
    private static final String MIME_TYPE_FOLDER_QUERY = MIME_TYPE_QUERY + "'" + GoogleDriveManager.MIME_TYPE_FOLDER + "'";
    private static final String MIME_TYPE_IMAGE_JPEG_QUERY = MIME_TYPE_QUERY + "'" + GoogleDriveManager.MIME_TYPE_IMAGE_JPEG + "'";
    private static final String MIME_TYPE_IMAGE_GIF_QUERY = MIME_TYPE_QUERY + "'" + GoogleDriveManager.MIME_TYPE_IMAGE_GIF + "'";
    private static final String MIME_TYPE_IMAGE_PNG_QUERY = MIME_TYPE_QUERY + "'" + GoogleDriveManager.MIME_TYPE_IMAGE_PNG + "'";
    private static final String MIME_TYPE_IMAGES_AND_FOLDERS_QUERY = MIME_TYPE_FOLDER_QUERY + " or " +
            MIME_TYPE_IMAGE_JPEG_QUERY + " or " + MIME_TYPE_IMAGE_PNG_QUERY + " or " + MIME_TYPE_IMAGE_GIF_QUERY;
    /**
     * Appended after a quoted folder id, giving e.g. 'abc' in parents and trashed=false and
     * (mimeType='...' or ...); the parentheses keep the or-terms from binding to the and-terms.
     */
    private static final String QUERY_FOLDERS_AND_IMAGES =
            " in parents " +
                    "and trashed=false " +
                            "and (" + MIME_TYPE_IMAGES_AND_FOLDERS_QUERY + ")";
    private static GoogleAccountCredential credential;
    private final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    private final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    private Drive client;

    public GoogleDriveManager(GoogleAccountCredential accountCredential) {
        credential = accountCredential;
        client = new Drive.Builder(transport, jsonFactory, accountCredential).setApplicationName("Application").build();
    }

    public List<File> retrieveImagesAndFolders(String folderId) throws IOException {
        final Drive.Files.List fileListRequest = client.files().list();
        // Passing ROOT_FOLDER lists the top level of the drive.
        String query = "'" + folderId + "'" + QUERY_FOLDERS_AND_IMAGES;
        fileListRequest.setQ(query);
        return retrieveFiles(fileListRequest);
    }

    private List<File> retrieveFiles(Drive.Files.List fileListRequest) throws IOException {
        List<File> result = new ArrayList<File>();
        FileList fileList;
        // Runs at least once, then follows nextPageToken until the server returns none or an empty
        // one, so a single call may send several requests.
        do {
            fileList = fileListRequest.execute();
            List<File> fileList1 = fileList.getItems();

            result.addAll(fileList1);
            fileListRequest.setPageToken(fileList.getNextPageToken());
        } while (fileListRequest.getPageToken() != null &&
                fileListRequest.getPageToken().length() > 0);

        return result;
    }

    /**
     * Counts both folders and images directly under the folder, and fetches every page to do so.
     */
    public int countFolderImageChildren(String s) throws IOException {
        return retrieveImagesAndFolders(s).size();
    }

    public List<File> retrieveImages() throws IOException {
        Drive.Files.List request = client.files().list();
        // Searches every file the credential can see, not one folder. Unlike the folder query, it
        // leaves out GIFs and folders and does not exclude trashed files.
        request.setQ("mimeType='image/png' or mimeType='image/jpeg'");
        return retrieveFiles(request);
    }

    public static String getLongTermDownloadUrl(File file) {
        String id = file.getId();
        // Without an id, the file's own downloadUrl is returned instead.
        if(id == null) {
            return file.getDownloadUrl();
        }

        return "https://www.googleapis.com/drive/v2/files/" + id + "?alt=media";
    }

    public static String getAuthToken() throws IOException {
        String token = null;
        // Auth failures are logged and yield null instead of throwing; an IOException still
        // propagates.
        try {
            token = credential.getToken();
        } catch (GoogleAuthException e) {
            Log.e("driveMgr", "got AuthException: " + e.getMessage());
            e.printStackTrace();
        }

        return token;
    }



}
