/*
 * Stand-in for the Google Drive v2 client com.google.api.services.drive.Drive (not served; the
 * served v3 client lacks the v2 members the app calls). Own code written from the app's callers:
 * files().list() answers the query "'<folder id>' in parents ..." from the folder
 * stubs/data/cloud/googledrive/ (folder ids are paths below it, "root" is the top), one page.
 */
package com.google.api.services.drive;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {

    public static class Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
        }

        public Builder setApplicationName(String name) {
            return this;
        }

        public Drive build() {
            return new Drive();
        }
    }

    static java.io.File root() {
        return new java.io.File(System.getProperty("stubs.data", "stubs/data"), "cloud/googledrive").getAbsoluteFile();
    }

    public Files files() {
        return new Files();
    }

    public class Files {

        public List list() {
            return new List();
        }

        public class List {
            private String q;
            private String pageToken;

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            public List setPageToken(String pageToken) {
                this.pageToken = pageToken;
                return this;
            }

            public String getPageToken() {
                return pageToken;
            }

            /**
             * Unlike Drive, this matches only the first "'<id>' in parents" term of the query and
             * ignores all other terms and the page token. It lists only folders and .png, .jpg or
             * .jpeg files. A query with no parents term lists every such image in all folders,
             * without the folders.
             */
            public FileList execute() throws IOException {
                java.util.List<File> items = new ArrayList<>();
                Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(q == null ? "" : q);
                java.io.File dir = root();
                if (parent.find() && !"root".equals(parent.group(1))) {
                    dir = new java.io.File(root(), parent.group(1));
                }
                boolean wholeDrive = !parent.reset().find();
                collect(dir, wholeDrive, items);
                return new FileList(items, null);
            }

            private void collect(java.io.File dir, boolean deep, java.util.List<File> items) {
                java.io.File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                Arrays.sort(files);
                for (java.io.File f : files) {
                    String id = root().toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
                    if (f.isDirectory()) {
                        if (deep) {
                            collect(f, true, items);
                        } else {
                            items.add(File.folder(id, f));
                        }
                    } else {
                        String n = f.getName().toLowerCase(Locale.US);
                        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) {
                            items.add(File.image(id, f));
                        }
                    }
                }
            }
        }
    }
}
