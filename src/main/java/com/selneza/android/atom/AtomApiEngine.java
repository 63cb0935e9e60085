/*
 * Exposes functions of the native atomlib library to Java as static methods, with no Java logic of
 * their own. The static initializer loads the library when the class is first initialized, before
 * any native method can be bound. Most methods return nothing and report through an AtomCallbacks
 * interface: onSuccess carries the result type and onFailure carries an int and a message. The two
 * image URL helpers return a String directly instead.
 */
package com.selneza.android.atom;

public class AtomApiEngine {
    private static final String TAG = AtomApiEngine.class.getSimpleName();

    static {
        // AtomBuilderEngine loads the same library, and a repeat load in the same class loader has
        // no effect, so either class may be initialized first. If the library is missing, the
        // UnsatisfiedLinkError escapes class initialization and the class stays unusable.
        System.loadLibrary("atomlib");
    }

    public static native void initApi(String startURL, String resourceURL, String username, String password,
            String storeID, String resource, String cachePath, AtomCallbacks.InitApiCallback callbacks);

    public static native void getCategory(String categoryName, AtomCallbacks.CategoryCallback callback);

    public static native void getCategoryByKey(String key, AtomCallbacks.CategoryCallback callback);

    public static native void getCategoryLowestPrice(String key, AtomCallbacks.PriceCallback callback);

    public static native void getCategories(String resource, AtomCallbacks.CategoriesCallback callback);

    public static native void pniEmailLogin(String username, String password, String secret, String userType,
            String token, AtomCallbacks.LoginCallback callback);

    public static native void pniUsernameLogin(String username, String password, String secret, String userType,
            String token, AtomCallbacks.LoginCallback callback);

    public static native void setAccessToken(String token);

    public static native void setCultureCode(String code);

    public static native void setCacheCallbackClass(Object cacheCallbackClass);

    public static native void searchProductsBySameDesignDetails(String productKey, String designCode, String productType, String size, AtomCallbacks.SearchProductByDesignCallback callback);

    public static native void searchProductsBySameDesignUrl(String url, AtomCallbacks.SearchProductByDesignCallback callback);

    public static native void searchProductByProductKey(String productKey, AtomCallbacks.ProductCallback callback);

    /**
     * page and pageSize go through unchanged; the AtomApiSearchProductResult passed to the
     * callback reports CurrentPage, PageCount and TotalCount for further paging.
     */
    public static native void searchProductsByCategoryKey(String categoryKey, String type, String filter, String orderBy, int page, int pageSize, AtomCallbacks.SearchProductByCategoryCallback callback);

    /**
     * Add a project to the shopping cart.
     */
    public static native void addProjectToCart(String projectKey, int quantity, AtomCallbacks.AddProjectToCartCallback callback);

    /**
     * Unlike the callback-based methods, this method and convertImageUrlToApolloUrl return their
     * String result to the caller.
     */
    public static native String limitApolloThumbImageSizeAndFormat(String resource, int maxSize, boolean isSquare);

    public static native String convertImageUrlToApolloUrl(String apolloUrl);
}
