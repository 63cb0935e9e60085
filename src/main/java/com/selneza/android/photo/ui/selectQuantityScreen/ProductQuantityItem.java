/*
 * Models one row of the quantity screen list: a photo url, a row ItemType, a view state and
 * optional carousel data. Each new instance takes its id from a static counter that all instances
 * share, so ids run 0, 1, 2 in creation order. The nested ItemType enum pairs each row kind with a
 * product type string and a string resource. It maps strings and view type ids back to types.
 */
package com.selneza.android.photo.ui.selectQuantityScreen;

import android.util.Log;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.QuantityRowViewState;
import com.selneza.enums.ProductTypeEnum;

/**
 * RecyclerView list item (an individual row in the RecyclerView listview)
 * displayed in the Quantity screen of an order
 */
public class ProductQuantityItem  {

    /**
     * States for the RowData for this object
     */
    private final QuantityRowViewState quantityRowViewState;
    private final String url;
    private final ItemType type;
    private final long id;
    /**
     * Next id to hand out. It is static so it counts across every instance, and nothing here
     * resets it.
     */
    private static long currUniqueId = 0;
    private CarouselRowData carouselRow;
    private boolean selectMode;


    public ProductQuantityItem(String url, ItemType type) {
        this.url = url;
        this.type = type;
        // Reads the counter before incrementing it, so the third item created gets id 2.
        this.id   = currUniqueId;
        quantityRowViewState = new QuantityRowViewState();
        currUniqueId++;
    }
    public QuantityRowViewState getQuantityRowViewState() {
        return quantityRowViewState;
    }

    public String getUrl() {
        return url;
    }

    public ItemType getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    /**
     * Convenience method for returning an ItemType that
     * matches the string passed in
     * @return ItemType that matches the string, null if none found
     */
    public static ItemType fromString(String photoType) {
        // The input is lowercased once so the containment test below ignores case. A null
        // photoType throws here.
        String photoTypeLc = photoType.toLowerCase();

        // Checks constants in declaration order and returns the first hit, either an exact match
        // or lowercased input that contains the lowercased type string. Input containing several
        // type strings resolves to the earliest declared constant.
        for (ItemType type : ItemType.values()) {
            if (type.getProductTypeString().equals(photoType) ||
                         photoTypeLc.contains(type.getProductTypeString().toLowerCase())) {
                return type;
            }
        }
        // Returns null when nothing matches, so callers must handle null.
        Log.e(ProductQuantityItem.class.getSimpleName(), "No product ItemType found for: " + photoType);
        return null;
    }

    public void setCarouselRowData(CarouselRowData carouselRow) {
        this.carouselRow = carouselRow;
    }

    public CarouselRowData getCarouselRowData() {
        return carouselRow;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * ENUM used to keep track of the recyclerview list row's types.
     */
    public enum ItemType {
        CARDS_HEADER     ("CardsHeader", R.string.greeting_card),
        CARDS            (ProductTypeEnum.CARD.getName(), R.string.greeting_card),
        CANVAS_HEADER    ("CanvasHeader", R.string.pni_canvas_workflow_title),
        CANVAS           (ProductTypeEnum.CANVAS.getName(), R.string.pni_canvas_workflow_title),
        METAL_PRINT_HEADER("MetalPrintHeader", R.string.pni_metal_prints_workflow_title),
        METAL_PRINT      (ProductTypeEnum.METAL_PRINT.getName(), R.string.pni_metal_print),
        MUG_HEADER       ("MugHeader", R.string.pni_mugs_workflow_title),
        MUG              (ProductTypeEnum.MUG.getName(), R.string.pni_mug),
        PLAQUE_HEADER   ("PlaqueHeader", R.string.pni_plaque_workflow_title),
        PLAQUE   (ProductTypeEnum.PLAQUE.getName(), R.string.pni_plaque),
        PHOTO_HEADER ("AllPhotosRow", R.string.pni_print),
        PHOTO_ROW        (ProductTypeEnum.PRINT.getName(), R.string.pni_print),
        PHOTO_ROW_FOOTER ("DummyRow", R.string.dummy_row_text);


        /**
         * String resource id of the name for the product row
         */
        private int type;
        private String productName;

        /**
         * The name string comes first and the resource id second; the id is stored in the field
         * called type.
         */
        ItemType(String productName, int type) {
            this.type = type;
            this.productName = productName;
        }
        public String getProductTypeString() {
            return productName;
        }
        /**
         * Returns the string resource id, not the product name; getProductTypeString gives the
         * name.
         */
        public int getName() {
            return type;
        }

        /**
         * Matches view type ids against ordinals, so reordering or inserting constants changes the
         * mapping. For example, 0 gives CARDS_HEADER, 12 gives PHOTO_ROW_FOOTER, and 13 or a
         * negative id gives null.
         */
        public static ItemType fromViewType(int viewTypeId) {
            for (ItemType p : ItemType.values()) {
                if (p.ordinal() == viewTypeId) {
                    return p;
                }
            }
            return null;
        }
    }

}
