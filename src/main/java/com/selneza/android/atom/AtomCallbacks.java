/*
 * Groups the result interfaces used by AtomApiEngine. Each has an onSuccess that carries the
 * request's result and an onFailure that takes an int and a message; the int is named type in some
 * interfaces and code in others. One interface can serve several engine methods. CategoryCallback
 * serves getCategory and getCategoryByKey, LoginCallback serves both login variants, and
 * SearchProductByDesignCallback serves both design searches.
 */
package com.selneza.android.atom;

import java.util.ArrayList;

public class AtomCallbacks {

    public interface AddProjectToCartCallback {
        public void onSuccess();
        public void onFailure(int type, String errorMessage);
    }

    public interface CategoriesCallback {
        public void onSuccess(ArrayList<AtomApiCategory> categories);
        public void onFailure(int type, String errorMessage);
    }

    public interface CategoryCallback {
        public void onSuccess(AtomApiCategory category);
        public void onFailure(int type, String errorMessage);
    }

    public interface CreateProjectCallback {
        public void onSuccess(String key);
        public void onFailure(int type, String errorMessage);
    }

    public interface InitApiCallback {
        public void onSuccess();
        public void onFailure(int code, String errorMessage);
    }

    public interface LoadProjectCallback {
        public void onSuccess();
        public void onFailure(int type, String errorMessage);
    }

    public interface LoginCallback {
        /**
         * Both pniEmailLogin and pniUsernameLogin deliver their token string here on success.
         */
        public void onSuccess(String authToken);
        public void onFailure(int code, String errorMessage);
    }

    public interface ModelExistsCallback {
        public void onSuccess(boolean exists);
        public void onFailure(int type, String errorMessage);
    }

    public interface PriceCallback {
        public void onSuccess(float price);
        public void onFailure(int type, String errorMessage);
    }

    public interface ProductCallback {
        public void onSuccess(AtomApiProduct product);
        public void onFailure(int type, String errorMessage);
    }

    public interface SaveProjectCallback {
        public void onSuccess();
        public void onFailure(int type, String errorMessage);
    }

    public interface SearchProductByCategoryCallback {
        /**
         * Category searches receive a paged wrapper with counts, while design searches below
         * receive a bare list of AtomApiSearchProduct.
         */
        public void onSuccess(AtomApiSearchProductResult searchProductByCategory);
        public void onFailure(int type, String errorMessage);
    }

    public interface SearchProductByDesignCallback {
        public void onSuccess(ArrayList<AtomApiSearchProduct> products);
        public void onFailure(int code, String errorMessage);
    }

    public interface SetElementImageUrlCallback {
        public void onSuccess();
        public void onFailure(int code, String errorMessage);
    }

    public interface SwapProjectCallback {
        public void onSuccess(String key);
        public void onFailure(int code, String errorMessage);
    }
}
