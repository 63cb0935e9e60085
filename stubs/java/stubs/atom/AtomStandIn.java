/*
 * Stand-in for the native builder engine atomlib (AtomApiEngine, AtomProjectEngine, AtomBuilderEngine) used by runs
 * and tests on this machine: answers the catalogue calls from stubs/data/atom/catalogue.json (categories, products
 * with sizes and orientations, colour themes, options, prices), keeps the open project in memory, renders nothing,
 * and calls the registered AtomBuilderView back (onReady, element taps, swipes) on the main thread.
 * Not the real engine; the Shadow* classes beside it hand the native methods to it under Robolectric.
 */
package stubs.atom;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.atom.AtomApiProduct;
import com.selneza.android.atom.AtomApiProductColorTheme;
import com.selneza.android.atom.AtomApiProductMerchandisingSpec;
import com.selneza.android.atom.AtomApiProductSpread;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductAttributeValue;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.atom.AtomBuilderView;
import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomColorSwatch;
import com.selneza.android.atom.AtomProductOption;
import com.selneza.android.atom.AtomProductOptionValue;
import com.selneza.android.atom.AtomThumbnail;
import com.selneza.android.atom.AtomValidation;
import com.selneza.android.atom.AtomValidationImage;
import com.selneza.android.atom.AtomValidationText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AtomStandIn {
    public static final int NOT_FOUND = 20404;
    public static final int UNAUTHORIZED = 20401;

    private static AtomStandIn instance;

    private final JsonObject data;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private final Map<String, JsonObject> designs = new LinkedHashMap<>();
    private final Map<String, AtomApiSearchProduct> products = new LinkedHashMap<>();
    private final Map<String, Project> saved = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    String baseUrl = "";
    String accessToken;
    Project project;
    AtomBuilderView view;
    boolean previewMode;
    boolean showWarnings = true;
    private int nextProjectId = 1;

    private AtomStandIn(JsonObject data) {
        this.data = data;
        addCategories(data.getAsJsonArray("Categories"), null);
        for (JsonElement e : data.getAsJsonArray("Designs")) {
            designs.put(str(e.getAsJsonObject(), "DesignCode"), e.getAsJsonObject());
        }
    }

    public static synchronized AtomStandIn get() {
        if (instance == null) {
            try {
                File file = new File(System.getProperty("stubs.data", "stubs/data"), "atom/catalogue.json");
                instance = new AtomStandIn(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("atom catalogue not readable", e);
            }
        }
        return instance;
    }

    /** Forgets projects, session and registered view (between tests). */
    public static synchronized void reset() {
        instance = null;
    }

    private void addCategories(JsonArray list, String parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            categories.put(str(c, "Key"), c);
            if (parent != null) parents.put(str(c, "Key"), parent);
            addCategories(c.getAsJsonArray("Children"), str(c, "Key"));
        }
    }

    void post(Runnable r) {
        main.post(r);
    }

    // ---- catalogue -------------------------------------------------------------------------------------------

    void init(String apolloBaseUrl) {
        baseUrl = apolloBaseUrl == null ? "" : apolloBaseUrl;
        products.clear();
        for (JsonObject d : designs.values()) {
            for (JsonElement size : d.getAsJsonArray("Sizes")) {
                for (JsonElement o : d.getAsJsonArray("Orientations")) {
                    AtomApiSearchProduct p = product(d, size.getAsJsonArray(), o.getAsString());
                    products.put(p.Key, p);
                }
            }
        }
    }

    private AtomApiSearchProduct product(JsonObject d, JsonArray size, String orientation) {
        AtomApiSearchProduct p = new AtomApiSearchProduct();
        p.DesignCode = str(d, "DesignCode");
        p.Key = p.DesignCode + "-" + size.get(0).getAsString() + "-" + orientation;
        p.Name = str(d, "Name");
        p.Description = p.Name + " " + size.get(1).getAsString();
        p.Type = str(d, "Type");
        p.TypeCategory = str(d, "TypeCategory");
        p.StartPrice = size.get(2).getAsFloat();
        p.MinimumQuantity = data.getAsJsonObject("Merchandising").get("MinQuantity").getAsInt();
        p.ProductAssetUrl = str(data, "ThumbBase") + str(d, "Thumb");
        p.AttributeValues = new ArrayList<>();
        p.AttributeValues.add(attribute(str(d, "SizeAttribute"), size.get(0).getAsString(), size.get(1).getAsString()));
        p.AttributeValues.add(attribute("CardOrientation", orientation, orientation));
        p.Links = new LinkedHashMap<>();
        p.Links.put("self", baseUrl + "/products/" + p.Key);
        if (d.getAsJsonArray("Sizes").size() * d.getAsJsonArray("Orientations").size() > 1) {
            p.Links.put("sameDesignProducts", baseUrl + "/products?designCode=" + p.DesignCode);
        }
        p.Spreads = new ArrayList<>();
        for (JsonElement c : d.getAsJsonArray("Canvases")) {
            AtomApiProductSpread s = new AtomApiProductSpread();
            s.Name = str(c.getAsJsonObject(), "Name");
            s.Key = s.Name;
            s.DefaultThumbnailUrl = p.ProductAssetUrl;
            p.Spreads.add(s);
        }
        return p;
    }

    private static AtomApiSearchProductAttributeValue attribute(String key, String valueKey, String valueName) {
        AtomApiSearchProductAttributeValue a = new AtomApiSearchProductAttributeValue();
        a.Key = key;
        a.Name = key;
        a.ValueKey = valueKey;
        a.ValueName = valueName;
        return a;
    }

    /** The category a link names: ".../categories/<key>" or ".../categories/<key>/subcategories". */
    JsonObject categoryByLink(String link) {
        if (link == null) return null;
        String[] parts = link.split("/categories/");
        String key = parts[parts.length - 1].replace("/subcategories", "");
        return categories.get(key);
    }

    AtomApiCategory category(JsonObject c) {
        AtomApiCategory a = new AtomApiCategory();
        a.Key = str(c, "Key");
        a.Name = str(c, "Name");
        a.Description = str(c, "Description");
        a.Links = new LinkedHashMap<>();
        String self = baseUrl + "/categories/" + a.Key;
        a.Links.put("self", self);
        String parent = parents.get(a.Key);
        if (parent != null) {
            a.Links.put("parent", baseUrl + "/categories/" + parent);
            a.Links.put("sibligs", baseUrl + "/categories/" + parent + "/subcategories");
        }
        if (c.getAsJsonArray("Children") != null) {
            a.Links.put("subcategories", self + "/subcategories");
        }
        for (AtomApiSearchProduct p : products.values()) {
            if (inCategory(p, a.Key)) {
                a.Links.put("thumbnail", p.ProductAssetUrl);
                break;
            }
        }
        return a;
    }

    ArrayList<AtomApiCategory> children(JsonObject c) {
        ArrayList<AtomApiCategory> list = new ArrayList<>();
        if (c.getAsJsonArray("Children") != null) {
            for (JsonElement e : c.getAsJsonArray("Children")) {
                list.add(category(e.getAsJsonObject()));
            }
        }
        return list;
    }

    private boolean inCategory(AtomApiSearchProduct p, String categoryKey) {
        for (String key = str(designs.get(p.DesignCode), "Category"); key != null; key = parents.get(key)) {
            if (key.equalsIgnoreCase(categoryKey)) return true;
        }
        return false;
    }

    /**
     * "attr:value;attr:value": a product matches when it has each value under that attribute (an empty attribute
     * name matches the value under any attribute). Null, empty and "*" match everything.
     */
    static boolean matches(AtomApiSearchProduct p, String filter) {
        if (filter == null || filter.trim().isEmpty() || filter.trim().equals("*")) return true;
        for (String term : filter.split(";")) {
            int colon = term.indexOf(':');
            if (term.trim().isEmpty() || colon < 0) continue;
            String key = term.substring(0, colon).trim();
            String value = term.substring(colon + 1).trim().replace(".", "");
            boolean found = false;
            for (AtomApiSearchProductAttributeValue a : p.AttributeValues) {
                if ((key.isEmpty() || a.Key.equalsIgnoreCase(key)) && a.ValueKey.replace(".", "").equalsIgnoreCase(value)) {
                    found = true;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    static void sort(List<AtomApiSearchProduct> list, String sort) {
        if ("LowestPrice".equalsIgnoreCase(sort)) {
            Collections.sort(list, (a, b) -> Float.compare(a.StartPrice, b.StartPrice));
        } else if ("Newest".equalsIgnoreCase(sort)) {
            Collections.reverse(list);
        }
    }

    /** One product per design (its first variant that matches), a page of them. page is 1-based. */
    AtomApiSearchProductResult search(String categoryKey, String filter, String sort, int pageSize, int page) {
        Map<String, AtomApiSearchProduct> byDesign = new LinkedHashMap<>();
        for (AtomApiSearchProduct p : products.values()) {
            if (inCategory(p, categoryKey) && matches(p, filter) && !byDesign.containsKey(p.DesignCode)) {
                byDesign.put(p.DesignCode, p);
            }
        }
        List<AtomApiSearchProduct> all = new ArrayList<>(byDesign.values());
        sort(all, sort);
        int size = Math.max(pageSize, 1);
        int current = Math.max(page, 1);
        AtomApiSearchProductResult r = new AtomApiSearchProductResult();
        r.TotalCount = all.size();
        r.PageCount = (all.size() + size - 1) / size;
        r.CurrentPage = current;
        r.Products = new ArrayList<>(all.subList(Math.min((current - 1) * size, all.size()), Math.min(current * size, all.size())));
        return r;
    }

    ArrayList<AtomApiSearchProduct> sameDesign(String designCode, String type, String filter, String sort) {
        ArrayList<AtomApiSearchProduct> list = new ArrayList<>();
        for (AtomApiSearchProduct p : products.values()) {
            if (p.DesignCode.equalsIgnoreCase(designCode) && (type == null || type.equalsIgnoreCase(p.Type)) && matches(p, filter)) {
                list.add(p);
            }
        }
        sort(list, sort);
        return list;
    }

    AtomApiSearchProduct productByKey(String key) {
        return key == null ? null : products.get(key);
    }

    AtomApiProduct productDetails(AtomApiSearchProduct p) {
        JsonObject d = designs.get(p.DesignCode);
        AtomApiProduct a = new AtomApiProduct();
        a.ProductKey = p.Key;
        a.ProductCode = p.Key;
        a.DesignCode = p.DesignCode;
        a.ProductType = p.Type;
        a.ProductTypeCategory = p.TypeCategory;
        a.LocalizedName = p.Name;
        a.LocalizedDescription = p.Description;
        a.ProductAssetUrl = p.ProductAssetUrl;
        a.Size = p.AttributeValues.get(0).ValueName;
        a.Orientation = p.AttributeValues.get(1).ValueKey;
        a.Spreads = p.Spreads;
        a.Links = p.Links;
        a.IsCustomizable = true;
        a.ProductOptions = options(d);
        a.ColorThemes = new ArrayList<>();
        for (String key : variationKeys(d)) {
            AtomApiProductColorTheme t = new AtomApiProductColorTheme();
            t.Key = key;
            t.ColorSwatch = swatch(d, key);
            a.ColorThemes.add(t);
        }
        JsonObject m = data.getAsJsonObject("Merchandising");
        AtomApiProductMerchandisingSpec spec = new AtomApiProductMerchandisingSpec();
        spec.MinQuantity = m.get("MinQuantity").getAsInt();
        spec.MaxQuantity = m.get("MaxQuantity").getAsInt();
        spec.Incremental = m.get("Incremental").getAsInt();
        spec.PackageSize = m.get("PackageSize").getAsInt();
        spec.InitialPackageSize = m.has("InitialPackageSize") ? m.get("InitialPackageSize").getAsInt() : null;
        spec.CustomQuantities = new ArrayList<>();
        for (JsonElement q : m.getAsJsonArray("CustomQuantities")) {
            spec.CustomQuantities.add(q.getAsInt());
        }
        a.MerchandisingSpec = spec;
        return a;
    }

    static ArrayList<String> variationKeys(JsonObject design) {
        ArrayList<String> keys = new ArrayList<>();
        JsonObject v = design.getAsJsonObject("Variations");
        if (v != null) {
            for (JsonElement e : v.getAsJsonArray("Keys")) {
                keys.add(e.getAsJsonArray().get(0).getAsString());
            }
        }
        return keys;
    }

    static AtomColorSwatch swatch(JsonObject design, String key) {
        JsonObject v = design.getAsJsonObject("Variations");
        if (v == null) return null;
        for (JsonElement e : v.getAsJsonArray("Keys")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(key)) {
                AtomColorSwatch s = new AtomColorSwatch();
                s.HtmlColorCode = e.getAsJsonArray().get(1).getAsString();
                int c = Color.parseColor(s.HtmlColorCode);
                s.A = Color.alpha(c);
                s.R = Color.red(c);
                s.G = Color.green(c);
                s.B = Color.blue(c);
                return s;
            }
        }
        return null;
    }

    static ArrayList<AtomProductOption> options(JsonObject design) {
        ArrayList<AtomProductOption> list = new ArrayList<>();
        if (design.getAsJsonArray("Options") == null) return list;
        for (JsonElement e : design.getAsJsonArray("Options")) {
            JsonObject o = e.getAsJsonObject();
            AtomProductOption option = new AtomProductOption();
            option.Key = str(o, "Key");
            option.Name = str(o, "Name");
            option.IsDesignOption = true;
            option.Values = new ArrayList<>();
            for (JsonElement v : o.getAsJsonArray("Values")) {
                AtomProductOptionValue value = new AtomProductOptionValue();
                value.Key = v.getAsJsonArray().get(0).getAsString();
                value.Name = v.getAsJsonArray().get(1).getAsString();
                value.Description = value.Name;
                option.Values.add(value);
            }
            list.add(option);
        }
        return list;
    }

    // ---- projects --------------------------------------------------------------------------------------------

    JsonObject font() {
        return data.getAsJsonObject("Fonts");
    }

    /** A new project of the product; texts and images of the project it replaces carry over element by element. */
    Project create(AtomApiSearchProduct p, String name, Project from) {
        Project pr = new Project();
        pr.key = "project-" + nextProjectId++;
        pr.name = name;
        pr.product = p;
        pr.design = designs.get(p.DesignCode);
        float size = font().get("Default").getAsFloat();
        int c = 0;
        for (JsonElement ce : pr.design.getAsJsonArray("Canvases")) {
            String canvasKey = "canvas-" + c++;
            pr.canvasNames.put(canvasKey, str(ce.getAsJsonObject(), "Name"));
            int n = 0;
            for (JsonElement ee : ce.getAsJsonObject().getAsJsonArray("Elements")) {
                JsonObject eo = ee.getAsJsonObject();
                Element el = new Element();
                el.key = canvasKey + "-element-" + n++;
                el.canvas = canvasKey;
                el.type = str(eo, "Type");
                el.placeholder = str(eo, "Text");
                el.maxChars = eo.has("MaxChars") ? eo.get("MaxChars").getAsInt() : 40;
                el.textSize = size;
                Element old = from == null ? null : from.elements.get(el.key);
                if (old != null && old.type.equals(el.type)) {
                    el.text = old.text;
                    el.textSize = old.textSize;
                    el.imageUrl = old.imageUrl;
                    el.imageWidth = old.imageWidth;
                    el.imageHeight = old.imageHeight;
                    el.rotation = old.rotation;
                }
                pr.elements.put(el.key, el);
            }
        }
        pr.currentCanvas = pr.canvasNames.keySet().iterator().next();
        ArrayList<String> variations = variationKeys(pr.design);
        pr.variation = variations.isEmpty() ? "" : variations.get(0);
        if (from != null && variations.contains(from.variation)) pr.variation = from.variation;
        for (AtomProductOption o : options(pr.design)) {
            String kept = from == null ? null : from.options.get(o.Key);
            pr.options.put(o.Key, kept != null ? kept : o.Values.get(0).Key);
        }
        pr.dirty = from != null && from.dirty;
        return pr;
    }

    void save() {
        project.dirty = false;
        saved.put(project.key, project.copy());
    }

    boolean isSaved(String projectKey) {
        return saved.containsKey(projectKey);
    }

    Project saved(String projectKey) {
        Project p = saved.get(projectKey);
        return p == null ? null : p.copy();
    }

    /** The project service puts a saved project into the signed-in account's cart, on the photo API's host (apollo-root). */
    void addToCart(Project p, int quantity, AtomCallbacks.AddProjectToCartCallback callback) {
        JsonObject item = new JsonObject();
        item.addProperty("ProjectKey", p.key);
        item.addProperty("ProductKey", p.product.Key);
        item.addProperty("Name", p.product.Description);
        item.addProperty("TypeCategory", p.product.TypeCategory);
        item.addProperty("Price", p.product.StartPrice);
        item.addProperty("Quantity", quantity);
        String token = accessToken;
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/cart-items").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                if (token != null) c.setRequestProperty("Authorization", token);
                c.getOutputStream().write(item.toString().getBytes(StandardCharsets.UTF_8));
                int status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                java.util.Scanner answer = new java.util.Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8");
                String body = answer.useDelimiter("\\A").hasNext() ? answer.next() : "";
                post(() -> {
                    if (status < 300) callback.onSuccess();
                    else callback.onFailure(20000 + status, body);
                });
            } catch (IOException e) {
                post(() -> callback.onFailure(30007, "{\"message\":\"The project service could not be reached.\"}"));
            }
        }, "atom-cart").start();
    }

    /** Minimum pixels for the product's size ("8x10" inches) at the catalogue's pixels per inch; null when unknown. */
    int[] minimumPixels() {
        String size = project.product.AttributeValues.get(0).ValueName.toLowerCase().replace(" ", "");
        String[] wh = size.split("x");
        if (wh.length < 2) return null;
        try {
            int ppi = data.get("PixelsPerInch").getAsInt();
            return new int[]{(int) (Float.parseFloat(wh[0]) * ppi), (int) (Float.parseFloat(wh[1]) * ppi)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    boolean tooSmall(int width, int height) {
        int[] min = minimumPixels();
        if (min == null || width <= 0 || height <= 0) return false;
        return Math.min(width, height) < Math.min(min[0], min[1]) || Math.max(width, height) < Math.max(min[0], min[1]);
    }

    static final class Element {
        String key, canvas, type, placeholder, text, imageUrl;
        int maxChars, imageWidth, imageHeight, rotation;
        float textSize;

        boolean isImage() {
            return "Image".equalsIgnoreCase(type);
        }

        /** Not written, emptied or written back to the sample text: the customer's own text is still wanted. */
        boolean hasSampleText() {
            return text == null || text.isEmpty() || text.equals(placeholder);
        }

        boolean overflowed() {
            String shown = text != null ? text : placeholder;
            return shown != null && shown.length() * textSize > maxChars * AtomStandIn.get().font().get("Default").getAsFloat();
        }

        Element copy() {
            Element e = new Element();
            e.key = key; e.canvas = canvas; e.type = type; e.placeholder = placeholder; e.text = text; e.imageUrl = imageUrl;
            e.maxChars = maxChars; e.imageWidth = imageWidth; e.imageHeight = imageHeight; e.rotation = rotation; e.textSize = textSize;
            return e;
        }
    }

    static final class Project {
        String key, name, currentCanvas, currentElement = "", variation;
        AtomApiSearchProduct product;
        JsonObject design;
        boolean dirty;
        final LinkedHashMap<String, String> canvasNames = new LinkedHashMap<>();
        final LinkedHashMap<String, Element> elements = new LinkedHashMap<>();
        final Map<String, String> options = new HashMap<>();

        Project copy() {
            Project p = new Project();
            p.key = key; p.name = name; p.currentCanvas = currentCanvas; p.currentElement = currentElement;
            p.variation = variation; p.product = product; p.design = design; p.dirty = dirty;
            p.canvasNames.putAll(canvasNames);
            for (Element e : elements.values()) p.elements.put(e.key, e.copy());
            p.options.putAll(options);
            return p;
        }

        List<Element> onCanvas(String canvas) {
            List<Element> list = new ArrayList<>();
            for (Element e : elements.values()) if (e.canvas.equals(canvas)) list.add(e);
            return list;
        }

        LinkedHashMap<String, AtomValidation> validate() {
            LinkedHashMap<String, AtomValidation> map = new LinkedHashMap<>();
            for (Element e : elements.values()) {
                if (e.isImage()) {
                    boolean lowRes = e.imageUrl != null && AtomStandIn.get().tooSmall(e.imageWidth, e.imageHeight);
                    if (e.imageUrl == null || lowRes) {
                        AtomValidationImage v = new AtomValidationImage();
                        v.CanvasKey = e.canvas;
                        v.HasMissingImage = e.imageUrl == null;
                        v.HasResolutionWarning = lowRes;
                        map.put(e.key, v);
                    }
                } else if (e.hasSampleText() || e.overflowed()) {
                    AtomValidationText v = new AtomValidationText();
                    v.CanvasKey = e.canvas;
                    v.HasDefault = e.hasSampleText();
                    v.HasOverflowed = e.overflowed();
                    map.put(e.key, v);
                }
            }
            return map;
        }

        LinkedHashMap<String, AtomThumbnail> thumbnails() {
            LinkedHashMap<String, AtomThumbnail> map = new LinkedHashMap<>();
            for (String canvas : canvasNames.keySet()) {
                AtomThumbnail t = new AtomThumbnail();
                t.LoResUrl = product.ProductAssetUrl;
                for (Element e : onCanvas(canvas)) {
                    if (e.imageUrl != null) {
                        t.LoResUrl = e.imageUrl;
                        break;
                    }
                }
                t.HighResUrl = t.LoResUrl;
                map.put(canvas, t);
            }
            return map;
        }
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
