/*
 * Stand-in for atomlib's project model (com.selneza.android.atom.AtomProjectEngine's native methods) under
 * Robolectric: one open project in memory (AtomStandIn.Project) built from the catalogue's design (canvases, image
 * and text elements, colour themes or wraps, product options); saving keeps a copy under the project key.
 */
package stubs.atom;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductAttributeValue;
import com.selneza.android.atom.AtomBuilderView;
import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomColorSwatch;
import com.selneza.android.atom.AtomProductOption;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.atom.AtomThumbnail;
import com.selneza.android.atom.AtomValidation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Implements(AtomProjectEngine.class)
public class ShadowAtomProjectEngine {

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static AtomStandIn.Project project() {
        return AtomStandIn.get().project;
    }

    private static AtomStandIn.Element element(String key) {
        AtomStandIn.Project p = project();
        return p == null || key == null ? null : p.elements.get(key);
    }

    private static void changed() {
        project().dirty = true;
    }

    // ---- project ----------------------------------------------------------------------------------------------

    @Implementation
    protected static float getDefaultFontSize() {
        return AtomStandIn.get().font().get("Default").getAsFloat();
    }

    @Implementation
    protected static float getFontSizeIncrement() {
        return AtomStandIn.get().font().get("Increment").getAsFloat();
    }

    @Implementation
    protected static float getMaxFontSize() {
        return AtomStandIn.get().font().get("Max").getAsFloat();
    }

    @Implementation
    protected static float getMinFontSize() {
        return AtomStandIn.get().font().get("Min").getAsFloat();
    }

    @Implementation
    protected static boolean isProjectDirty() {
        return project() != null && project().dirty;
    }

    @Implementation
    protected static String getProjectName() {
        return project() == null ? null : project().key;
    }

    @Implementation
    protected static String getDesignVariationUsageType() {
        if (project() == null || project().design.getAsJsonObject("Variations") == null) return "";
        return project().design.getAsJsonObject("Variations").get("Usage").getAsString();
    }

    @Implementation
    protected static boolean canChangeDesignVariationWithoutLosingChanges(String designVariationKey) {
        return true;
    }

    @Implementation
    protected static void closeProjects() {
        AtomStandIn.get().project = null;
    }

    @Implementation
    protected static int getProjectCount() {
        return project() == null ? 0 : 1;
    }

    @Implementation
    protected static int getCurrentProjectIndex() {
        return 0;
    }

    @Implementation
    protected static String getProjectKey(int projectIndex) {
        return project() == null ? null : project().key;
    }

    @Implementation
    protected static String getProjectProductKey(int projectIndex) {
        return project() == null ? null : project().product.Key;
    }

    @Implementation
    protected static String getCurrentProjectProductKey() {
        return getProjectProductKey(0);
    }

    @Implementation
    protected static String getProjectProductType(int projectIndex) {
        return project() == null ? null : project().product.Type;
    }

    @Implementation
    protected static String getProjectProductTypeCategory(int projectIndex) {
        return project() == null ? null : project().product.TypeCategory;
    }

    @Implementation
    protected static String getProjectProductDesignCode(int projectIndex) {
        return project() == null ? null : project().product.DesignCode;
    }

    @Implementation
    protected static String getProjectProductName(int projectIndex) {
        return project() == null ? null : project().product.Name;
    }

    @Implementation
    protected static float getProjectProductStartPrice(int projectIndex) {
        return project() == null ? 0f : project().product.StartPrice;
    }

    /** One image element and nothing else: the photo is chosen before the builder opens. */
    @Implementation
    protected static boolean isProjectSingleImageAperture(int projectIndex) {
        if (project() == null || project().elements.size() != 1) return false;
        return project().elements.values().iterator().next().isImage();
    }

    @Implementation
    protected static boolean getHas3dPreview() {
        return project() != null && project().design.has("Has3dPreview") && project().design.get("Has3dPreview").getAsBoolean();
    }

    @Implementation
    protected static ArrayList<AtomApiSearchProductAttributeValue> getProjectAttributes() {
        ArrayList<AtomApiSearchProductAttributeValue> list = new ArrayList<>();
        if (project() != null) list.addAll(project().product.AttributeValues);
        return list;
    }

    // ---- canvases ---------------------------------------------------------------------------------------------

    @Implementation
    protected static ArrayList<String> getProjectCanvasKeys(int projectIndex) {
        return getCanvasKeys();
    }

