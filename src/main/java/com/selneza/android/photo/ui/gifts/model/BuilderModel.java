/*
 * Holds the gift builder's current selection state in one process-wide instance: project, product,
 * category, canvas, element, photo, template, size and orientation filter. The instance is created
 * lazily on the first getInstance call, and it builds its CanvasNavigator once in the constructor.
 * Screens share state by reading and writing this object, so a value one screen sets is seen by
 * every other screen until it is changed or reset by clear or onColorThemeChange.
 */
package com.selneza.android.photo.ui.gifts.model;

import android.text.TextUtils;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.photo.model.GiftSize;
import com.selneza.android.photo.ui.gifts.CanvasNavigator;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.util.StringUtil;

public class BuilderModel {
    private String projectId;
    private String selectedElementId;
    /**
     * Starts as an empty string, but clear sets it to null, so callers may get either value when
     * no canvas is selected.
     */
    private String selectedCanvasId = "";
    private AtomApiSearchProduct selectedProduct;
    private String selectedCategoryId;
    private String categoryLink;
    private String selectedPhotoUrl;
    private String selectedTemplateId;
    private GiftSize selectedGiftSize;
    private OrientationFilter orientationFilter;
    /**
     * Created once with the instance, and clear leaves it as it is, so navigation state outlives a
     * selection reset.
     */
    private CanvasNavigator canvasNavigator;
    /**
     * A public field that also has accessors. clear resets it to false.
     */
    public boolean autoSelectPhoto = false;
    private static BuilderModel instance;

    private BuilderModel(){
        canvasNavigator = new CanvasNavigator();
    }

    public static BuilderModel getInstance(){
        if(instance == null){
            instance = new BuilderModel();
        }
        return instance;
    }

    // Resets the current selection state.
    public void clear() {
        // projectId, selectedTemplateId, orientationFilter and canvasNavigator are not touched
        // here, so a reset keeps the active project and template.
        selectedElementId = null;
        selectedCanvasId = null;
        selectedProduct = null;
        selectedCategoryId = null;
        selectedPhotoUrl = null;
        selectedGiftSize = null;
        categoryLink = null;
        autoSelectPhoto = false;
    }

    public String getSelectedElementId(){
        return selectedElementId;
    }

    public String getSelectedCanvasId() {
        return selectedCanvasId;
    }

    public AtomApiSearchProduct getSelectedProduct(){
        return selectedProduct;
    }

    public String getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public String getSelectedPhotoUrl() {
        return selectedPhotoUrl;
    }

    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }

    public GiftSize getSelectedGiftSize() {
        return selectedGiftSize;
    }

    public String getProjectId(){
        return projectId;
    }

    public CanvasNavigator getCanvasNavigator(){
        return canvasNavigator;
    }

    public OrientationFilter getOrientationFilter() {
        return orientationFilter;
    }

    /**
     * Treats both null and "" as no photo. By contrast, isPhotoSelected checks only for null, so
     * with "" this returns false while isPhotoSelected returns true.
     */
    public boolean hasSelectedPhoto() {
        return !TextUtils.isEmpty(selectedPhotoUrl);
    }

    public void setSelectedProduct(AtomApiSearchProduct selectedProduct){
        this.selectedProduct = selectedProduct;
    }

    public void setSelectedElementId(String selectedElementId){
        this.selectedElementId = selectedElementId;
    }

    public void setSelectedCanvasId(String selectedCanvasId) {
        this.selectedCanvasId = selectedCanvasId;
    }

    public void setSelectedCategoryId(String categoryId) {
        this.selectedCategoryId = categoryId;
    }

    public void setSelectedPhotoUrl(String selectedPhotoUrl) {
        this.selectedPhotoUrl = selectedPhotoUrl;
    }
    public void setSelectedTemplateId(String templateId){
        this.selectedTemplateId = templateId;
    }

    public void setSelectedGiftSize(GiftSize selectedGiftSize) {
        this.selectedGiftSize = selectedGiftSize;
    }

    public void setProjectId(String projectId){
        this.projectId = projectId;
    }

    public void setOrientationFilter(OrientationFilter orientationFilter){
        this.orientationFilter = orientationFilter;
    }

    /**
     * Only the element selection is dropped. Canvas, product and photo selections survive a theme
     * change.
     */
    public void onColorThemeChange(){
        selectedElementId = null;
    }

    public boolean isPhotoSelected(){
        return selectedPhotoUrl != null;
    }

    /**
     * True only for a non-null, non-empty project id. clear does not affect it.
     */
    public boolean hasActiveProject(){
        return !StringUtil.isNullOrEmpty(projectId);
    }

    public boolean hasSelectedElement(){
        return !TextUtils.isEmpty(selectedElementId);
    }

    public String getCategoryLink() {
        return categoryLink;
    }

    public void setSelectedCategoryLink(String categoryLink){
        this.categoryLink = categoryLink;
    }

    public boolean getAutoSelectPhoto() {
        return autoSelectPhoto;
    }

    public void setAutoSelectPhoto(boolean selectPhoto) {
        this.autoSelectPhoto = selectPhoto;
    }

}
