package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Platform-independent canvas type
 */
public interface PniCanvas {

}
