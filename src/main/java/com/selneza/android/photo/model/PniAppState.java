/*
 * Tracks which ordering workflow the app is in and drives workflow-dependent behaviour from that
 * one value. A lazily created shared instance holds the current AppStateEnum, an event bus and
 * pending promo data. Each setXWorkflow call goes through setWorkflow, which clears the upload
 * queue before switching. Most other methods branch on the current state to pick the screen to
 * launch, the analytics event, a string resource, or which of two photo selections in the shared
 * Pni state to read or change; UPLOAD keeps its selection apart from every other workflow. The
 * gotoXWorkflow methods set the state first and then open the matching screen, so code run after
 * them sees the new workflow.
 */
package com.selneza.android.photo.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductAttributeValue;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsCartTracker;
import com.selneza.android.photo.analytics.AnalyticsProductTracker;
import com.selneza.android.photo.analytics.AnalyticsTypeLabel;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.atom.enums.AtomProductAttributeEnum;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.enums.ZoomCropState;
import com.selneza.android.photo.events.FinishActivityEvent;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.LoginActivity;
import com.selneza.android.photo.ui.UploadOptionsScreen.UploadOptionsActivity;
import com.selneza.android.photo.ui.UploadProgressActivity;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.android.photo.ui.gifts.GiftProductActivity;
import com.selneza.android.photo.ui.gifts.GiftSizeActivity;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.android.photo.util.MessageLocalizer;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Album;
import com.selneza.model.Product;
import com.selneza.model.PromoDialogData;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.List;
import java.util.Set;

public class PniAppState
{
    /**
     * Created on the first getInstance call and never reassigned afterwards, so the same object
     * and its workflow serve the whole process.
     */
    private static PniAppState INSTANCE;
    /**
     * Starts as FIRST_INITIALIZATION and changes only through setWorkflow; every is, should and
     * get query below reads it.
     */
    private AppStateEnum state;
    /**
     * Built with ThreadEnforcer.ANY, so posting and registering are allowed from any thread.
     * exitApp posts finish events on it in the native gallery workflow.
     */
    private Bus bus;
    /**
     * Never null: the constructor sets an empty PendingPromoData, setPendingPromoData replaces it,
     * and clearPendingPromoData clears it in place instead of nulling it.
     */
    private PendingPromoData promoData;

    private PniAppState()
    {
        state = AppStateEnum.FIRST_INITIALIZATION;
        bus = new Bus(ThreadEnforcer.ANY, PniAppState.class.getSimpleName());
        promoData = new PendingPromoData();
    }

    public static PniAppState getInstance()
    {
        // Created on the first call; later calls return the same object, with whatever workflow
        // was last set.
        if(INSTANCE == null)
        {
            INSTANCE = new PniAppState();
        }
        return INSTANCE;
    }

    private void doWorkflowChangeCleanup()
    {
        // Runs before every workflow change, so switching workflow, even to the one already
        // active, discards whatever the shared Pni instance has queued for upload.
        Pni.get().clearUploadQueue();
    }

    /**
     * The single path for changing state; the cleanup runs before the assignment, so nothing
     * queued under the old workflow remains once the new one is visible.
     */
    private void setWorkflow(AppStateEnum appState)
    {
        doWorkflowChangeCleanup();
        state = appState;
    }

    public void setPrintsWorkflow()
    {
        setWorkflow(AppStateEnum.ORDER_PRINTS);
    }

    public void setNativeGalleryWorkflow()
    {
        setWorkflow(AppStateEnum.NATIVE_GALLERY);
    }

    public void setGiftsWorkflow()
    {
        setWorkflow(AppStateEnum.GIFTS);
    }

    public void setMugWorkflow()
    {
        setWorkflow(AppStateEnum.MUG);
    }

    public void setPlaqueWorkflow()
    {
        setWorkflow(AppStateEnum.PLAQUE);
    }

    public void setCanvasWorkflow()
    {
        setWorkflow(AppStateEnum.CANVAS);
    }

    public void setMetalPrintsWorkflow()
    {
        setWorkflow(AppStateEnum.METAL_PRINTS);
    }

    public void setUploadWorkflow()
    {
        setWorkflow(AppStateEnum.UPLOAD);
    }

    /**
     * The default is ORDER_PRINTS, and like every other setter it clears the upload queue.
     */
    public void setDefaultWorkflow()
    {
        setPrintsWorkflow();
    }

