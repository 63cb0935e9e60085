/*
 * Holds an animation's start value, end value and duration in final public fields, all set once in
 * the constructor.
 */
package com.selneza.android.photo.product_editor.producteditormanager.platform.animation;

/**
 * Simple model holding all animation details
 */
public class PniAnimationInfo {
	public final float animateFrom;
	public final float animateTo;
	public final long duration;

	public PniAnimationInfo(float animateFrom, float animateTo, long duration) {
		this.animateFrom = animateFrom;
		this.animateTo = animateTo;
		this.duration = duration;
	}

}
