/*
 * List of CropVo entries keyed by photo id, product name and product type. Key lookups build a
 * probe CropVo from the three values and match by CropVo.equals, so the matching rules come from
 * CropVo.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CropCollection implements Iterable<CropVo> {
	private List<CropVo> crops;

	public CropCollection() {
		crops = new ArrayList<CropVo>();
	}

	public int size() {
		return crops.size();
	}

	public boolean isEmpty() {
		return crops.isEmpty();
	}

	public boolean contains(CropVo crop) {
		return crops.contains(crop);
	}

	public boolean contains(String photoId, String productName, String productType) {
		return crops.contains(new CropVo(photoId, productName, productType));
	}

	@Override
	public Iterator<CropVo> iterator() {
		return crops.iterator();
	}

	/**
	 * Rejects an entry that equals one already present and returns false in that case.
	 */
	public boolean add(CropVo crop) {
		boolean added = false;

		if (!crops.contains(crop))
			added = crops.add(crop);

		return added;
	}

	/**
	 * Removes the first matching entry and appends the new one at the end, so the entry's position
	 * in iteration order changes. Returns the removed entry, or null when there was none.
	 */
	public CropVo addOrReplaceExisting(CropVo crop) {
		CropVo removedCrop = remove(crop.photoId, crop.productName, crop.productType);
		crops.add(crop);
		return removedCrop;
	}

	public boolean remove(CropVo crop) {
		return crops.remove(crop);
	}

	public CropVo remove(int index) {
		return crops.remove(index);
	}

	/**
	 * Returns null when no entry matches the keys.
	 */
	public CropVo remove(String photoId, String productName, String productType) {
		CropVo crop = getImpl(new CropVo(photoId, productName, productType));
		return crops.remove(crop) ? crop : null;
	}

	public CropVo get(int index) {
		return crops.get(index);
	}

	public CropVo get(String photoId, String productName, String productType) {
		return getImpl(new CropVo(photoId, productName, productType));
	}

	public void clear() {
		crops.clear();
	}

	public boolean equals(CropCollection other) {
		return crops.equals(other.crops);
	}

	@Override
	public int hashCode() {
		return crops.hashCode();
	}

	public int indexOf(CropVo crop) {
		return crops.indexOf(crop);
	}

	public int indexOf(String photoId, String productName, String productType) {
		return crops.indexOf(new CropVo(photoId, productName, productType));
	}

	/**
	 * Linear scan that returns the first equal entry, or null.
	 */
	private CropVo getImpl(CropVo searchCrop) {
		CropVo crop = null;

		for (CropVo item : crops) {
			if (item.equals(searchCrop)) {
				crop = item;
				break;
			}
		}

		return crop;
	}
}
