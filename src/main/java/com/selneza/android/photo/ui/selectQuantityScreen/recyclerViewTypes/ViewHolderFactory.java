/*
 * Maps each product-quantity item type to a small factory that builds the matching view holder for
 * the choose-quantity list. A caller constructs Builder with an item type, calls build() to get an
 * ICreateProductQuantityVH, then calls its create method with the swipe listener, activity,
 * adapter and parent view group. Most factories wrap a row object in a view holder that uses the
 * adapter's swipe layout resource for position 0. The header factory instead inflates a layout
 * directly. Metal print, mug and plaque share MetalPrintViewHolder and differ only in the item
 * type given to SingleProductGiftRow.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.interfaces.ICreateProductQuantityVH;
import com.selneza.model.ProductOptionDescription;

import java.util.List;

/**
 * Factory class for creating ViewHolders per item type.
 */
public class ViewHolderFactory {

    /**
     * Builder that picks the ViewHolder factory for an item type.
     */
    public static class Builder{

        /**
         * Stays null when the switch has no case for the type, and build() then throws.
         */
        private ICreateProductQuantityVH instance = null;

        public Builder(ProductQuantityItem.ItemType type){

            // Each Builder makes a new factory object. All five header types share
            // HeaderViewHolderFactory, and a type not listed here leaves instance null because the
            // switch has no default.
            switch (type) {
                case PHOTO_HEADER:
                    instance = new AllPhotosRowViewHolderFactory();
                    break;
                case PHOTO_ROW:
                    instance = new PhotoRowViewHolderFactory();
                    break;
                case CANVAS:
                    instance = new CanvasViewHolderFactory();
                    break;
                case CARDS:
                    instance = new GiftsRowViewHolderFactory();
                    break;
                case METAL_PRINT:
                    instance = new MetalPrintRowViewHolderFactory();
                    break;
                case CARDS_HEADER:
                case PLAQUE_HEADER:
                case METAL_PRINT_HEADER:
                case MUG_HEADER:
                case CANVAS_HEADER:
                    instance = new HeaderViewHolderFactory();
                    break;
                case PHOTO_ROW_FOOTER:
                    instance = new PhotoRowFooterViewHolderFactory();
                    break;
                case MUG:
                    instance = new MugViewHolderFactory();
                    break;
                case PLAQUE:
                    instance = new PlaqueViewHolderFactory();
                    break;
            }

        }


        /**
         * Fails with a NullPointerException carrying a message rather than returning null. An
         * unmapped type therefore surfaces where build() is called, not later in create.
         */
        public ICreateProductQuantityVH build(){
            if(instance == null){
                throw new NullPointerException("No Factory found for item type");
            }
            return instance;
        }

    }

    /**
     * Builds the all-photos header row. The row binds its swipe layout and receives the adapter's
     * compatible products before the view holder is made around it. Product option adapters are
     * attached last.
     */
    private static class AllPhotosRowViewHolderFactory implements  ICreateProductQuantityVH {

        /**
         * Reloaded from the adapter on every create call and read only by createProductOptions, so
         * it always holds the list from the latest call.
         */
        private List<ProductOptionDescription> optionsList;

        @Override
        public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {

            final AllPhotosRow row = new AllPhotosRow(adapter, listener, context);
            row.bindSwipeLayout();
            row.setSupportedProducts(adapter.getCompatibleProducts());
            ChooseProductQuantityViewHolder swipeLayoutViewHolder = new AllPhotosRowViewHolder(row, adapter.getSwipeLayoutResourceId(0));

            optionsList = adapter.getProductOptionDescription();

            // The cast holds because the holder was created as an AllPhotosRowViewHolder just
            // above.
            createProductOptions(( AllPhotosRowViewHolder)swipeLayoutViewHolder);

            return swipeLayoutViewHolder;
        }
        private void createProductOptions( AllPhotosRowViewHolder viewHolder) {

            // A null or empty option list adds no option adapter.
            if (optionsList != null && optionsList.size() != 0) {
                viewHolder.addOptionAdapter(optionsList);
            }

        }

    }

    /**
     * Cards use the base GiftRow. Unlike the photo factories, this one runs no bindSwipeLayout or
     * supported-products step on the row.
     */
    private static class GiftsRowViewHolderFactory implements  ICreateProductQuantityVH {

