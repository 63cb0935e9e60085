/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.selneza.android.photo.media_libraries;

class LocalMediaLibrary$1 {}