    public boolean isPrintsWorkflow()
    {
        return AppStateEnum.ORDER_PRINTS == state;
    }

    public boolean isNativeGalleryWorkflow()
    {
        return AppStateEnum.NATIVE_GALLERY == state;
    }

    public boolean isUploadWorkflow()
    {
        return AppStateEnum.UPLOAD == state;
    }

    public boolean isGiftsWorkflow()
    {
        return AppStateEnum.GIFTS == state;
    }

    public boolean isCanvasWorkflow()
    {
        return AppStateEnum.CANVAS == state;
    }

    public boolean isMugWorkflow()
    {
        return AppStateEnum.MUG == state;
    }

    public boolean isPlaqueWorkflow()
    {
        return AppStateEnum.PLAQUE == state;
    }

    public boolean isMetalPrintsWorkflow()
    {
        return AppStateEnum.METAL_PRINTS == state;
    }

    /**
     * The Atom workflows are exactly these five builder workflows; ORDER_PRINTS, NATIVE_GALLERY,
     * UPLOAD and FIRST_INITIALIZATION are not.
     */
    public boolean isAtomWorkflow()
    {
        return isCanvasWorkflow() || isGiftsWorkflow() || isMetalPrintsWorkflow() || isMugWorkflow() || isPlaqueWorkflow();
    }

    public boolean isFirstInitializationWorkflow()
    {
        return AppStateEnum.FIRST_INITIALIZATION == state;
    }

    /**
     * The 3D preview in approval mode is shown only for canvas.
     */
    public boolean shouldShow3dInApprovalMode()
    {
        return isCanvasWorkflow();
    }

    /**
     * Full-size preview is tied to the same five workflows as isAtomWorkflow.
     */
    public boolean fullImagePreviewEnabled()
    {
        return isAtomWorkflow();
    }

    /**
     * Prints always join the batch; cards and canvas join only while an Atom workflow is active;
     * any other product type gives false. Example: a CARD product in ORDER_PRINTS gives false, the
     * same product in MUG gives true.
     */
    public boolean shouldAddToBatch(Product product)
    {
        boolean result = false;

        ProductTypeEnum type = ProductTypeEnum.getByName(product.Type);
        switch(type)
        {
            case PRINT:
                result = true;
                break;
            case CARD:
                result = isAtomWorkflow();
                break;
            case CANVAS:
                result = isAtomWorkflow();
                break;
        }

        return result;
    }

    /**
     * Select-all is offered only in the prints and native gallery workflows, not in UPLOAD, even
     * though UPLOAD allows multi-selection.
     */
    public boolean shouldShowSelectAll()
    {
        return isPrintsWorkflow() || isNativeGalleryWorkflow();
    }

