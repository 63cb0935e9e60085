/*
 * Loads a skin definition from the app asset pni_skin.json and holds it in one shared instance so
 * views can look up per-control, color and font settings by id. loadSkin reads the whole asset,
 * parses it as a JSON object and fills three lists plus three fallback ids, then reports through a
 * LoadSkinCallback. Parsing sets the fallbacks before the controls because each SkinStateVo built
 * during control parsing copies missing ids from this same instance. Lookups scan the lists
 * linearly and return null when nothing matches, including before any load.
 */
package com.selneza.android.photo.ui.skin;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinFontVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PniSkinner {
    private static PniSkinner instance;
    /**
     * Parsed sections, replaced wholesale on each parse; they start empty so lookups before a load
     * return null.
     */
    private List<SkinControlVo> controls;
    private List<SkinColorVo> colors;
    private List<SkinFontVo> fonts;

    /**
     * Last callback passed to loadSkin; each call replaces the previous one, and onSkinLoaded
     * reports to it.
     */
    private LoadSkinCallback loadSkinCallback;

    /**
     * Fallback ids from the "fallback" object, copied by SkinStateVo into states that omit their
     * own ids.
     */
    private String defaultForegroundColodId;
    private String defaultBackgroundColorId;
    private String defaultFontId;
    /**
     * Becomes true only after every section parses, so a failed read or a parse exception leaves
     * it false and a later loadSkin retries.
     */
    private boolean isLoaded = false;


    // singleton
    private PniSkinner() {
    }

    /**
     * Creates the instance on first use and seeds the lists empty, so lookups work before a load
     * and simply find nothing.
     */
    public static PniSkinner getInstance() {
        if (instance == null) {
            instance = new PniSkinner();
            instance.controls = new ArrayList<>();
            instance.colors = new ArrayList<>();
            instance.fonts = new ArrayList<>();
        }

        return instance;
    }

    private void onSkinLoaded() {
        if (loadSkinCallback != null) {
            loadSkinCallback.onLoadSuccess();
        }
    }

    /**
     * When already loaded, it skips the asset and reports success at once. Otherwise it reads the
     * asset into a buffer sized by available(), decodes it as UTF-8 and parses it; an IOException
     * reports onLoadFailure and returns with isLoaded still false.
     */
    public void loadSkin(Context context, LoadSkinCallback loadSkinCallback) {
        this.loadSkinCallback = loadSkinCallback;

        if (isLoaded) {
            // the skin is already loaded
            onSkinLoaded();
            return;
        }

        String json = null;

        try {
            InputStream is = context.getAssets().open("pni_skin.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            if (loadSkinCallback != null) {
                loadSkinCallback.onLoadFailure();
            }

            ex.printStackTrace();
            return;
        }

        // A failed open or read has already reported failure and returned from the catch above.
        if (json == null) {
            if (loadSkinCallback != null) {
                loadSkinCallback.onLoadFailure();
            }
        } else {
            parseSkinJson(json);
            onSkinLoaded();
        }
    }


    private boolean isLoaded() {
        return isLoaded;
    }

    /**
     * The root must be a JSON object or the cast throws; exceptions here reach loadSkin's caller.
     * setDefaults runs first so state entries parsed inside setControls can pick up the fallback
     * ids.
     */
    private void parseSkinJson(String skinJson) {
        JsonElement jelement = new JsonParser().parse(skinJson);
        JsonObject jobject = (JsonObject) jelement;

        setDefaults(jobject);
        setControls(jobject);
        setColorThemes(jobject);
        setFontThemes(jobject);
        isLoaded = true;
    }

    /**
     * Each fallback key is optional; an absent key keeps the field's previous value, which is null
     * on a first load.
     */
    private void setDefaults(JsonObject jobject) {
        if (jobject != null && jobject.has("fallback")) {
            JsonObject jobj = jobject.get("fallback").getAsJsonObject();

            if (jobj.has("backgroundColorId")) {
                defaultBackgroundColorId = jobj.get("backgroundColorId").getAsString();
            }

            if (jobj.has("foregroundColorId")) {
                defaultForegroundColodId = jobj.get("foregroundColorId").getAsString();
            }

            if (jobj.has("fontId")) {
                defaultFontId = jobj.get("fontId").getAsString();
            }
        }
    }

    /**
     * A missing "controls" key yields an empty list, so lookups return null instead of failing;
     * the color and font setters below follow the same rule.
     */
    private void setControls(JsonObject jobject) {
        if (jobject != null) {
            if (jobject.has("controls")) {
                controls = SkinControlVo.fromJsonArray(jobject.get("controls").getAsJsonArray());
            } else {
                controls = new ArrayList<>();
            }
        }
    }

    private void setColorThemes(JsonObject jobject) {
        if (jobject != null) {
            if (jobject.has("colorThemes")) {
                colors = SkinColorVo.fromJsonArray(jobject.get("colorThemes").getAsJsonArray());
            } else {
                colors = new ArrayList<>();
            }
        }
    }

    private void setFontThemes(JsonObject jobject) {
        if (jobject != null) {
            if (jobject.has("fontThemes")) {
                fonts = SkinFontVo.fromJsonArray(jobject.get("fontThemes").getAsJsonArray());
            } else {
                fonts = new ArrayList<>();
            }
        }
    }

    /**
     * Returns the first control whose id equals controlId, so with duplicate ids the earliest
     * entry in the JSON wins; null when none matches.
     */
    public SkinControlVo getSkinControlVo(String controlId) {
        for (SkinControlVo controlVo : controls) {
            if (controlVo.getId().equals(controlId)) {
                return controlVo;
            }
        }

        return null;
    }

    public SkinColorVo getColorVoById(String colorId) {
        for (SkinColorVo colorVo: colors) {
            if (colorVo.getId().equals(colorId)) {
                return colorVo;
            }
        }

        return null;
    }

    public SkinFontVo getSkinFontVo(String fontId) {
        for (SkinFontVo fontVo: fonts) {
            if (fontVo.getId().equals(fontId)) {
                return fontVo;
            }
        }

        return null;
    }

    /**
     * Prefers the font with id "nav" and falls back to the default font id; null when neither
     * exists.
     */
    public SkinFontVo getActionBarFont() {
        SkinFontVo font = getSkinFontVo("nav");

        if (font == null) {
            font = getSkinFontVo(getDefaultFontId());
        }

        return font;
    }

    public List<SkinControlVo> getControls() {
        return controls;
    }

    public String getDefaultFontId() {
        return defaultFontId;
    }

    public String getDefaultForegroundColodId() {
        return defaultForegroundColodId;
    }

    public String getDefaultBackgroundColorId() {
        return defaultBackgroundColorId;
    }

    /**
     * Receives the result of loadSkin; exactly one of the two methods runs per call that returns
     * normally.
     */
    public static abstract class LoadSkinCallback {

        public abstract void onLoadSuccess();

        public abstract void onLoadFailure();

    }
}
