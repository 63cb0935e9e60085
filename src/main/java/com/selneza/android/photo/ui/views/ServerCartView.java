/*
 * Shows the server cart as a table of product rows with a totals view, a progress area and a promo
 * code field. Once the Pni state reports every cart item added, setOrderDetails stores the order,
 * hands its cart total to the totals view, rebuilds the table and switches from the progress area
 * to the totals. The rebuild groups cart items into RowData by product name, using item name plus
 * product name for atom products, and skips free envelopes when the retailer config asks. It lists
 * rows for products Pni knows in ProductSorter order, then the remaining keys alphabetically. The
 * view registers on the Pni event bus when inflated and unregisters on detach.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.ui.skin.views.PniSkinLine;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.ProductInstanceAttributeEnum;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.CartItem;
import com.selneza.model.CartTotal;
import com.selneza.model.OrderDetails;
import com.selneza.model.Product;
import com.selneza.model.ProductInstance;
import com.selneza.model.ProductInstanceAttribute;
import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniDateUtils;
import com.selneza.utility.ProductSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerCartView extends FrameLayout {

    private static final String TAG = ServerCartView.class.getSimpleName();
    private static final String TYPE_PRINT = "Print";
    private static final String PRINT_SUBSTRING = " print";

    /**
     * Holds the header, body rows and separator lines. It is cleared on each rebuild.
     */
    private TableLayout serverCartView;
    /**
     * Set only through setOrderDetails. The rebuild methods read it, so they must not run before
     * it is set.
     */
    private OrderDetails mOrderDetails;
    private CartTotalView cartTotal;
    private ViewGroup mProgressLayout;
    private ApiProgressBar progressBar;
    private ApiProgressText progressText;
    private PromoCodeView promoCodeView;
    /**
     * Read only while grouping items, so it must be set before setOrderDetails to take effect.
     */
    private boolean showPromiseTimes = false;

    public ServerCartView(Context context) {
        super(context);
        inflate();
    }

    public ServerCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public ServerCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    /**
     * The layout is inflated without a parent and then added as the single child. Bus registration
     * is skipped when Pni.get() returns null.
     */
    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View relativeLayout = inflater.inflate(R.layout.server_cart_view, null);
        addView(relativeLayout);
        setViews();

        if (Pni.get() != null) {
            Pni.get().bus.register(this);
        }
    }

    private void setViews() {
        serverCartView = (TableLayout) findViewById(R.id.Table);
        cartTotal = (CartTotalView) findViewById(R.id.pniCartTotalView);
        mProgressLayout = (RelativeLayout) findViewById(R.id.pniCartProgressLayout);
        progressBar = (ApiProgressBar) findViewById(R.id.progressBar);
        progressText = (ApiProgressText) findViewById(R.id.progressText);
        promoCodeView = (PromoCodeView) findViewById(R.id.pniPromoCodeView);

        // Each lookup is checked so that a layout missing any expected id is caught at
        // construction.
        PniClassUtil.checkNotNull(serverCartView);
        PniClassUtil.checkNotNull(cartTotal);
        PniClassUtil.checkNotNull(mProgressLayout);
        PniClassUtil.checkNotNull(progressBar);
        PniClassUtil.checkNotNull(progressText);
        PniClassUtil.checkNotNull(promoCodeView);
    }

    /**
     * Passes the flag on and redraws the totals view at once.
     */
    public void setPending(boolean isPending) {
        cartTotal.setPending(isPending);
        cartTotal.updateUI();
    }

    public void showCartTotalProgress() {
        cartTotal.showProgress();
    }

    public void setShowProgress(boolean show) {
        cartTotal.setShowProgress(show);
    }
    public CartTotal getCartTotal() {
        return cartTotal.getCartTotal();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Pni.get() != null) {
            Pni.get().bus.unregister(this);
        }
    }

    private void addHeader() {
        ServerCartHeaderRow headerRow = new ServerCartHeaderRow(getContext());
        serverCartView.addView(headerRow);

        addRowSeparator();
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        // Null details, or details arriving while items are still being added, change nothing, and
        // the old table stays. Unlike inflate, this dereferences Pni.get() without a null check.
        if (Pni.get().state.allCartItemsAdded() && orderDetails != null) {
            this.mOrderDetails = orderDetails;
            if (this.mOrderDetails.cartTotal != null) {
                cartTotal.setCartTotal(this.mOrderDetails.cartTotal);
            }

            populateCartView();
            setUiVisibility();
        }
    }

    /**
     * Shows the totals whatever the Pni state is, unlike setUiVisibility.
     */
    public void hideProgress() {
        cartTotal.setVisibility(View.VISIBLE);
        this.mProgressLayout.setVisibility(View.GONE);
    }

    public void hidePromoField() {
        promoCodeView.setVisibility(View.GONE);
    }

    private void resetUi() {
        serverCartView.removeAllViews();
        progressBar.setProgress(0);
    }

    /**
     * Exactly one of the totals view and the progress area is visible.
     */
    private void setUiVisibility() {
        boolean allItemsAdded = Pni.get().state.allCartItemsAdded();
        cartTotal.setVisibility(allItemsAdded ? VISIBLE : GONE);
        mProgressLayout.setVisibility(allItemsAdded ? GONE : VISIBLE);
    }

    /**
     * With no cart items it returns before clearing, so the previous rows remain on screen.
     */
    private void populateCartView() {
        if (mOrderDetails.cartItems == null || mOrderDetails.cartItems.size() == 0) {
            return;
        }

        serverCartView.removeAllViews();
        addHeader();

        List<RowData> sortedData = getSortedData();

        for (RowData rowData : sortedData) {
            ServerCartBodyRow row = new ServerCartBodyRow(getContext());
            row.setData(rowData);
            serverCartView.addView(row);

            addRowSeparator();
        }
    }

    private void addRowSeparator() {
        PniSkinLine rowLine = new PniSkinLine(getContext());
        // Full width and 3 pixels high, since TableRow layout params take pixel sizes.
        rowLine.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 3));
        rowLine.setTag("line1");
        serverCartView.addView(rowLine);
    }

    /**
     * Rows for products Pni recognises come first, then the other keys. Both passes use the same
     * Pni lookup, so each map key lands in exactly one pass.
     */
    private List<RowData> getSortedData() {
        ArrayList<RowData> sortedData = new ArrayList<>();

        Map<String, RowData> rowDataMap = groupItemsByProduct();
        ArrayList<String> productNames = new ArrayList<>(rowDataMap.keySet());

        addSupportedProductItems(productNames, rowDataMap, sortedData);
        addUnsupportedProductItems(productNames, rowDataMap, sortedData);

        return sortedData;
    }

    //hides free envelopes when the retailer config asks for it
    private boolean ignoreCartItem(CartItem cartItem) {

        // An item is skipped only when the config flag is on, its price is exactly 0, it has a
        // product instance, and its category attribute equals ENVELOPE ignoring case.
        if (PniApp.getInstance().getRetailerConfig().hideEnvelopeInCart() && cartItem.Price == 0 && cartItem.productInstance != null) {
            final String productCategory = ProductInstanceAttributeEnum.PRODUCT_TYPE_CATEGORY.getAttributeName();
            ProductInstanceAttribute attribute = cartItem.productInstance.getAttributeByName(productCategory);
            return attribute != null && attribute.getAttributeValue().equalsIgnoreCase(ProductTypeEnum.ENVELOPE.toString());
        } else {
            return false;
        }
    }

    private Map<String, RowData> groupItemsByProduct() {
        if (mOrderDetails.cartItems == null) {
            return new HashMap<>();
        }

        Map<String, RowData> rowDataMap = new HashMap<>();

        for (CartItem ci : mOrderDetails.cartItems) {
            // Skipped items add neither quantity nor price to any row.
            if (ignoreCartItem(ci)) continue;

            RowData row = findOrCreateDataForCartItem(rowDataMap, ci);
            row.Quantity += ci.Quantity;
            // Quantity accumulates across items, but UnitPrice is overwritten by each item. For
            // example, Price 2.0 for Quantity 4 sets 0.5. The division is floating point, so a
            // zero Quantity gives an infinite or NaN price rather than an exception.
            row.UnitPrice = ci.Price / ci.Quantity;
            row.productInstance = ci.productInstance;

            if (showPromiseTimes && ci.promisedDateTime != null) {
                //take the promise date from the cart item.
                //in case there are multiple items for the same product,
                //the last item's date is kept.
                row.promiseDate = PniDateUtils.getDate(ci.promisedDateTime);
            }
            // As with the promise date, options and descriptions come from the last item for the
            // key that has options.
            if (hasProductOptions(ci)) {
                row.Options = ci.productInstance.Options;
                row.OptionDescriptions = getOptionDescriptions(ci);
            }
        }

        return rowDataMap;
    }

    /**
     * Appends the string resource named "pni_" plus the lowercased product name after the item
     * name, and only when that resource text is non-empty.
     */
    private String getAtomProductName(CartItem ci) {
        String name = ci.Name;
        String productName = LocalizationUtil.getStringResourceByName("pni_" + ci.ProductName.toLowerCase());

        if (!TextUtils.isEmpty(productName)) {
            name = name + " " + productName;
        }

        return name;
    }

    /**
     * Atom items are keyed by item name plus product name, so different atom items of one product
     * get separate rows. Other products share one row per product name. The display name is fixed
     * by the first item seen for a key, falling back to the product name when the item name is
     * empty.
     */
    private RowData findOrCreateDataForCartItem(Map<String, RowData> rowDataMap, CartItem ci) {
        String key;

        if (AtomClientUtil.isAtomProduct(ci.ProductName)) {
            key = ci.Name + ci.ProductName;
        } else {
            key = ci.ProductName;
        }

        RowData row = rowDataMap.get(key);

        if (row == null) {
            String rowName;
            if (AtomClientUtil.isAtomProduct(ci.ProductName)) {
                rowName = getAtomProductName(ci);
            } else {
                rowName = !TextUtils.isEmpty(ci.Name) ? ci.Name : ci.ProductName;
            }

            row = new RowData(rowName);
            rowDataMap.put(key, row);
        }
        return row;
    }

    /**
     * Assumes Options is non-null whenever the instance and product are present.
     */
    private static boolean hasProductOptions(CartItem ci) {
        return ci.productInstance != null && ci.productInstance.product != null && ci.productInstance.Options.size() > 0;
    }

    /**
     * Fetches localized product details for every item with options, including repeated items of
     * the same product.
     */
    private static List<ProductOptionDescription> getOptionDescriptions(CartItem ci) {
        return PniProxy.getLocalized().getProductDetails(ci.productInstance.product).Options;
    }

    private void addSupportedProductItems(ArrayList<String> productNames, Map<String, RowData> rowDataMap, ArrayList<RowData> sortedData) {
        List<Product> supportedProducts = getSortedProductList(productNames);

        for (Product product : supportedProducts) {
            // Looks the row up by the Pni product's Name, which must match the map key the product
            // was found by.
            RowData row = rowDataMap.get(product.Name);
            row.Name = makeProductName(product);
            sortedData.add(row);
        }
    }

    /**
     * Names Pni does not know are dropped here and picked up later by addUnsupportedProductItems.
     */
    private static List<Product> getSortedProductList(List<String> productNames) {
        List<Product> sortedProducts = new ArrayList<>();

        for (String productName : productNames) {
            Product product = getSupportedProduct(productName);

            if (isSupportedProduct(product)) {
                sortedProducts.add(product);
            }
        }

        ProductSorter.sortProducts(sortedProducts);
        return sortedProducts;
    }

    private String makeProductName(Product product) {
        return isPrint(product) ? makePrintProductName(product) : product.Name;
    }

    private boolean isPrint(Product product) {
        // Case-sensitive match against "Print".
        return product.Type.equals(TYPE_PRINT);
    }

    /**
     * Removes every occurrence of " print", lowercase with a leading space, then appends the
     * localized print word. For example, "4x6 print" becomes "4x6" followed by that word.
     */
    private String makePrintProductName(Product product) {
        return product.Name.replace(PRINT_SUBSTRING, "")
                + " "
                + getResources().getString(R.string.pni_print);
    }

    private void addUnsupportedProductItems(ArrayList<String> productNames,
                                            Map<String, RowData> rowDataMap,
                                            ArrayList<RowData> sortedData) {
        ArrayList<String> unsupportedNames = getUnsupportedProductNames(productNames);
        sortUnsupportedProductNames(unsupportedNames);
        for (String productName : unsupportedNames) {
            RowData row = rowDataMap.get(productName);
            sortedData.add(row);
        }
    }

    private ArrayList<String> getUnsupportedProductNames(ArrayList<String> productNames) {
        ArrayList<String> unsupportedNames = new ArrayList<>();

        for (String productName : productNames) {
            if (!isSupportedProduct(productName)) {
                unsupportedNames.add(productName);
            }
        }

        return unsupportedNames;
    }

    private void sortUnsupportedProductNames(ArrayList<String> unsupported) {
        Collections.sort(unsupported, new Comparator<String>() {
            @Override
            public int compare(String productName1, String productName2) {
                // Natural String order is case-sensitive, so uppercase names sort before lowercase
                // ones.
                return productName1.compareTo(productName2);
            }
        });
    }

    private static boolean isSupportedProduct(String productName) {
        Product product = getSupportedProduct(productName);
        return isSupportedProduct(product);
    }

    /**
     * A product counts as supported exactly when Pni returns one for the name.
     */
    private static boolean isSupportedProduct(Product product) {
        return product != null;
    }
    private static Product getSupportedProduct(String productName) {
        return Pni.get().getProductByName(productName);
    }

    public void setShowPromiseTimes(boolean show) {
        this.showPromiseTimes = show;
    }

    /**
     * Package-private fields filled by ServerCartView and read by ServerCartBodyRow. The
     * initializer runs before the constructor body, so Name is then replaced and UnitPrice starts
     * at 0.0 rather than null. productInstance and promiseDate start null.
     */
    public static class RowData {
        String Name;
        int Quantity;
        Double UnitPrice;
        List<ProductOption> Options;
        List<ProductOptionDescription> OptionDescriptions;
        ProductInstance productInstance;
        Date promiseDate;

        {
            Name = "";
            Quantity = 0;
            UnitPrice = 0.0;
            Options = null;
            OptionDescriptions = null;
        }

        public RowData(String name) {
            Name = name;
        }

    }
}
