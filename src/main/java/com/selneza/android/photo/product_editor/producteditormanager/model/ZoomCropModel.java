package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.crop.CropIdUtil;
import com.selneza.model.Media;

import java.util.Iterator;
import java.util.Vector;

/**
 * Model that keeps track of the crop parameters associated with each photo and
 * product combination. This could be pictured as a matrix with photo IDs as
 * rows, product IDs as columns and crop parameters in each cell.
 * 
 */
public class ZoomCropModel {

	/**
	 * Order is insertion order and every lookup is a linear scan.
	 */
	private Vector<CropVo> crops = new Vector<CropVo>();

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM makes that
	 * initialisation happen once.
	 */
	private static class InstanceHolder {
		static ZoomCropModel INSTANCE = new ZoomCropModel();
	}

	public static ZoomCropModel getInstance() {
		return InstanceHolder.INSTANCE;
	}

	ZoomCropModel() {

	}

	/**
	 * This returns the first exact match on all three keys, or null.
	 */
	public CropVo getCrop(String photoId, String productName, String productType) {
		CropVo matchingCrop = null;
		for (CropVo crop : crops) {
			if (crop.isIdentifiedBy(photoId, productName, productType)) {
				matchingCrop = crop;
				break;
			}
		}
		return matchingCrop;
	}

	/**
	 * Adds a new crop. Fails if crop already exists. It may also throw
	 * AssertionError if asserts are enabled.
	 * 
	 * @param newCrop
	 */
	public void addCrop(CropVo newCrop) {
		assert newCrop != null;
		assert newCrop.photoId != null;
		assert newCrop.productName != null;
		assert newCrop.productType != null;

		// contains uses CropVo.equals, so an entry with the same three keys counts as a duplicate
		// whatever its crop params.
		if (crops.contains(newCrop)) {
			throw new IllegalArgumentException("Crop already exists");
		}

		this.crops.add(newCrop);
	}

	/**
	 * Replaces an existing crop or creates a new entry if it didn't exist.
	 * 
	 * @param newCrop
	 */
	public void replaceCrop(CropVo newCrop) {
		// A replaced entry is removed and re-added at the end of the list, not kept in its old
		// position.
		CropVo oldCrop = getCrop(newCrop.photoId, newCrop.productName, newCrop.productType);
		if (oldCrop == null) {
			crops.add(newCrop);
		} else {
			if (crops.remove(oldCrop)) {
				crops.add(newCrop);
			}
		}
	}

	public boolean removeCrop(String photoId, String productName, String productType) {
		for (Iterator<CropVo> it = crops.iterator(); it.hasNext();) {
			CropVo crop = it.next();
			// Photo IDs match after mapping both through CropIdUtil.toCropId, unlike getCrop,
			// which compares them exactly. Product name and type must match exactly.
			if (CropIdUtil.toCropId(crop.photoId).equals(CropIdUtil.toCropId(photoId)) && crop.productName.equals(productName)
					&& crop.productType.equals(productType)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * This also matches when media contains the crop's photo ID as a URL, and a null media skips
	 * that check. Only the first match is removed.
	 */
	public boolean removeCropWithMedia(String photoId, String productName, String productType, Media media) {
		for (Iterator<CropVo> it = crops.iterator(); it.hasNext();) {
			CropVo crop = it.next();
			if ((CropIdUtil.toCropId(crop.photoId).equals(CropIdUtil.toCropId(photoId)) || ((media != null && media.containsUrl(crop.photoId))))
					&& crop.productName.equals(productName) && crop.productType.equals(productType)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	private void clearCrops() {
		// This swaps in a new list rather than emptying the old one, so iterators already open on
		// the old list keep their contents.
		crops = new Vector<CropVo>();
	}

	/**
	 * Convenience method that clears all crops of the singleton instance
	 */
	public static void clear() {
		ZoomCropModel.getInstance().clearCrops();
	}

}
