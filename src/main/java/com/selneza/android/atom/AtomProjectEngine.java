/*
 * Static Java entry points to a native project engine loaded from the atomlib library. Apart from
 * class initialization, every method is native, so the logic and the project state live outside
 * Java. Some getters take no key, in contrast to indexed counterparts such as
 * getProjectCanvasKeys(int), and work on what the engine holds as current; setCurrentProjectIndex,
 * setCurrentCanvasKey and setCurrentElementKey change that. Results come back as strings, numbers,
 * the Atom data classes, or Java lists and insertion-ordered maps.
 */
package com.selneza.android.atom;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AtomProjectEngine {

    static {
        // Runs once when the class initializes and binds every native method below. If atomlib
        // cannot be loaded, the first use of AtomProjectEngine throws UnsatisfiedLinkError and
        // later uses throw NoClassDefFoundError.
        System.loadLibrary("atomlib");
    }

    private static final String TAG = AtomProjectEngine.class.getSimpleName();

    //region General Project Information
    public static native float  getDefaultFontSize();

    public static native float  getFontSizeIncrement();

    public static native float  getMaxFontSize();

    public static native float  getMinFontSize();

    public static native boolean isProjectDirty();

    public static native String getProjectName();

    public static native String getDesignVariationUsageType();

    /**
     * A query that takes the candidate variation key; changing the variation itself is done
     * separately through setCurrentDesignVariationKey.
     */
    public static native boolean canChangeDesignVariationWithoutLosingChanges(String designVariationKey);

    public static native void   closeProjects();

    //endregion Project

    //region Project Products
    public static native int    getProjectCount();

    /**
     * Current-project selection is read and written here. The getters below that take a
     * projectIndex receive it explicitly rather than reading this value.
     */
    public static native int    getCurrentProjectIndex();

    public static native void   setCurrentProjectIndex(int projectIndex);

    public static native String getProjectKey(int projectIndex);

    public static native String getProjectProductKey(int projectIndex);

    public static native String getProjectProductType(int projectIndex);

    public static native String getProjectProductTypeCategory(int projectIndex);

    public static native String getProjectProductDesignCode(int projectIndex);

    public static native String getProjectProductName(int projectIndex);

    public static native float  getProjectProductStartPrice(int projectIndex);

    public static native boolean isProjectSingleImageAperture(int projectIndex);

    public static native boolean getHas3dPreview();

    //endregion Project Products

    //region Project Pages

    public static native ArrayList<String> getProjectCanvasKeys(int projectIndex);

    /**
     * Unlike getProjectCanvasKeys, this takes no index; the keys it returns are the ones
     * setCurrentCanvasKey and getCanvasName accept.
     */
    public static native ArrayList<String> getCanvasKeys();

    public static native String            getCurrentCanvasKey();

    public static native void              setCurrentCanvasKey(String canvasKey);

    //endregion Project Pages

    //region View States

    public static native String                    getCurrentProjectProductKey();

    /**
     * LinkedHashMap keeps the order in which the native side inserted entries, so iterating it
     * yields thumbnails in that order. Each value carries a high-resolution and a low-resolution
     * URL.
     */
    public static native LinkedHashMap<String, AtomThumbnail> getCurrentProjectThumbnailUrls();

    public static native String                    getCurrentElementKey();

    public static native void                      setCurrentElementKey(String elementKey);

    public static native String                    getCurrentDesignVariationKey();

    public static native void                      setCurrentDesignVariationKey(String designVariationKey);

    public static native AtomColorSwatch           getDesignVariationColorSwatch(String designVariationKey);


    /**
     * The getter and setter work on a pair of strings: the product option's key, and the key of
     * the value chosen for it.
     */
    public static native String                    getCurrentOptionKeyForProductOptionKey(String POptionKey);

    public static native void                      setCurrentOptionKeyForProductOptionKey(String productOptionKey, String optionKey);

    public static native ArrayList<AtomProductOption>    getProductOptions();

    //endregion View State

    //region Canvases and Elements

    public static native LinkedHashMap<String, AtomValidation> validateElements();

    public static native String getCanvasName(String canvasKey);

    public static native ArrayList<String> getElementKeys();

    public static native String getElementType(String elementKey);

    public static native String getElementText(String elementKey);

    public static native void   setElementText(String elementKey, String text);

    public static native float  getElementTextSize(String elementKey);

    public static native float  getElementDefaultTextSize(String elementKey);
    public static native void   setElementTextSize(String elementKey, float textSize);

    public static native boolean getElementTextOverflowed(String elementKey);

    public static native String getElementPlaceholderText(String elementKey);

    public static native ArrayList<String> getDesignVariationKeys();

    public static native String getElementImageUrl(String elementKey);

    public static native int getElementImageRotation(String elementKey);

    public static native void setElementImageRotation(String elementKey, int rotationDegrees);

    /**
     * Both variants return void and report their outcome only through SetElementImageUrlCallback.
     * The WithImageSize variant also passes a width and height as ints.
     */
    public static native void setElementImageUrl(String elementKey, String url, AtomCallbacks.SetElementImageUrlCallback callback);
    public static native void setElementImageUrlWithImageSize(String elementKey, String url, int width, int height, AtomCallbacks.SetElementImageUrlCallback callback);

    public static native boolean getElementImageResWarning(String elementKey);

    /**
     * Takes only a width and height with the element key, so a size can be checked before an image
     * URL is set on that element.
     */
    public static native boolean isImageTooSmallForAperture(String elementKey, int width, int height);

    //endregion Canvases and Elements

    //region Synchronization

    public static native void createProjectCollection(String productKey, String productKeySegment, AtomCallbacks.CreateProjectCallback callback);

    /**
     * Create, load, save and swap all return void, and each reports its outcome through its own
     * callback type, so a result can only be read inside that callback.
     */
    public static native void loadProjectCollection(String userCollectionId, AtomCallbacks.LoadProjectCallback callback);

    public static native void saveProjectCollection(String userCollectionId, AtomCallbacks.SaveProjectCallback callback);

    public static native void swapProjectCollection(String userCollectionId, String legacySystemMessageProductKey, String cosmosSystemMessageProductKey, AtomCallbacks.SwapProjectCallback callback);
    //endregion Synchronization

    //region Attribute
    public static native ArrayList<AtomApiSearchProductAttributeValue>    getProjectAttributes();
    //endregion

}
