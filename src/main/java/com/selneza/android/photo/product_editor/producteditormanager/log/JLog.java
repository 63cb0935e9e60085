/*
 * Debug logging that writes "D/tag: message" lines to standard output.
 */
package com.selneza.android.photo.product_editor.producteditormanager.log;

public class JLog {

    public static void d(String tag, String message) {
        System.out.println("D/" + tag + ": " + message);
    }

}