    @Implementation
    protected static ArrayList<String> getCanvasKeys() {
        return project() == null ? new ArrayList<>() : new ArrayList<>(project().canvasNames.keySet());
    }

    @Implementation
    protected static String getCurrentCanvasKey() {
        return project() == null ? "" : project().currentCanvas;
    }

    @Implementation
    protected static void setCurrentCanvasKey(String canvasKey) {
        if (project() != null && project().canvasNames.containsKey(canvasKey)) project().currentCanvas = canvasKey;
    }

    @Implementation
    protected static String getCanvasName(String canvasKey) {
        return project() == null ? null : project().canvasNames.get(canvasKey);
    }

    @Implementation
    protected static LinkedHashMap<String, AtomThumbnail> getCurrentProjectThumbnailUrls() {
        return project() == null ? new LinkedHashMap<>() : project().thumbnails();
    }

    // ---- view state -------------------------------------------------------------------------------------------

    @Implementation
    protected static String getCurrentElementKey() {
        return project() == null ? "" : project().currentElement;
    }

    @Implementation
    protected static void setCurrentElementKey(String elementKey) {
        if (project() != null) project().currentElement = element(elementKey) == null ? "" : elementKey;
    }

    @Implementation
    protected static String getCurrentDesignVariationKey() {
        return project() == null ? null : project().variation;
    }

    @Implementation
    protected static void setCurrentDesignVariationKey(String designVariationKey) {
        if (project() != null && AtomStandIn.variationKeys(project().design).contains(designVariationKey)) {
            project().variation = designVariationKey;
            changed();
        }
    }

    @Implementation
    protected static AtomColorSwatch getDesignVariationColorSwatch(String designVariationKey) {
        return project() == null ? null : AtomStandIn.swatch(project().design, designVariationKey);
    }

    @Implementation
    protected static ArrayList<String> getDesignVariationKeys() {
        return project() == null ? new ArrayList<>() : AtomStandIn.variationKeys(project().design);
    }

    @Implementation
    protected static String getCurrentOptionKeyForProductOptionKey(String POptionKey) {
        return project() == null ? null : project().options.get(POptionKey);
    }

    @Implementation
    protected static void setCurrentOptionKeyForProductOptionKey(String productOptionKey, String optionKey) {
        if (project() != null && project().options.containsKey(productOptionKey)) {
            project().options.put(productOptionKey, optionKey);
            changed();
        }
    }

    @Implementation
    protected static ArrayList<AtomProductOption> getProductOptions() {
        return project() == null ? new ArrayList<>() : AtomStandIn.options(project().design);
    }

    // ---- elements ---------------------------------------------------------------------------------------------

    @Implementation
    protected static LinkedHashMap<String, AtomValidation> validateElements() {
        return project() == null ? new LinkedHashMap<>() : project().validate();
    }

    @Implementation
    protected static ArrayList<String> getElementKeys() {
        ArrayList<String> keys = new ArrayList<>();
        if (project() != null) {
            for (AtomStandIn.Element e : project().onCanvas(project().currentCanvas)) keys.add(e.key);
        }
        return keys;
    }

    @Implementation
    protected static String getElementType(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e == null ? "none" : e.type;
    }

    @Implementation
    protected static String getElementText(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e == null ? null : e.text;
    }

    @Implementation
    protected static void setElementText(String elementKey, String text) {
        AtomStandIn.Element e = element(elementKey);
        if (e == null) return;
        boolean overflowed = e.overflowed();
        e.text = text;
        changed();
        overflowChanged(e, overflowed);
    }

    private static void overflowChanged(AtomStandIn.Element e, boolean before) {
        AtomStandIn atom = AtomStandIn.get();
        AtomBuilderView view = atom.view;
        if (view != null && before != e.overflowed()) atom.post(() -> view.onTextOverflowChanged(e.key));
    }

    @Implementation
    protected static float getElementTextSize(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e == null ? getDefaultFontSize() : e.textSize;
    }

    @Implementation
    protected static float getElementDefaultTextSize(String elementKey) {
        return getDefaultFontSize();
    }

    @Implementation
    protected static void setElementTextSize(String elementKey, float textSize) {
        AtomStandIn.Element e = element(elementKey);
        if (e == null) return;
        boolean overflowed = e.overflowed();
        e.textSize = Math.max(getMinFontSize(), Math.min(getMaxFontSize(), textSize));
        changed();
        overflowChanged(e, overflowed);
    }

