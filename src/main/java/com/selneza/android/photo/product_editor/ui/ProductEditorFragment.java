/*
 * Hosts an Aperture view inside an inflated layout and drives it through a private Otto bus that
 * the Aperture and outside listeners share. onCreateView builds the layout, adds the Aperture and
 * registers the fragment. When the Aperture posts ApertureLayoutCompleteEvent, the fragment marks
 * it ready and posts LoadImageRequestEvent, and it posts that request again on each resume.
 * loadImage shows a progress bar, which onImageLoaded hides. saveCrops stores the current crop and
 * clears the selected aperture's product fields. It then pushes saved local crops into
 * ZoomCropModel and every local crop into the retailer crop manager.
 */
package com.selneza.android.photo.product_editor.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selneza.android.photo.product_editor.events.ApertureLayoutCompleteEvent;
import com.selneza.android.photo.product_editor.events.ImageLoadSuccessEvent;
import com.selneza.android.photo.product_editor.events.LoadImageRequestEvent;
import com.selneza.android.photo.product_editor.interfaces.IEditorFragment;
import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.ApertureVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.product_editor.producteditormanager.model.ZoomCropModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.utils.RetailerCropManagerUtil;
import com.selneza.android.product_editor.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

public class ProductEditorFragment extends Fragment implements IEditorFragment {

    //------------
    // Attributes
    //------------

    private Aperture mAperture = null;
    private RelativeLayout mProductEditorLayout = null;
    private RelativeLayout mContentLayout;
    private ProgressBar mProgressBar;
    /**
     * Set only by onApertureLayoutComplete; until then loadImage and onResume do nothing, so no
     * image load starts before the Aperture has been laid out.
     */
    private boolean mApertureReady = false;

    /**
     * One bus per fragment instance, and ThreadEnforcer.ANY lets events be posted from any thread.
     * It is handed to the Aperture, and outside objects join it through registerEventListener.
     */
    private Bus mEventBus = new Bus(ThreadEnforcer.ANY, ProductEditorFragment.class.getSimpleName());

    //------
    // Logic
    //------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mProductEditorLayout = (RelativeLayout) inflater.inflate(R.layout.product_editor_fragment, container, false);
        mContentLayout = (RelativeLayout) mProductEditorLayout.findViewById(R.id.pniProductEditorFragmentContentLayout);
        mProgressBar = (ProgressBar) mProductEditorLayout.findViewById(R.id.pniEditorFragmentPb);

        // The Aperture is built before the fragment registers, so the fragment is subscribed in
        // time to receive the layout-complete event the Aperture posts.
        makeAperture();
        setListeners();
        return mProductEditorLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( mApertureReady ) {
            //Request the image load again once the aperture is ready
            mEventBus.post(new LoadImageRequestEvent());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onCreateView, so a later onCreateView can register
        // again.
        mEventBus.unregister(this);
        if ( (mAperture != null) && (mContentLayout != null) ) {
            // Detaches the kept Aperture from this view's content layout so the next onCreateView
            // can add it to a fresh layout, because a View that still has a parent cannot be added
            // elsewhere.
            mContentLayout.removeView(mAperture);
        }
    }

    private void makeAperture() {
        if ( mProductEditorLayout != null ) {
            RelativeLayout.LayoutParams params =
                                                 new RelativeLayout.LayoutParams(
                                                                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                 ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Reuses an existing Aperture instead of creating a second one on a rebuilt view.
            if ( mAperture == null ) {
                mAperture = new Aperture(this.getActivity(), mEventBus);
            }
            if ( mContentLayout != null ) {
                mContentLayout.addView(mAperture, params);
            }
        }
    }

    private void setListeners() {
        mEventBus.register(this);
    }

    @Override
    public void loadImage() {
        if ( mApertureReady ) {
            ApertureVo vo = ProductEditorModel.INSTANCE.getSelectedAperture();
            if ( mProgressBar != null ) {//Show progress bar while image loads
                mProgressBar.setVisibility(View.VISIBLE);
            }
            // With no selected aperture in ProductEditorModel, the Aperture falls back to
            // loadImageTest.
            if ( vo != null ) {
                mAperture.setVo(vo);
                mAperture.loadImage();
            } else {
                mAperture.loadImageTest();
            }
        }
    }

    @Override
    public boolean isGoodPrintQuality(String name, String type, String photoId) {
        // Thrown when called before onCreateView has created the Aperture.
        if ( (mAperture == null) ) {
            throw new IllegalArgumentException("ProductEditorFragment not fully initialized!");
        }
        return mAperture.isGoodPrintQuality(name, type, photoId);
    }

    @Subscribe
    public void onImageLoaded(ImageLoadSuccessEvent event) {
        if ( mProgressBar != null ) {//On load success, image is ready - hide progress bar
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onApertureLayoutComplete(ApertureLayoutCompleteEvent event) {
        // The flag is set before posting, so a LoadImageRequestEvent handler that calls loadImage
        // passes its readiness check.
        mApertureReady = true;
        mEventBus.post(new LoadImageRequestEvent());
    }

    @Override
    public void setSelectedProduct(String name, String type, PniRectDimens dimens) {
        if ( mAperture != null ) {
            mAperture.setSelectedProduct(name, type, dimens);
        }
    }

    @Override
    public void setProductOrientation(OrientationEnum orientation) {
        mAperture.setProductOrientation(orientation);
    }

    @Override
    public void saveCrops() {
        // isApertureDirty is true only when a selected aperture exists, and resetAperture needs
        // that because it dereferences the aperture without a null check.
        if ( mAperture != null && isApertureDirty() ) {
            saveCurrentCrop();
            resetAperture();
            updateCropCollections();
        }
    }

    @Override
    public void registerEventListener(Object listener) {
        mEventBus.register(listener);
    }

    @Override
    public void unregisterEventListener(Object listener) {
        mEventBus.unregister(listener);
    }

    private void saveCurrentCrop() {
        mAperture.saveCrop();
    }

    /**
     * Mutates the selected ApertureVo held by ProductEditorModel in place: name and type become
     * null and dimensions become empty, but the object stays selected, so isApertureDirty remains
     * true afterwards.
     */
    private static void resetAperture() {
        ApertureVo vo = ProductEditorModel.INSTANCE.getSelectedAperture();
        vo.productName = null;
        vo.productType = null;
        vo.productDimens.setEmpty();
    }

    private static boolean isApertureDirty() {
        return ProductEditorModel.INSTANCE.getSelectedAperture() != null;
    }

    private static void updateCropCollections() {
        updateLocalCrops();
        updateRetailProductCrops();
    }

    /**
     * Only crops whose cropParams.cropSaved flag is set replace their entry in ZoomCropModel;
     * unsaved local crops are skipped here.
     */
    private static void updateLocalCrops() {
        for (CropVo vo : ProductEditorModel.INSTANCE.getLocalCrops()) {
            if ( vo.cropParams.cropSaved ) {
                ZoomCropModel.getInstance().replaceCrop(vo);
            }
        }
    }

    /**
     * Unlike updateLocalCrops, the delegated RetailerCropManagerUtil.updateCrops sends every local
     * crop without checking cropSaved.
     */
    private static void updateRetailProductCrops() {
        RetailerCropManagerUtil.updateCrops();
    }
}
