/*
 * Static helpers that answer questions about the current Atom project and about search products
 * for the photo UI. Project questions, such as image elements, orientation and squareness, read
 * the shared state behind AtomProjectEngine's static methods, so they reflect whichever project
 * that engine holds at call time. Product questions inspect an AtomApiSearchProduct's Type,
 * TypeCategory and AttributeValues. Type checks such as isCanvas all go through productHasType,
 * and composite checks combine them. The remaining helpers build search-filter strings and display
 * labels, and localized text is found through "pni_"-prefixed string resource names.
 */
package com.selneza.android.photo.atom.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductAttributeValue;
import com.selneza.android.atom.AtomBuilderView;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.enums.AtomLinkType;
import com.selneza.android.photo.atom.enums.AtomProductAttributeEnum;
import com.selneza.android.photo.atom.model.AtomProductAttributeVo;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.ApiAccessToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AtomClientUtil {

	/**
	 * An element counts as an image only when the engine reports a non-empty type equal to Image,
	 * ignoring case; a null key or an unknown type gives false.
	 */
	private static boolean isImageElement(String elementKey) {
		boolean isImageElement = false;
		if (elementKey != null) {
			String elementType = AtomProjectEngine.getElementType(elementKey);
			if (!TextUtils.isEmpty(elementType)) {
				if (elementType.equalsIgnoreCase(AtomBuilderView.ElementTypeEnum.Image.toString())) {
					isImageElement = true;
				}
			}
		}
		return isImageElement;
	}


	/**
	 * Non-image elements return false, so true means an image element exists but has no image URL
	 * set.
	 */
	public static boolean isImageElementEmpty(String elementKey) {
		if (!isImageElement(elementKey)) {
			return false;
		}
		return TextUtils.isEmpty(AtomProjectEngine.getElementImageUrl(elementKey));
	}


	public static boolean isImageTooSmall(UriDetailManager.FileMetadata imageMetadata) {

		// Starts true, so a project with no image element at all reports the image as too small.
		boolean isTooSmall = true;


		// Only the first image element in engine key order is checked; the break stops the loop
		// after it.
		for (String elementKey : AtomProjectEngine.getElementKeys()) {
			if (isImageElement(elementKey)) {
				isTooSmall = AtomProjectEngine.isImageTooSmallForAperture(elementKey, imageMetadata.WidthInPixels, imageMetadata.HeightInPixels);
				break;
			}
		}
		return isTooSmall;
	}

	public static String getLink(LinkedHashMap<String, String> links, AtomLinkType linkType) {
		return links.get(linkType.getName());
		}

	/**
	 * Example: cardSize "5.7" with productType "Flat" gives "CardSize:57Flat", since every dot is
	 * removed literally; a null cardSize gives the wildcard "*".
	 */
	public static String getProductSizeFilter(String cardSize, String productType) {
		String sizeFilter = "";
		if(cardSize != null){
			sizeFilter = "CardSize:" + cardSize.replace(".","") + productType;
		} else {
			sizeFilter = "*";
		}		 

		return sizeFilter;
	}


	public static Spanned getSetSizeLabel(Context context, int defaultSetSize) {
		// The resource text is used as a format string for the set size, then parsed as HTML so
		// any markup in it is rendered in the returned Spanned.
		String sizeLabel = String.format(context.getString(R.string.pni_set_quantity), defaultSetSize);
		return Html.fromHtml(sizeLabel);
	}


	public static boolean isSingleImageProject() {
		// Only aperture index 0 is asked about.
		return AtomProjectEngine.isProjectSingleImageAperture(0);
	}

	public static boolean shouldMatchProjectAndPhotoOrientation(AtomApiSearchProduct product) {
		if (product == null) return false;
		// Uses the same three product types as canChangeProductOrientation; a null product gives
		// false instead of throwing.
		if (isCanvas(product) || isMetalPrint(product) || isPlaque(product)) {
			return true;
		}
		return false;
	}

	/**
	 * Both overloads return the ValueKey of the first attribute whose Key matches ignoring case,
	 * or null when the list is null, empty or has no match; atomProduct itself must not be null.
	 */
	public static String getProductAttributeValue(AtomApiSearchProduct atomProduct, String key) {
	    String productAttributeValue = null;
       if (atomProduct.AttributeValues != null && atomProduct.AttributeValues.size() > 0) {
    	for (AtomApiSearchProductAttributeValue attributeValue : atomProduct.AttributeValues) {
    		if (attributeValue.Key.equalsIgnoreCase(key)) {
    		 productAttributeValue = attributeValue.ValueKey;
    	 	break;
    		}
    	  }
      }
        return productAttributeValue;
    }

	public static String getProductAttributeValue(AtomApiSearchProduct atomProduct, AtomProductAttributeEnum atomProductAttributeEnum) {
	    String productAttributeValue = null;
       if (atomProduct.AttributeValues != null && atomProduct.AttributeValues.size() > 0) {
    	for (AtomApiSearchProductAttributeValue attributeValue : atomProduct.AttributeValues) {
    		if (attributeValue.Key.equalsIgnoreCase(atomProductAttributeEnum.getName())) {
    		 productAttributeValue = attributeValue.ValueKey;
    	 	break;
    		}
    	  }
      }
        return productAttributeValue;
    }

	/**
	 * Same matching rule as getProductAttributeValue, but returns the whole attribute so callers
	 * can read fields besides ValueKey.
	 */
	public static AtomApiSearchProductAttributeValue getAtomProductAttributeValue(AtomApiSearchProduct atomProduct, String key) {
		AtomApiSearchProductAttributeValue productAttributeValue = null;
		if (atomProduct.AttributeValues != null && atomProduct.AttributeValues.size() > 0) {
			for (AtomApiSearchProductAttributeValue attributeValue : atomProduct.AttributeValues) {
				if (attributeValue.Key.equalsIgnoreCase(key)) {
					productAttributeValue = attributeValue;
					break;
				}
			}
		}
		return productAttributeValue;
	}
	
	/**
	 * Returns null when no CardOrientation attribute exists and the single ValueKey when there is
	 * one. Example: attributes Landscape then Portrait give "square".
	 */
	public static String getProjectOrientation() {
		String returnValue = null;
		List<AtomApiSearchProductAttributeValue> atomProductAttributeValueSet = AtomProjectEngine.getProjectAttributes();
		for (AtomApiSearchProductAttributeValue attributeValue : atomProductAttributeValueSet) {
			if (attributeValue.Key.equalsIgnoreCase("CardOrientation")) {
				if (returnValue == null) {
					returnValue = attributeValue.ValueKey;
				} else {
					//orientation is already populated so it must be a square
					returnValue = "square";
					break;
				}
			}
		}
		return returnValue;
	}
	
	public static boolean isProjectSquare() {
		boolean isSquare = false;
		String orientationValue = getProjectOrientation();
		if (orientationValue != null && orientationValue.equalsIgnoreCase("square")) {
			isSquare = true;
		}
		return isSquare;
	}

	/**
	 * Any value other than LANDSCAPE or PORTRAIT is returned unchanged.
	 */
	public static OrientationFilter getOppositeOrientationFilter(OrientationFilter orientationFilter) {
		switch (orientationFilter) {
			case LANDSCAPE:
				return OrientationFilter.PORTRAIT;
			case PORTRAIT:
				return OrientationFilter.LANDSCAPE;
			default:
				return orientationFilter;
		}
	}
	
	/**
	 * Example: entries (Size, 5x7) and (Color, Red) give "Size:5x7;Color:Red"; an empty list gives
	 * "".
	 */
	public static String getAttributeFilter(ArrayList<AtomProductAttributeVo> attributeValues) {
		String attributeFilter = "";
		for (int i=0; i<attributeValues.size(); i++) {
			AtomProductAttributeVo atomProductAttributeVo = attributeValues.get(i);
			attributeFilter += atomProductAttributeVo.getType() + ":" + atomProductAttributeVo.getValue();
			
			if (i < attributeValues.size()-1 ) {
				attributeFilter += ";";
			}
		}
		return attributeFilter;
	}
	
	public static boolean isCard(AtomApiSearchProduct product) {
		return productHasType(product, ProductTypeEnum.CARD);
	}

	public static boolean isCanvas(AtomApiSearchProduct product) {
		return productHasType(product, ProductTypeEnum.CANVAS);
	}

	public static boolean isPrint(AtomApiSearchProduct product) {
		return productHasType(product, ProductTypeEnum.PRINT);
	}

	public static boolean isPlaque(AtomApiSearchProduct product) {
		return productHasType(product, ProductTypeEnum.PLAQUE);
	}
	
	public static boolean isMug(AtomApiSearchProduct product) {
		// Either the MUG or the MUGS name is accepted.
		return productHasType(product, ProductTypeEnum.MUG) || productHasType(product, ProductTypeEnum.MUGS);
	}

	public static boolean isMetalPrint(AtomApiSearchProduct product) {
		return productHasType(product, ProductTypeEnum.METAL_PRINT);
	}

	/**
	 * TypeCategory is checked first, then Type; a case-insensitive match on either one is enough.
	 * product must not be null.
	 */
	private static boolean productHasType(AtomApiSearchProduct product, ProductTypeEnum typeEnum) {
		boolean isType = false;
		if (product.TypeCategory != null && product.TypeCategory.equalsIgnoreCase(typeEnum.getName())) {
			isType = true;
		} else if (product.Type != null && product.Type.equalsIgnoreCase(typeEnum.getName())) {
			isType = true;
		}
		return isType;
	}

	public static boolean isSimpleGift(AtomApiSearchProduct product) {
		return (isCanvas(product) || isMug(product) || isPlaque(product) || isMetalPrint(product));
	}
	
	public static String getProductTypeDisplayName(TemplateElementEnum templateElementEnum) {
		return LocalizationUtil.getStringResourceByName("pni_"+templateElementEnum.name().toLowerCase());
	}

	/**
	 * Returns false and leaves the engine's token untouched when the session holds no token.
	 */
	public static boolean setAccessToken() {
		ApiAccessToken accessToken = Pni.get().getSession().ApiAccessToken;
		if (accessToken == null) {
			return false;
		}

		AtomApiEngine.setAccessToken(accessToken.toAtomToken());

		return true;

	}
	
	public static boolean isAtomProduct(String productName) {
		boolean isAtomProduct = false;
		
		// Case-insensitive substring match, so any name containing "atom" anywhere qualifies.
		if (productName != null && productName.toLowerCase().contains("atom")) {
			isAtomProduct = true;
		}
		return isAtomProduct;
	}

	public static String getLocalizedProductType(AtomApiSearchProduct atomProduct) {
		// TypeCategory must be non-null or this throws.
		return LocalizationUtil.getStringResourceByName("pni_"+atomProduct.TypeCategory.toLowerCase());
	}

	public static String getProductSizeWithUOM(String sizeWithoutUOM, Context context) {
		String uom = context.getResources().getString(R.string.pni_product_uom);
		// With UOM shown, the lowercased size is split on "x" and the unit is appended to the
		// first two parts: "5x7" with unit "in" gives "5inx7in". A size without "x" falls through
		// and is returned as given.
		if (PniApp.getInstance().getRetailerConfig().showProductUOM()) {
			String[] dimensions = sizeWithoutUOM.toLowerCase().split("x");
			if (dimensions.length > 1) {
				return dimensions[0]+uom+"x"+dimensions[1]+uom;
			}
		} else {
			// replaceAll treats the unit text as a regular expression when removing it.
			return sizeWithoutUOM.replaceAll(uom, "");
		}

		return sizeWithoutUOM;
	}

	public static String getProductSize(AtomApiSearchProduct product,
			Context context) {
		String productSize = "";
		// Unlike getProductAttributeValue, AttributeValues must be non-null here. The Key match is
		// case-sensitive, and the result is the ValueName, not the ValueKey; "" when no size
		// attribute exists.
		if (product.AttributeValues.size() > 0) {
			for(AtomApiSearchProductAttributeValue attributeValue : product.AttributeValues){
				String sizeKey = PniAppState.getInstance().getAtomProductAttributeName(context, "size");
				if(attributeValue.Key.equals(sizeKey)){
					productSize = attributeValue.ValueName;
					break;
				}
			}
		}
		return productSize;
	}

	public static String getProductName(AtomApiSearchProduct product,
			Context context) {
		// The resource lookup tries Type first and falls back to TypeCategory when getIdentifier
		// returns 0; "" when neither name exists. Type must be non-null.
		int resourceId = context.getResources().getIdentifier("pni_" + product.Type.toLowerCase(), "string", context.getPackageName());
		if (resourceId == 0) {
			resourceId = context.getResources().getIdentifier("pni_" + product.TypeCategory.toLowerCase(), "string", context.getPackageName());
		}
		if (resourceId > 0) {
			return context.getString(resourceId);
		}
		return "";
	}

	public static String getProductLabel(AtomApiSearchProduct product,
											Context context) {
		// Either part can be empty, which leaves a leading or trailing space in the label.
		String productLabel = getProductSize(product, context) + " " + getProductName(product, context);
		return productLabel;
	}

    public static boolean canChangeProductOrientation(AtomApiSearchProduct product) {
        return isCanvas(product) || isMetalPrint(product) || isPlaque(product);
    }

}