    @Implementation
    protected static boolean getElementTextOverflowed(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e != null && !e.isImage() && e.overflowed();
    }

    @Implementation
    protected static String getElementPlaceholderText(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e == null ? null : e.placeholder;
    }

    @Implementation
    protected static String getElementImageUrl(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e == null ? null : e.imageUrl;
    }

    @Implementation
    protected static int getElementImageRotation(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e == null ? 0 : e.rotation;
    }

    @Implementation
    protected static void setElementImageRotation(String elementKey, int rotationDegrees) {
        AtomStandIn.Element e = element(elementKey);
        if (e == null) return;
        e.rotation = ((rotationDegrees % 360) + 360) % 360;
        changed();
    }

    @Implementation
    protected static void setElementImageUrl(String elementKey, String url, AtomCallbacks.SetElementImageUrlCallback callback) {
        setElementImageUrlWithImageSize(elementKey, url, 0, 0, callback);
    }

    @Implementation
    protected static void setElementImageUrlWithImageSize(String elementKey, String url, int width, int height,
            AtomCallbacks.SetElementImageUrlCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        AtomStandIn.Element e = element(elementKey);
        if (e == null || !e.isImage() || url == null || url.isEmpty()) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, "{\"message\":\"No image element " + elementKey + "\"}"));
            return;
        }
        boolean warned = atom.tooSmall(e.imageWidth, e.imageHeight);
        e.imageUrl = url;
        e.imageWidth = width;
        e.imageHeight = height;
        e.rotation = 0;
        changed();
        atom.post(callback::onSuccess);
        AtomBuilderView view = atom.view;
        if (view != null && warned != atom.tooSmall(width, height)) atom.post(() -> view.onImageResWarningChanged(elementKey));
    }

    @Implementation
    protected static boolean getElementImageResWarning(String elementKey) {
        AtomStandIn.Element e = element(elementKey);
        return e != null && e.imageUrl != null && AtomStandIn.get().tooSmall(e.imageWidth, e.imageHeight);
    }

    @Implementation
    protected static boolean isImageTooSmallForAperture(String elementKey, int width, int height) {
        return element(elementKey) != null && AtomStandIn.get().tooSmall(width, height);
    }

    // ---- synchronization --------------------------------------------------------------------------------------

    @Implementation
    protected static void createProjectCollection(String productKey, String productKeySegment, AtomCallbacks.CreateProjectCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        AtomApiSearchProduct product = atom.productByKey(productKey);
        if (atom.accessToken == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.UNAUTHORIZED, "{\"message\":\"Not signed in\"}"));
        } else if (product == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, "{\"message\":\"Product not found\"}"));
        } else {
            atom.project = atom.create(product, productKeySegment, null);
            String key = atom.project.key;
            atom.post(() -> callback.onSuccess(key));
        }
    }

    @Implementation
    protected static void loadProjectCollection(String userCollectionId, AtomCallbacks.LoadProjectCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        AtomStandIn.Project p = atom.saved(userCollectionId);
        if (p == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, "{\"message\":\"Project not found\"}"));
        } else {
            atom.project = p;
            atom.post(callback::onSuccess);
        }
    }

    @Implementation
    protected static void saveProjectCollection(String userCollectionId, AtomCallbacks.SaveProjectCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        if (atom.project == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, "{\"message\":\"No open project\"}"));
        } else {
            atom.save();
            atom.post(callback::onSuccess);
        }
    }

    /** Callers pass (new product key, project name, image url to put in): the open project moves to that product. */
    @Implementation
    protected static void swapProjectCollection(String userCollectionId, String legacySystemMessageProductKey,
            String cosmosSystemMessageProductKey, AtomCallbacks.SwapProjectCallback callback) {
        AtomStandIn atom = AtomStandIn.get();
        AtomApiSearchProduct product = atom.productByKey(userCollectionId);
        if (product == null || atom.project == null) {
            atom.post(() -> callback.onFailure(AtomStandIn.NOT_FOUND, "{\"message\":\"Product not found\"}"));
        } else {
            atom.project = atom.create(product, atom.project.name, atom.project);
            atom.project.dirty = true;
            String key = atom.project.key;
            atom.post(() -> callback.onSuccess(key));
        }
    }
}
