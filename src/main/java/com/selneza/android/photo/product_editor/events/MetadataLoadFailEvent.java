/*
 * A marker with no state that handlers can tell apart only by its class.
 */
package com.selneza.android.photo.product_editor.events;

public class MetadataLoadFailEvent {
}