    /**
     * NATIVE_GALLERY posts a FinishActivityEvent on the bus rather than finishing the given
     * activity, so subscribers registered on the bus do the finishing. Every other state,
     * including FIRST_INITIALIZATION and UPLOAD, either sends the user to the home screen, when
     * the retailer config pays in browser, or finishes only the given activity.
     */
    public void exitApp(BasePniActivity activity)
    {
        switch(state)
        {
            case NATIVE_GALLERY:
                bus.post(new FinishActivityEvent(FinishActivityEvent.FINISH_ACTIVITY));
                break;
            case ORDER_PRINTS:
            default:
                if (PniApp.getInstance().getRetailerConfig().payInBrowser())
                {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK, which is why both are set on the launcher intent.
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(startMain);
                }
                else
                {
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Only ORDER_PRINTS and UPLOAD react; in any other state the call does nothing. Prints open
     * the quantity screen and record photoCount as prints added to the cart. Upload needs a
     * logged-in user; otherwise the login screen opens and its result comes back under
     * LOGIN_REQUEST_CODE instead.
     */
    public void handlePhotoSelection(Activity activity, IMediaLibrary library, int photoCount)
    {
        if (state == AppStateEnum.ORDER_PRINTS)
        {
            Intent intent = ChooseProductQuantityActivity.startChooseProductQuantityActivity(activity);
            activity.startActivityForResult(intent, RequestCodeConstants.CHOOSE_PHOTO_REQUEST_CODE);

            AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
            // The analytics tracker may be null; every tracking call in this class is guarded and
            // simply skipped then.
            if (tracker != null)
            {
                tracker.trackAddProductsToCart(AnalyticsTypeLabel.PRODUCT_TYPE_PRINTS, photoCount);
            }
        }
        else if (state == AppStateEnum.UPLOAD)
        {
            if (Pni.get().isLoggedIn())
            {
                AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
                if (tracker != null)
                {
                    tracker.trackUploadImagesSelected();
                }

                // Passes no album and false, unlike handleAlbumSelection, which passes the chosen
                // album and true for retailer albums.
                UploadOptionsActivity.start(activity, library, RequestCodeConstants.CHOOSE_PHOTO_REQUEST_CODE, null, false);
            }
            else
            {
                LoginActivity.startAuthentication(activity, RequestCodeConstants.LOGIN_REQUEST_CODE);
            }
        }
    }

    /**
     * Only retailer albums in UPLOAD go straight to the upload options with the album. Every other
     * case casts the activity to ChoosePhotoActivity and reads the album id, so callers reaching
     * that branch must pass that activity type and a non-null album.
     */
    public void handleAlbumSelection(Activity activity, IMediaLibrary library, Album album)
    {
        if (state == AppStateEnum.UPLOAD
                && library.getType() == MediaLibraryEnum.RETAILER)
        {
            UploadOptionsActivity.start(activity, library, RequestCodeConstants.CHOOSE_PHOTO_REQUEST_CODE, album, true);

        }
        else
        {
            ChoosePhotoActivity activityTmp = (ChoosePhotoActivity) activity;
            activityTmp.selectAlbum(album.getId());
        }
    }

    /**
     * UPLOAD labels the action as upload; every other state uses the next label.
     */
    public String getPhotoSelectionLabel(Context context)
    {
        return state == AppStateEnum.UPLOAD ?
                context.getResources().getString(R.string.pni_upload) : context.getResources().getString(R.string.pni_menu_next);
    }

    /**
     * The reason is reported as an upload failure in UPLOAD and as a checkout upload failure in
     * every other workflow.
     */
    public void handleUploadFail(String failReason)
    {
        if (state == AppStateEnum.UPLOAD)
        {
            AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
            if (tracker != null)
            {
                tracker.trackUploadFail(failReason);
            }
        }
        else
        {
            AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
            if (tracker != null)
            {
                tracker.trackCheckoutUploadFail(failReason);
            }
        }
    }

    /**
     * In UPLOAD the activity stays open and shows a completion dialog; otherwise it returns
     * RESULT_OK to the screen that started it and finishes. Both branches then report the
     * container manager's total upload count.
     */
    public void handleUploadComplete(UploadProgressActivity activity)
    {
        if(isUploadWorkflow())
        {
            activity.showUploadCompleteDialog();
            AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
            if (tracker != null)
            {
                tracker.trackUploadComplete(Pni.get().state.getContainerManager().getTotalUploads());

            }
        }
        else
        {
            // The result is set before finish so that it reaches the caller of
            // startActivityForResult.
            activity.setResult(activity.RESULT_OK);
            activity.finish();
            AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
            if (tracker != null)
            {
                tracker.trackCheckoutUploadComplete(
                        Pni.get().state.getContainerManager().getTotalUploads());
            }
        }
    }

    /**
     * UPLOAD reads its own selection set; every other state, including FIRST_INITIALIZATION, reads
     * the cart selection. setPhotoSelectionState, clearPhotoSelection and isPhotoInSelection use
     * the same split, so through these methods a selection made in UPLOAD never changes the cart
     * selection.
     */
    public Set<String> getSelectedPhotoUrls()
    {
        return isUploadWorkflow() ?
            Pni.get().state.getSelectedPhotoUrlsForUpload() : Pni.get().state.getSelectedPhotoUrls();
    }

    /**
     * Follows the workflow split of getSelectedPhotoUrls.
     */
    public int getNumSelectedPhotoUrls()
    {
        return getSelectedPhotoUrls().size();
    }

    /**
     * Always counts the cart selection whatever the workflow, so in UPLOAD it can differ from
     * getNumSelectedPhotoUrls.
     */
    public int getSelectedPhotoUrlSizeForCart()
    {
        return Pni.get().state.getSelectedPhotoUrls().size();
    }

    /**
     * isSelected chooses between add and remove; the target set follows the same UPLOAD split as
     * getSelectedPhotoUrls.
     */
    public void setPhotoSelectionState(String photoUrl, boolean isSelected)
    {
        PniRetailManager pni = Pni.get();
        if (state == AppStateEnum.UPLOAD)
        {
            if (isSelected)
            {
                pni.state.addSelectedPhotoUrlForUpload(photoUrl);
            }
            else
            {
                pni.state.removeSelectedPhotoUrlForUpload(photoUrl);
            }
        }
        else
        {
            if (isSelected)
            {
                pni.state.addSelectedPhotoUrl(photoUrl);
            }
            else
            {
                pni.state.removeSelectedPhotoUrl(photoUrl);
            }
        }
    }

    /**
     * Outside UPLOAD this returns null even when Pni holds an album, so callers must handle null.
     */
    public Album getUploadDeviceAlbum()
    {
        return isUploadWorkflow() ? Pni.get().getUploadDeviceAlbum() : null;
    }

    /**
     * Ignored outside UPLOAD and for albums whose photo source is not DEVICE. The state check
     * comes first, so a null album is only dereferenced in UPLOAD.
     */
    public void setUploadDeviceAlbum(Album album)
    {
        if (isUploadWorkflow() && album.getPhotoSource() == PhotoSourceEnum.DEVICE)
        {
            Pni.get().setUploadDeviceAlbum(album);
        }
    }

    /**
     * Clears only the set for the current workflow; the other set keeps its photos.
     */
    public void clearPhotoSelection()
    {
        if (state == AppStateEnum.UPLOAD)
        {
            Pni.get().state.clearPhotoSelectionForUpload();
        }
        else
        {
            Pni.get().state.clearPhotoSelection();
        }
    }

    private boolean isPhotoInSelection(String photoUrl)
    {
        return state == AppStateEnum.UPLOAD ?
                Pni.get().state.containsSelectedPhotoUrlForUpload(photoUrl) :
                Pni.get().state.containsSelectedPhotoUrl(photoUrl);
    }

    /**
     * Tries the URL as given and, only on a miss, once more in the form produced by the URI detail
     * manager, so a selection stored under either form matches.
     */
    public boolean isPhotoSelected(String photoUrl)
    {
        boolean result = isPhotoInSelection(photoUrl);

        if (!result)
        {
            // fall back to the normalized form of the URL
            String normalizedUrl = Pni.get().state.getUriDetailManager().normalizeUrl(photoUrl);
            result = isPhotoInSelection(normalizedUrl);
        }

        return result;
    }

    /**
     * The bus belongs to this shared instance, so every caller posts to and registers on the same
     * bus.
     */
    public Bus getEventBus()
    {
        return bus;
    }

    /**
     * Replaces the held object instead of updating it, so a reference obtained earlier from
     * getPendingPromoData keeps the old data.
     */
    public void setPendingPromoData(PromoDialogData data)
    {
        promoData = new PendingPromoData(data);
    }

    public PendingPromoData getPendingPromoData()
    {
        return promoData;
    }

    /**
     * Clears the current object in place, so anyone already holding it through getPendingPromoData
     * sees it cleared.
     */
    public void clearPendingPromoData()
    {
        promoData.clear();
    }

    /**
     * Multi-selection is on for prints, upload and native gallery; the Atom workflows and
     * FIRST_INITIALIZATION select one photo.
     */
    public boolean isMultiPhotoSelectionEnabled()
    {
        return isPrintsWorkflow() || isUploadWorkflow() || isNativeGalleryWorkflow();
    }

    /**
     * Delegates straight to Pni; the current workflow plays no part.
     */
    public void setDefaultProductQuantities()
    {
        Pni.get().setDefaultProductQuantities();
    }

    /**
     * Returns null when there is no default retailer or its base URL is null or empty; otherwise
     * base, "/categories/" and the root key are joined, so base B with key K gives B/categories/K.
     * Outside the five Atom workflows the key is empty and the URL ends in "/categories/".
     * setSimpleGiftWorkflow treats a null result as an unavailable workflow.
     */
    public String getRootCategoryUrl(Context context)
    {
        String categoryUrl = null;
        if(Pni.get().getDefaultRetailer() != null && !StringUtil.isNullOrEmpty(Pni.get().getDefaultRetailer().getApolloBaseUrl()))
        {
            categoryUrl = Pni.get().getDefaultRetailer().getApolloBaseUrl() + "/categories/" + getRootCategoryKey(context);
        }
        return categoryUrl;
    }

    /**
     * Each Atom workflow maps to its own root category string resource; any other state yields the
     * empty string, not null.
     */
    public String getRootCategoryKey(Context context)
    {
        if(isGiftsWorkflow())
        {
            return context.getResources().getString(R.string.pni_card_root_category_key);
        }
        else if(isCanvasWorkflow())
        {
            return context.getResources().getString(R.string.pni_canvas_root_category_key);

        }
        else if(isMetalPrintsWorkflow())
        {
            return context.getResources().getString(R.string.pni_metal_prints_root_category_key);
        }
        else if(isMugWorkflow())
        {
            return context.getResources().getString(R.string.pni_mug_root_category_key);
        }
        else if(isPlaqueWorkflow())
        {
            return context.getResources().getString(R.string.pni_plaque_root_category_key);
        }
        return "";
    }

    /**
     * Anything outside the five Atom workflows, including UPLOAD and NATIVE_GALLERY, falls back to
     * PRINT.
     */
    public ProductTypeEnum getTutorialType()
    {
        ProductTypeEnum type;
        switch (state)
        {
            case GIFTS:
                type = ProductTypeEnum.CARD;
                break;
            case CANVAS:
                type = ProductTypeEnum.CANVAS;
                break;
            case METAL_PRINTS:
                type = ProductTypeEnum.METAL_PRINT;
                break;
            case PLAQUE:
                type = ProductTypeEnum.PLAQUE;
                break;
            case MUG:
                type = ProductTypeEnum.MUG;
                break;
            default:
                type = ProductTypeEnum.PRINT;
                break;
        }

        return type;
    }

    /**
     * NATIVE_GALLERY, UPLOAD and FIRST_INITIALIZATION have no case and get the empty string.
     */
    public String getWorkflowName(Context context)
    {
        String title = "";
        switch (state)
        {
            case GIFTS:
                title = context.getString(R.string.pni_gifts_workflow_title);
                break;
            case CANVAS:
                title = context.getString(R.string.pni_canvas_workflow_title);
                break;
            case METAL_PRINTS:
                title = context.getString(R.string.pni_metal_prints_workflow_title);
                break;
            case PLAQUE:
                title = context.getString(R.string.pni_plaques_workflow_title);
                break;
            case MUG:
                title = context.getString(R.string.pni_mugs_workflow_title);
                break;
            case ORDER_PRINTS:
                title = context.getString(R.string.pni_prints_workflow_title);
                break;
        }
        return title;
    }

    /**
     * Does nothing unless an Atom workflow is already set. Each goto method sets the same state
     * again, which clears the upload queue once more before the screen opens.
     */
    public void startAtomWorkflow(Activity activity)
    {
        if(isAtomWorkflow())
        {
            switch (state)
            {
                case GIFTS:
                    gotoGiftsWorkflow(activity);
                    break;
                case CANVAS:
                    gotoCanvasWorkflow(activity);
                    break;
                case METAL_PRINTS:
                    gotoMetalPrintsWorkflow(activity);
                    break;
                case PLAQUE:
                    gotoPlaqueWorkflow(activity);
                    break;
                case MUG:
                    gotoMugWorkflow(activity);
                    break;
            }
        }
    }

    /**
     * Only MUG turns the filter off; every other state, not just GIFTS, gets LANDSCAPE.
     */
    public OrientationFilter getOrientationFilter()
    {
        OrientationFilter filter;
        switch(state)
        {
            case MUG:
                filter = OrientationFilter.NONE;
                break;
            case GIFTS:
            default:
                filter = OrientationFilter.LANDSCAPE;
                break;
        }

        return filter;
    }

    /**
     * Only gifts and canvas have a size attribute; every other state gets NONE, whose name
     * getBuilderScreenTitle compares against attribute keys.
     */
    public AtomProductAttributeEnum getProductSizeAttribute()
    {
        AtomProductAttributeEnum atomProductAttributeEnum;
        switch(state)
        {
            case GIFTS:
                atomProductAttributeEnum = AtomProductAttributeEnum.CARD_SIZE;
                break;
            case CANVAS:
                atomProductAttributeEnum = AtomProductAttributeEnum.CANVAS_SIZE;
                break;
            default:
                atomProductAttributeEnum = AtomProductAttributeEnum.NONE;
                break;
        }

       return atomProductAttributeEnum;
    }


    /**
     * Only GIFTS and CANVAS produce a title; every other state returns the empty string at once.
     * For GIFTS a title from the localized canvas name and product category is formatted first,
     * when the canvas has a name and a product is selected. After the switch, the selected
     * product's size attribute sets the text.
     */
    public String getBuilderScreenTitle(Context context)
    {
        String text = "";
        switch (state)
        {
            case GIFTS:
                String parentCanvasKey = AtomProjectEngine.getCurrentCanvasKey();
                String parentCanvasText = AtomProjectEngine.getCanvasName(parentCanvasKey);
                if (parentCanvasText != null && PniApp.getInstance().getBuilderModel().getSelectedProduct() != null)
                {
                    // The canvas name is lowercased before it is used as a localization key.
                    String localizedCanvas = MessageLocalizer.getMessage(context, parentCanvasText.toLowerCase());
                    text = String.format(context.getString(R.string.pni_builder_canvas_product),
                            localizedCanvas,
                            MessageLocalizer.getMessage(context,
                                    BuilderModel.getInstance().getSelectedProduct().TypeCategory));

                }
                break;
            case CANVAS:
                break;
            default:
                return text;
        }

        if(BuilderModel.getInstance().getSelectedProduct() != null)
        {
            String productSize = "";
            List<AtomApiSearchProductAttributeValue> attributeValues = BuilderModel.getInstance().getSelectedProduct().AttributeValues;
            if (attributeValues.size() > 0)
            {
                for (AtomApiSearchProductAttributeValue attributeValue : attributeValues)
                {
                    // The last attribute with the workflow's size key wins. With none, productSize
                    // stays empty.
                    productSize = attributeValue.Key.equals(getProductSizeAttribute().getName()) ? attributeValue.ValueName : productSize;
                }
            }
            if (productSize != null)
            {
                String formatString = context.getString(R.string.pni_atomcanvas);
                if (TextUtils.isEmpty(formatString))
                {
                    text = productSize;
                }
                else
                {
                    // French puts the label before the size and every other language puts it
                    // after. Example: size S and label L give "L S" for fr and "S L" otherwise;
                    // with an empty label the text is just S.
                    text = LocalizationUtil.getLocalizedLanguageCode().compareTo("fr") == 0 ?
                            formatString + " " + productSize :
                            productSize + " " + formatString;
                }
            }

        }
        return text;
    }

    /**
     * Builds a search refinement of the form name:value with every dot removed from the value, or
     * returns null. A null product, a card with no selected gift size or size product, or a
     * product that is neither a card nor a simple gift all give null. The name comes from
     * getAtomProductAttributeName with "size", so outside the Atom workflows it is empty.
     */
    public String getProductSizeFilter(Context context, AtomApiSearchProduct product)
    {
        String refinement = null;
        if (product != null)
        {
            String sizeString = "";
            String attributeName = getAtomProductAttributeName(context, "size");
            if (AtomClientUtil.isCard(product))
            {
                GiftSize giftSize = BuilderModel.getInstance().getSelectedGiftSize();
                if (giftSize != null && giftSize.getProduct() != null)
                {
                    sizeString = giftSize.getProduct().Name;
                    // Card sizes take the selected size product's Name with "Flat" appended.
                    // Example: name A.B and attribute name N give the refinement N:ABFlat.
                    sizeString += "Flat";
                }
                else
                {
                    return refinement;
                }
            }
            else if (AtomClientUtil.isSimpleGift(product))
            {
                sizeString = AtomClientUtil.getProductAttributeValue(product, attributeName);
            }
            else
            {
                sizeString = null;
            }

            if (sizeString != null)
            {
                refinement = attributeName + ":" + sizeString.replace(".", "");
            }
        }

        return refinement;
    }

    /**
     * Sets GIFTS and clears the builder model before opening the gift size screen, so no earlier
     * builder selection carries over.
     */
    public void gotoGiftsWorkflow(Activity activity)
    {
        PniAppState instance = getInstance();
        instance.setGiftsWorkflow();
        BuilderModel.getInstance().clear();
        AnalyticsProductTracker tracker = PniAnalytics.productTracker();
        if(tracker != null)
        {
            tracker.trackOrderGift();
        }
        Intent i = new Intent(activity, GiftSizeActivity.class);
        activity.startActivity(i);
    }

    /**
     * Must run after the state is set, because both the category key and the URL depend on it. The
     * builder is cleared first and then seeded with the root category key. With no usable retailer
     * base URL the user gets an alert instead of the product screen; that branch casts the
     * activity to BasePniActivity.
     */
    private void setSimpleGiftWorkflow(Activity activity)
    {
        BuilderModel.getInstance().clear();
        BuilderModel.getInstance().setSelectedCategoryId(getInstance().getRootCategoryKey(activity));
        String rootCategoryUrl = getInstance().getRootCategoryUrl(activity);
        if(TextUtils.isEmpty(rootCategoryUrl))
        {
            ((BasePniActivity)activity).showUserAlert(activity.getString(R.string.pni_workflow_not_available));
        }
        else
        {
            GiftProductActivity.start(activity, rootCategoryUrl);
        }
    }

    /**
     * Of the four paths through setSimpleGiftWorkflow, only canvas records an analytics event
     * before opening.
     */
    public void gotoCanvasWorkflow(Activity activity)
    {
        setCanvasWorkflow();

        AnalyticsProductTracker tracker = PniAnalytics.productTracker();
        if(tracker != null)
        {
            tracker.trackOrderCanvas();
        }
        setSimpleGiftWorkflow(activity);
    }

    public void gotoMetalPrintsWorkflow(Activity activity)
    {
        setMetalPrintsWorkflow();
        setSimpleGiftWorkflow(activity);
    }

    public void gotoMugWorkflow(Activity activity)
    {
        setMugWorkflow();
        setSimpleGiftWorkflow(activity);
    }

    public void gotoPlaqueWorkflow(Activity activity)
    {
        setPlaqueWorkflow();
        setSimpleGiftWorkflow(activity);
    }

    /**
     * Prints and native gallery crop, UPLOAD only zooms, and the Atom workflows and
     * FIRST_INITIALIZATION get NONE.
     */
    public ZoomCropState getZoomCropState()
    {
        ZoomCropState zoomCropState;
        switch (state)
        {
            case NATIVE_GALLERY:
            case ORDER_PRINTS:
                zoomCropState = ZoomCropState.CROP;
                break;
            case UPLOAD:
                zoomCropState = ZoomCropState.ZOOM;
                break;
            default:
                zoomCropState = ZoomCropState.NONE;
                break;
        }
        return zoomCropState;
    }

    /**
     * Looks up a string resource named by the workflow key, an underscore and the attribute; for
     * example MUG with "size" looks up "mug_size". Outside the Atom workflows it returns the empty
     * string without any lookup.
     */
    public String getAtomProductAttributeName(Context context, String attributeName)
    {
        String productAttrName = "";
        if(isAtomWorkflow())
        {
            productAttrName =  StringUtil.getStringResourceByName(context, state.getName() + "_" + attributeName);
        }
        return productAttrName;
    }

    /**
     * Only UPLOAD uses the cloud icon; every other state uses the dark cart icon.
     */
    public String getPhotoCountBgFilename(Context context)
    {
        String name;
        switch (state)
        {
            case UPLOAD:
                name = "pni_cloud_icon";
                break;
            default:
                name = "pni_cart_icon_dark";
                break;
        }
        return name;
    }

    /**
     * Only canvas, metal prints, plaque and mug have a sizes title; GIFTS and the non-Atom states
     * return the empty string.
     */
    public String getWorkflowTitle(Context context)
    {
        String workflowTextIdResId = "";

        switch (state)
        {
            case CANVAS:
                workflowTextIdResId = context.getString(R.string.pni_canvas_sizes);
                break;
            case METAL_PRINTS:
                workflowTextIdResId = context.getString(R.string.pni_metal_print_sizes);
                break;
            case PLAQUE:
                workflowTextIdResId = context.getString(R.string.pni_plaque_sizes);
                break;
            case MUG:
                workflowTextIdResId = context.getString(R.string.pni_mug_sizes);
                break;
        }

        return workflowTextIdResId;
    }

    /**
     * The upload quantity check applies only in ORDER_PRINTS.
     */
    public boolean shouldValidateUploadQuantity()
    {
        return isPrintsWorkflow();
    }

    /**
     * UPLOAD gets the upload body text; every other state gets the checkout body text.
     */
    public String getUploadNotificationBody(Context context)
    {
        String textResId;
        switch (state)
        {
            case UPLOAD:
                textResId = context.getString(R.string.pni_upload_notification_body);
                break;
            default:
                textResId = context.getString(R.string.pni_upload_notification_checkout_body);
                break;
        }
        return textResId;
    }

}
