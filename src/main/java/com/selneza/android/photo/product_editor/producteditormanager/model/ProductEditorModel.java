/*
 * Holds the product editor's shared state in a single enum constant: a CropCollection of local
 * crops, the selected aperture, the edit mode and the ID of the photo being edited. The crop
 * methods forward to the CropCollection. The Picasso loader is a static field that can be set at
 * most once, and getPicassoImageLoader returns null until it is set.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.producteditormanager.enums.EditModeEnum;
import com.squareup.picasso.Picasso;

/**
 * Holds instances of other models used in product editor
 * 
 */
public enum ProductEditorModel {
	/**
	 * This is the only constant, so every caller shares one set of these fields.
	 */
	INSTANCE;

	private CropCollection localCrops = new CropCollection();

	private ApertureVo selectedAperture;

	/**
	 * Stays ZOOM_CROP until setEditMode is called.
	 */
	private EditModeEnum editMode = EditModeEnum.ZOOM_CROP;

	private String editedPhotoId;

	private static Picasso picassoSingleton;

	public CropCollection getLocalCrops() {
		return localCrops;
	}

	public EditModeEnum getEditMode() {
		return editMode;
	}

	public ApertureVo getSelectedAperture() {
		return selectedAperture;
	}

	public String getEditedPhotoId() {
		return editedPhotoId;
	}

	public CropVo getCrop(String photoId, String productName, String productType) {
		return localCrops.get(photoId, productName, productType);
	}

	public static void setPicassoImageLoader(Picasso picasso) {
		// A second call throws even when it passes the same instance. If the first call passes
		// null, the field stays unset, so a later call still succeeds.
		if (picassoSingleton != null) {
			throw new IllegalStateException("Image loader can only be set once");
		}

		picassoSingleton = picasso;
	}

	public static Picasso getPicassoImageLoader() {
		return picassoSingleton;
	}

	public void setEditMode(EditModeEnum editMode) {
		this.editMode = editMode;
	}

	public void setSelectedAperture(ApertureVo aperture) {
		this.selectedAperture = aperture;
	}

	public void setEditedPhotoId(String photoId) {
		this.editedPhotoId = photoId;
	}

	public void removeLocalCrops() {
		localCrops.clear();
	}

	public void addCrop(CropVo cropVo) {
		localCrops.add(cropVo);
	}

	public void replaceCrop(CropVo cropVo) {
		localCrops.addOrReplaceExisting(cropVo);
	}

	public CropVo removeCrop(String photoId, String productId, String productType) {
		return localCrops.remove(photoId, productId, productType);
	}
}
