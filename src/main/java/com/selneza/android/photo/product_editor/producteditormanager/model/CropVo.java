/*
 * Holds one crop entry, keyed by photo ID, product name and product type, with mutable crop
 * parameters attached. Identity in equals, hashCode and isIdentifiedBy uses only the three keys,
 * so entries with different parameters still match. Scale, image quality and reset all forward to
 * the held CropParams.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

public class CropVo {
	public final String photoId;
	public final String productName;
	public final String productType;

	public CropParams cropParams = new CropParams();

	public CropVo(String photoId, String productName, String productType) {
		// The null checks matter because equals, hashCode and isIdentifiedBy call methods on these
		// fields without checking them.
		if (photoId == null) {
			throw new IllegalArgumentException("Photo ID should not be null");
		}
		if (productName == null) {
			throw new IllegalArgumentException("Product Name should not be null");
		}
		if (productType == null) {
			throw new IllegalArgumentException("Product Type should not be null");
		}

		this.photoId = photoId;
		this.productName = productName;
		this.productType = productType;
	}

	/**
	 * Copy constructor(deep copy)
	 * 
	 * @param that
	 */
	public CropVo(CropVo that) {
		this.photoId = that.photoId;
		this.productName = that.productName;
		this.productType = that.productType;
		// Gives the copy its own CropParams instance rather than the source's reference, while the
		// key strings are shared.
		this.cropParams = new CropParams(that.cropParams);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof CropVo)) {
			return false;
		}

		CropVo that = (CropVo) obj;

		// cropParams is left out, so a crop whose scale was changed still equals its original.
		return this.photoId.equals(that.photoId) && this.productName.equals(that.productName)
				&& this.productType.equals(that.productType);
	}

	public int hashCode() {
		// Uses the same three keys as equals, which keeps hashCode consistent with it.
		int result = photoId.hashCode();
		result = 31 * result + productName.hashCode();
		result = 31 * result + productType.hashCode();
		return result;
	}

	public void setImageQuality() {
		cropParams.setImageQuality();
	}

	public void setScale(float scale) {
		cropParams.setScale(scale);
	}

	public float getScale() {
		return cropParams.getScale();
	}

	@Override
	public CropVo clone() {
		return new CropVo(this);
	}

	public void reset() {
		cropParams.reset();
	}

	public boolean isIdentifiedBy(String photoId, String productName, String productType) {
		// Null arguments give false here rather than throwing, since String.equals(null) returns
		// false.
		return this.photoId.equals(photoId) && this.productName.equals(productName)
				&& this.productType.equals(productType);
	}
}
