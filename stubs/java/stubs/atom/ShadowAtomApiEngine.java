/*
 * Stand-in for atomlib's catalogue client (com.selneza.android.atom.AtomApiEngine's native methods) under Robolectric:
 * listed in robolectric.properties; answers from AtomStandIn. Results come back on the main thread, as callbacks.
 */
package stubs.atom;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomCallbacks;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(AtomApiEngine.class)
public class ShadowAtomApiEngine {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Resetter
    public static void reset() {
        AtomStandIn.reset();
    }

    private static String notFound(String what) {
        return "{\"message\":\"" + what + " not found\"}";
    }

    @Implementation
    protected static void initApi(String startURL, String resourceURL, String username, String password, String storeID,
            String resource, String cachePath, AtomCallbacks.InitApiCallback callbacks) {
        AtomStandIn atom = AtomStandIn.get();
        atom.init(resource);
        atom.post(callbacks::onSuccess);
    }

    @Implementation
    protected static void setCacheCallbackClass(Object cacheCallbackClass) {
    }

    @Implementation
    protected static void setAccessToken(String token) {
        AtomStandIn.get().accessToken = token;
    }

    @Implementation
    protected static void getCategory(String categoryName, AtomCallbacks.CategoryCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        JsonObject c = atom.categoryByLink(categoryName);
        if (c == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, notFound("Category")));
        } else {
            AtomApiCategory category = atom.category(c);
            atom.post(() -> callback.onSuccess(category));
        }
    }

    @Implementation
    protected static void getCategories(String resource, AtomCallbacks.CategoriesCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        JsonObject c = atom.categoryByLink(resource);
        if (c == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, notFound("Category")));
        } else {
            java.util.ArrayList<AtomApiCategory> children = atom.children(c);
            atom.post(() -> callback.onSuccess(children));
        }
    }

    @Implementation
    protected static void searchProductsByCategoryKey(String categoryKey, String type, String filter, String orderBy,
            int page, int pageSize, AtomCallbacks.SearchProductByCategoryCallback callback) {
        // The page index is 1-based.
        AtomStandIn atom = AtomStandIn.get();
        com.selneza.android.atom.AtomApiSearchProductResult result = atom.search(categoryKey, filter, orderBy, pageSize, page);
        atom.post(() -> callback.onSuccess(result));
    }

    @Implementation
    protected static void searchProductsBySameDesignDetails(String productKey, String designCode, String productType,
            String size, AtomCallbacks.SearchProductByDesignCallback callback) {
        // Callers pass (design code, product type, attribute filter, sort).
        AtomStandIn atom = AtomStandIn.get();
        java.util.ArrayList<AtomApiSearchProduct> list = atom.sameDesign(productKey, designCode, productType, size);
        atom.post(() -> callback.onSuccess(list));
    }

    @Implementation
    protected static void searchProductsBySameDesignUrl(String url, AtomCallbacks.SearchProductByDesignCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        String design = url == null || !url.contains("designCode=") ? "" : url.substring(url.indexOf("designCode=") + 11);
        java.util.ArrayList<AtomApiSearchProduct> list = atom.sameDesign(design, null, null, null);
        atom.post(() -> callback.onSuccess(list));
    }

    @Implementation
    protected static void searchProductByProductKey(String productKey, AtomCallbacks.ProductCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        AtomApiSearchProduct p = atom.productByKey(productKey);
        if (p == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, notFound("Product")));
        } else {
            com.selneza.android.atom.AtomApiProduct details = atom.productDetails(p);
            atom.post(() -> callback.onSuccess(details));
        }
    }

    @Implementation
    protected static void addProjectToCart(String projectKey, int quantity, AtomCallbacks.AddProjectToCartCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        if (atom.isSaved(projectKey) && quantity > 0) {
            atom.addToCart(atom.saved(projectKey), quantity, callback);
        } else {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, notFound("Project")));
        }
    }

    /** No image server here: the thumbnail is the given image. */
    @Implementation
    protected static String limitApolloThumbImageSizeAndFormat(String resource, int maxSize, boolean isSquare) {
        return resource;
    }

    /** No image service here: the engine reads the photo API's image link as it is. */
    @Implementation
    protected static String convertImageUrlToApolloUrl(String apolloUrl) {
        if (apolloUrl == null || apolloUrl.isEmpty()) {
            throw new IllegalArgumentException("no image url");
        }
        return apolloUrl;
    }
}