        @Override
            public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {
                final GiftRow row = new GiftRow(adapter, listener, context);
            ChooseProductQuantityViewHolder swipeLayoutViewHolder = new GiftRowViewHolder(row, adapter.getSwipeLayoutResourceId(0));

            return swipeLayoutViewHolder;
        }
    }

        /**
         * Metal prints get a SingleProductGiftRow tagged METAL_PRINT, held in
         * MetalPrintViewHolder.
         */
        private static class MetalPrintRowViewHolderFactory implements ICreateProductQuantityVH {

            @Override
            public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {
                final SingleProductGiftRow row = new SingleProductGiftRow(adapter, listener, context,ProductQuantityItem.ItemType.METAL_PRINT);
                ChooseProductQuantityViewHolder swipeLayoutViewHolder = new MetalPrintViewHolder(row, adapter.getSwipeLayoutResourceId(0));

                return swipeLayoutViewHolder;
            }
        }

        /**
         * Mugs reuse MetalPrintViewHolder, and only the MUG item type given to the row differs
         * from the metal print factory.
         */
        private static class MugViewHolderFactory implements  ICreateProductQuantityVH {

            @Override
            public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {
                final SingleProductGiftRow row = new SingleProductGiftRow(adapter, listener, context, ProductQuantityItem.ItemType.MUG);
                ChooseProductQuantityViewHolder swipeLayoutViewHolder = new MetalPrintViewHolder(row, adapter.getSwipeLayoutResourceId(0));

                return swipeLayoutViewHolder;
            }
        }
    /**
     * Canvas is the only single-product type here with its own CanvasViewHolder rather than
     * MetalPrintViewHolder.
     */
    private static class CanvasViewHolderFactory implements  ICreateProductQuantityVH {

        @Override
            public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {


                final SingleProductGiftRow row = new SingleProductGiftRow(adapter, listener, context,ProductQuantityItem.ItemType.CANVAS);

            ChooseProductQuantityViewHolder swipeLayoutViewHolder = new CanvasViewHolder(row, adapter.getSwipeLayoutResourceId(0));

            return swipeLayoutViewHolder;
        }
    }

    /**
     * Plaques follow the metal print pattern with the PLAQUE item type.
     */
    private static class PlaqueViewHolderFactory implements ICreateProductQuantityVH {

        @Override
        public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {


            final SingleProductGiftRow row = new SingleProductGiftRow(adapter, listener, context,ProductQuantityItem.ItemType.PLAQUE);

            ChooseProductQuantityViewHolder swipeLayoutViewHolder = new MetalPrintViewHolder(row, adapter.getSwipeLayoutResourceId(0));

            return swipeLayoutViewHolder;
        }
    }

    private static class HeaderViewHolderFactory implements ICreateProductQuantityVH {

        @Override
        public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {

            // Inflated with attachToRoot false, so the parent's layout params apply but the view
            // is not added to the parent here. No row, listener or adapter is used.
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(HeaderViewHolder.getLayout(), parent, false));
        }
    }

    private static class PhotoRowViewHolderFactory implements ICreateProductQuantityVH  {

        @Override
        public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {


            // Same order as the all-photos row: bind the swipe layout and set the compatible
            // products before wrapping the row.
            final PhotoRow row = new PhotoRow(adapter, listener, context);
            row.bindSwipeLayout();
            row.setSupportedProducts(adapter.getCompatibleProducts());
            ChooseProductQuantityViewHolder swipeLayoutViewHolder = new PhotoRowViewHolder(row, adapter.getSwipeLayoutResourceId(0));

            return swipeLayoutViewHolder;
        }
    }



    private static class PhotoRowFooterViewHolderFactory implements ICreateProductQuantityVH {

        @Override
        public ChooseProductQuantityViewHolder create(final DeleteRowSwipeListener listener, final ChooseProductQuantityActivity context, final ChooseProductQuantityAdapter adapter, final ViewGroup parent) {

            // The footer's PhotoRow skips bindSwipeLayout and the supported products. The
            // activity's placeOrderLayout view must already exist, since its layout params are
            // read and passed to the footer holder.
            final PhotoRow row = new PhotoRow(adapter, listener, context);
            ChooseProductQuantityViewHolder swipeLayoutViewHolder = new PhotoRowFooterHolder(row, adapter.getSwipeLayoutResourceId(0), context.findViewById(R.id.placeOrderLayout).getLayoutParams());
            return swipeLayoutViewHolder;
        }
    }

}
