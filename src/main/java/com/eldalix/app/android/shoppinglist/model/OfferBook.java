/*
 * Maps a coupon book between its JSON feed, its SQLite row and the values the UI shows.
 * ParseDefinition copies feed fields into the model and then calls the model's own parse, which
 * saves each nested department and rewrites the start and end dates into the stored form. Adapter
 * binds and reads the 18 columns in one fixed order, and Table maps column names to DBFlow
 * properties. The model's getters then derive values from the saved fields: parsed dates, a cached
 * date range, CSS picked by language and type, HTML with terms or CSS placed at marker tokens, and
 * image URLs with a base URL added.
 */
package com.eldalix.app.android.shoppinglist.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldalix.app.android.config.AppOptionsProvider;
import com.eldalix.app.android.time.DateRange;
import com.eldalix.app.android.utils.DateUtils;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.ParseListener;
import com.raizlabs.android.parser.Parser;
import com.raizlabs.android.parser.ParserHolder;
import com.raizlabs.android.parser.ParserUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model representing a book of coupons
 */
public class OfferBook extends BaseModel implements ParseListener {

    /**
     * The format used to parse dates in the coupon book
     */
    public static final SimpleDateFormat FORMAT_COUPON_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Enum for listing the possible types of CSS
     */
    public enum CSSType {
        /**
         * Each constant holds the key used to look up its CSS string inside one language's object
         * in cssStyles, for example COUPON_LIST reads the "couponListCSS" entry.
         */
        COUPON_DETAIL_HEADER("couponDetailHeaderCSS"),
        COUPON_LIST("couponListCSS"),
        SHOPPING_LIST("shoppingListCSS"),
        COUPON_DETAIL_BODY("couponDetailBodyCSS");

        /**
         * Inner JSON key for this type, passed to JSONObject.getString by
         * getCssStringForLanguageAndType.
         */
        private final String key;

        CSSType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Injects a CSS string into an HTML String (if it can be)
         *
         * @param htmlString The html string to inject the CSS into
         * @param language   The language to retrieve the CSS for
         * @param model      The coupon book model object containing the CSS
         * @return The resulting HTML string (will be the same if CSS could not be injected)
         */
        public String injectCss(String htmlString, String language, OfferBook model) {
            // A null model returns the HTML unchanged. A non-null model with a null htmlString
            // would fail at indexOf, so callers pass real HTML whenever they pass a model.
            if (model != null) {
                // Only the first occurrence of the marker is used, and the marker is kept in the
                // output rather than replaced.
                final int index = htmlString.indexOf(".mobileCSS{}");
                if (index >= 0) {
                    // Text before the marker; the CSS goes between this and the marker. For
                    // example, "a.mobileCSS{}b" with CSS "X" becomes "aX.mobileCSS{}b".
                    final String result = htmlString.substring(0, index);
                    final String cssString = model.getCssStringForLanguageAndType(language, this);
                    // A missing CSS entry for this language and type gives null, and then the
                    // original HTML is returned untouched instead of inserting the text "null".
                    return cssString == null ? htmlString : result + cssString + htmlString.substring(index);
                }
            }
            // Reached when the model is null or the marker is absent.
            return htmlString;
        }
    }

    /**
     * Lazy cache filled by getDepartments from the relation table. It is not a column, so saving
     * or loading the row never touches it, and once filled it is never reloaded for this instance.
     */
    private List<OfferDepartment> departments;

    /**
     * DBFlow adapter for this table. The column order in getAllColumnProperties, the insert query,
     * the bind indices and the creation query must all agree, so adding or moving a column means
     * changing all of them together.
     */
    public static final class Adapter extends ModelAdapter<OfferBook> {
        /**
         * Converts cssStyles between JSONObject and the TEXT stored in the cssStyles column, both
         * when binding and when loading from a cursor.
         */
        private final JSONConverter jsonConverter;

        public Adapter(DatabaseHolder holder, DatabaseDefinition definition) {
            super(definition);
            // The converter is looked up from the holder by the JSONObject class and cast to
            // JSONConverter, so the holder must have that converter registered before this adapter
            // is built.
            jsonConverter = (JSONConverter) holder.getTypeConverterForClass(JSONObject.class);
        }

        @Override
        public final Class<OfferBook> getModelClass() {
            return OfferBook.class;
        }

        @Override
        public final String getTableName() {
            return "`OfferBook`";
        }

        @Override
        public final IProperty[] getAllColumnProperties() {
            return Table.getAllColumnProperties();
        }

        /**
         * Every column is written on every call, with an explicit SQL NULL for null fields, so an
         * update through ContentValues clears columns whose field is null instead of keeping old
         * values.
         */
        @Override
        public final void bindToInsertValues(ContentValues values, OfferBook model) {
            if (model.id != null) {
                values.put(Table.id.getCursorKey(), model.id);
            } else {
                values.putNull(Table.id.getCursorKey());
            }
            if (model.couponBookLanguage != null) {
                values.put(Table.couponBookLanguage.getCursorKey(), model.couponBookLanguage);
            } else {
                values.putNull(Table.couponBookLanguage.getCursorKey());
            }
            if (model.title != null) {
                values.put(Table.title.getCursorKey(), model.title);
            } else {
                values.putNull(Table.title.getCursorKey());
            }
            if (model.startDate != null) {
                values.put(Table.startDate.getCursorKey(), model.startDate);
            } else {
                values.putNull(Table.startDate.getCursorKey());
            }
            if (model.lowerHeader != null) {
                values.put(Table.lowerHeader.getCursorKey(), model.lowerHeader);
            } else {
                values.putNull(Table.lowerHeader.getCursorKey());
            }
            if (model.titleColor != null) {
                values.put(Table.titleColor.getCursorKey(), model.titleColor);
            } else {
                values.putNull(Table.titleColor.getCursorKey());
            }
            if (model.endDate != null) {
                values.put(Table.endDate.getCursorKey(), model.endDate);
            } else {
                values.putNull(Table.endDate.getCursorKey());
            }
            // Boolean columns are stored as INTEGER 1 or 0; loadFromCursor turns them back with ==
            // 1.
            values.put(Table.hideContentBeforeStartDate.getCursorKey(), model.hideContentBeforeStartDate ? 1 : 0);
            if (model.lowerDetail != null) {
                values.put(Table.lowerDetail.getCursorKey(), model.lowerDetail);
            } else {
                values.putNull(Table.lowerDetail.getCursorKey());
            }
            if (model.couponBookTitleShadowColor != null) {
                values.put(Table.couponBookTitleShadowColor.getCursorKey(), model.couponBookTitleShadowColor);
            } else {
                values.putNull(Table.couponBookTitleShadowColor.getCursorKey());
            }
            if (model.termsAndConditions != null) {
                values.put(Table.termsAndConditions.getCursorKey(), model.termsAndConditions);
            } else {
                values.putNull(Table.termsAndConditions.getCursorKey());
            }
            values.put(Table.hideExpirationMessage.getCursorKey(), model.hideExpirationMessage ? 1 : 0);
            if (model.backgroundImageName != null) {
                values.put(Table.backgroundImageName.getCursorKey(), model.backgroundImageName);
            } else {
                values.putNull(Table.backgroundImageName.getCursorKey());
            }
            if (model.foregroundImageName != null) {
                values.put(Table.foregroundImageName.getCursorKey(), model.foregroundImageName);
            } else {
                values.putNull(Table.foregroundImageName.getCursorKey());
            }
            if (model.proofRequiredImageName != null) {
                values.put(Table.proofRequiredImageName.getCursorKey(), model.proofRequiredImageName);
            } else {
                values.putNull(Table.proofRequiredImageName.getCursorKey());
            }
            if (model.buyOnlineImageName != null) {
                values.put(Table.buyOnlineImageName.getCursorKey(), model.buyOnlineImageName);
            } else {
                values.putNull(Table.buyOnlineImageName.getCursorKey());
            }
            // The JSON object is stored in serialized form; a null model value or a null
            // conversion result both become SQL NULL.
            final String toStringSrccssStyles = (model.cssStyles != null ? jsonConverter.getDBValue(model.cssStyles) : null);
            if (toStringSrccssStyles != null) {
                values.put(Table.cssStyles.getCursorKey(), toStringSrccssStyles);
            } else {
                values.putNull(Table.cssStyles.getCursorKey());
            }
            if (model.adaDescription != null) {
                values.put(Table.adaDescription.getCursorKey(), model.adaDescription);
            } else {
                values.putNull(Table.adaDescription.getCursorKey());
            }
        }

        @Override
        public final void bindToContentValues(ContentValues values, OfferBook model) {
            bindToInsertValues(values, model);
        }

        /**
         * Placeholders are numbered from start + 1 in the same order as the column list in
         * getInsertStatementQuery; for example, with start 0 the id binds to placeholder 1 and
         * adaDescription to placeholder 18.
         */
        @Override
        public final void bindToInsertStatement(DatabaseStatement statement, OfferBook model, int start) {
            if (model.id != null) {
                statement.bindString(start + 1, model.id);
            } else {
                statement.bindNull(start + 1);
            }
            if (model.couponBookLanguage != null) {
                statement.bindString(start + 2, model.couponBookLanguage);
            } else {
                statement.bindNull(start + 2);
            }
            if (model.title != null) {
                statement.bindString(start + 3, model.title);
            } else {
                statement.bindNull(start + 3);
            }
            if (model.startDate != null) {
                statement.bindString(start + 4, model.startDate);
            } else {
                statement.bindNull(start + 4);
            }
            if (model.lowerHeader != null) {
                statement.bindString(start + 5, model.lowerHeader);
            } else {
                statement.bindNull(start + 5);
            }
            if (model.titleColor != null) {
                statement.bindString(start + 6, model.titleColor);
            } else {
                statement.bindNull(start + 6);
            }
            if (model.endDate != null) {
                statement.bindString(start + 7, model.endDate);
            } else {
                statement.bindNull(start + 7);
            }
            // Placeholder 8 matches hideContentBeforeStartDate, the eighth column in the insert
            // column list; it is stored as 1 or 0.
            statement.bindLong(start + 8, model.hideContentBeforeStartDate ? 1L : 0L);
            if (model.lowerDetail != null) {
                statement.bindString(start + 9, model.lowerDetail);
            } else {
                statement.bindNull(start + 9);
            }
            if (model.couponBookTitleShadowColor != null) {
                statement.bindString(start + 10, model.couponBookTitleShadowColor);
            } else {
                statement.bindNull(start + 10);
            }
            if (model.termsAndConditions != null) {
                statement.bindString(start + 11, model.termsAndConditions);
            } else {
                statement.bindNull(start + 11);
            }
            statement.bindLong(start + 12, model.hideExpirationMessage ? 1L : 0L);
            if (model.backgroundImageName != null) {
                statement.bindString(start + 13, model.backgroundImageName);
            } else {
                statement.bindNull(start + 13);
            }
            if (model.foregroundImageName != null) {
                statement.bindString(start + 14, model.foregroundImageName);
            } else {
                statement.bindNull(start + 14);
            }
            if (model.proofRequiredImageName != null) {
                statement.bindString(start + 15, model.proofRequiredImageName);
            } else {
                statement.bindNull(start + 15);
            }
            if (model.buyOnlineImageName != null) {
                statement.bindString(start + 16, model.buyOnlineImageName);
            } else {
                statement.bindNull(start + 16);
            }
            // Same serialization as in bindToInsertValues, so statement and ContentValues paths
            // store identical text.
            final String toStringSrccssStyles = (model.cssStyles != null ? jsonConverter.getDBValue(model.cssStyles) : null);
            if (toStringSrccssStyles != null) {
                statement.bindString(start + 17, toStringSrccssStyles);
            } else {
                statement.bindNull(start + 17);
            }
            if (model.adaDescription != null) {
                statement.bindString(start + 18, model.adaDescription);
            } else {
                statement.bindNull(start + 18);
            }
        }

        @Override
        public final void bindToStatement(DatabaseStatement statement, OfferBook model) {
            // Whole-row statements start binding at index 0, so placeholders 1 through 18 are
            // used.
            bindToInsertStatement(statement, model, 0);
        }

        @Override
        public final String getInsertStatementQuery() {
            // INSERT OR REPLACE on the primary key id means saving a book whose id already exists
            // overwrites that row instead of failing.
            return "INSERT OR REPLACE INTO `OfferBook`(`id`,`couponBookLanguage`,`title`,`startDate`,`lowerHeader`,`titleColor`,`endDate`,`hideContentBeforeStartDate`,`lowerDetail`,`couponBookTitleShadowColor`,`termsAndConditions`,`hideExpirationMessage`,`backgroundImageName`,`foregroundImageName`,`proofRequiredImageName`,`buyOnlineImageName`,`cssStyles`,`adaDescription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public final String getCompiledStatementQuery() {
            return "INSERT OR REPLACE INTO `OfferBook`(`id`,`couponBookLanguage`,`title`,`startDate`,`lowerHeader`,`titleColor`,`endDate`,`hideContentBeforeStartDate`,`lowerDetail`,`couponBookTitleShadowColor`,`termsAndConditions`,`hideExpirationMessage`,`backgroundImageName`,`foregroundImageName`,`proofRequiredImageName`,`buyOnlineImageName`,`cssStyles`,`adaDescription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        /**
         * Only id is the primary key. Both boolean flags are INTEGER columns, and cssStyles is
         * TEXT holding serialized JSON.
         */
        @Override
        public final String getCreationQuery() {
            return "CREATE TABLE IF NOT EXISTS `OfferBook`(`id` TEXT,`couponBookLanguage` TEXT,`title` TEXT,`startDate` TEXT,`lowerHeader` TEXT,`titleColor` TEXT,`endDate` TEXT,`hideContentBeforeStartDate` INTEGER,`lowerDetail` TEXT,`couponBookTitleShadowColor` TEXT,`termsAndConditions` TEXT,`hideExpirationMessage` INTEGER,`backgroundImageName` TEXT,`foregroundImageName` TEXT,`proofRequiredImageName` TEXT,`buyOnlineImageName` TEXT,`cssStyles` TEXT,`adaDescription` TEXT, PRIMARY KEY(`id`));";
        }

        /**
         * Each column is looked up by name, so a cursor holding only some columns still loads. Any
         * missing or NULL column resets that field to null, or to false for the two flags, which
         * overwrites earlier values on a reused instance.
         */
        @Override
        public final void loadFromCursor(Cursor cursor, OfferBook model) {
            {
                final int index = cursor.getColumnIndex("id");
                // getColumnIndex returns -1 for a column the cursor does not contain; that case is
                // treated the same as a stored NULL.
                if (index != -1 && !cursor.isNull(index)) {
                    model.id = cursor.getString(index);
                } else {
                    model.id = null;
                }
                final int index1 = cursor.getColumnIndex("couponBookLanguage");
                if (index1 != -1 && !cursor.isNull(index1)) {
                    model.couponBookLanguage = cursor.getString(index1);
                } else {
                    model.couponBookLanguage = null;
                }
                final int index2 = cursor.getColumnIndex("title");
                if (index2 != -1 && !cursor.isNull(index2)) {
                    model.title = cursor.getString(index2);
                } else {
                    model.title = null;
                }
                final int index3 = cursor.getColumnIndex("startDate");
                if (index3 != -1 && !cursor.isNull(index3)) {
                    model.startDate = cursor.getString(index3);
                } else {
                    model.startDate = null;
                }
                final int index4 = cursor.getColumnIndex("lowerHeader");
                if (index4 != -1 && !cursor.isNull(index4)) {
                    model.lowerHeader = cursor.getString(index4);
                } else {
                    model.lowerHeader = null;
                }
                final int index5 = cursor.getColumnIndex("titleColor");
                if (index5 != -1 && !cursor.isNull(index5)) {
                    model.titleColor = cursor.getString(index5);
                } else {
                    model.titleColor = null;
                }
                final int index6 = cursor.getColumnIndex("endDate");
                if (index6 != -1 && !cursor.isNull(index6)) {
                    model.endDate = cursor.getString(index6);
                } else {
                    model.endDate = null;
                }
                final int index7 = cursor.getColumnIndex("hideContentBeforeStartDate");
                if (index7 != -1 && !cursor.isNull(index7)) {
                    // Any stored value other than 1, such as 0 or 2, reads back as false.
                    model.hideContentBeforeStartDate = cursor.getInt(index7) == 1;
                } else {
                    model.hideContentBeforeStartDate = false;
                }
                final int index8 = cursor.getColumnIndex("lowerDetail");
                if (index8 != -1 && !cursor.isNull(index8)) {
                    model.lowerDetail = cursor.getString(index8);
                } else {
                    model.lowerDetail = null;
                }
                final int index9 = cursor.getColumnIndex("couponBookTitleShadowColor");
                if (index9 != -1 && !cursor.isNull(index9)) {
                    model.couponBookTitleShadowColor = cursor.getString(index9);
                } else {
                    model.couponBookTitleShadowColor = null;
                }
                final int index10 = cursor.getColumnIndex("termsAndConditions");
                if (index10 != -1 && !cursor.isNull(index10)) {
                    model.termsAndConditions = cursor.getString(index10);
                } else {
                    model.termsAndConditions = null;
                }
                final int index11 = cursor.getColumnIndex("hideExpirationMessage");
                if (index11 != -1 && !cursor.isNull(index11)) {
                    model.hideExpirationMessage = cursor.getInt(index11) == 1;
                } else {
                    model.hideExpirationMessage = false;
                }
                final int index12 = cursor.getColumnIndex("backgroundImageName");
                if (index12 != -1 && !cursor.isNull(index12)) {
                    model.backgroundImageName = cursor.getString(index12);
                } else {
                    model.backgroundImageName = null;
                }
                final int index13 = cursor.getColumnIndex("foregroundImageName");
                if (index13 != -1 && !cursor.isNull(index13)) {
                    model.foregroundImageName = cursor.getString(index13);
                } else {
                    model.foregroundImageName = null;
                }
                final int index14 = cursor.getColumnIndex("proofRequiredImageName");
                if (index14 != -1 && !cursor.isNull(index14)) {
                    model.proofRequiredImageName = cursor.getString(index14);
                } else {
                    model.proofRequiredImageName = null;
                }
                final int index15 = cursor.getColumnIndex("buyOnlineImageName");
                if (index15 != -1 && !cursor.isNull(index15)) {
                    model.buyOnlineImageName = cursor.getString(index15);
                } else {
                    model.buyOnlineImageName = null;
                }
                final int index16 = cursor.getColumnIndex("cssStyles");
                if (index16 != -1 && !cursor.isNull(index16)) {
                    // The stored TEXT is turned back into a JSONObject by the same converter that
                    // wrote it.
                    model.cssStyles = jsonConverter.getModelValue(cursor.getString(index16));
                } else {
                    model.cssStyles = null;
                }
                final int index17 = cursor.getColumnIndex("adaDescription");
                if (index17 != -1 && !cursor.isNull(index17)) {
                    model.adaDescription = cursor.getString(index17);
                } else {
                    model.adaDescription = null;
                }
            }
        }

        @Override
        public final boolean exists(OfferBook model, DatabaseWrapper wrapper) {
            // Counts rows matching this model's id; any count above zero means the row exists.
            return new Select(Method.count()).from(OfferBook.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
        }

        /**
         * Rows are identified by id alone, which matches the single-column primary key.
         */
        @Override
        public final ConditionGroup getPrimaryConditionClause(OfferBook model) {
            final ConditionGroup clause = ConditionGroup.clause();
            clause.and(Table.id.eq(model.id));
            return clause;
        }

        @Override
        public final OfferBook newInstance() {
            return new OfferBook();
        }

        @Override
        public final BaseProperty getProperty(String name) {
            return Table.getProperty(name);
        }

        @Override
        public final ConflictAction getInsertOnConflictAction() {
            // Matches the OR REPLACE in the insert queries: a conflicting id replaces the stored
            // row.
            return ConflictAction.REPLACE;
        }
    }

    /**
     * Static column properties used to build queries and to map column names back to properties.
     */
    public static final class Table {

        public static final Property<String> id = new Property<>(OfferBook.class, "id");

        public static final Property<String> couponBookLanguage = new Property<>(OfferBook.class, "couponBookLanguage");

        public static final Property<String> title = new Property<>(OfferBook.class, "title");

        public static final Property<String> startDate = new Property<>(OfferBook.class, "startDate");

        public static final Property<String> lowerHeader = new Property<>(OfferBook.class, "lowerHeader");

        public static final Property<String> titleColor = new Property<>(OfferBook.class, "titleColor");

        public static final Property<String> endDate = new Property<>(OfferBook.class, "endDate");

        /**
         * Typed as Boolean for queries, though the column stores INTEGER 1 or 0.
         */
        public static final Property<Boolean> hideContentBeforeStartDate = new Property<>(OfferBook.class, "hideContentBeforeStartDate");

        public static final Property<String> lowerDetail = new Property<>(OfferBook.class, "lowerDetail");

        public static final Property<String> couponBookTitleShadowColor = new Property<>(OfferBook.class, "couponBookTitleShadowColor");

        public static final Property<String> termsAndConditions = new Property<>(OfferBook.class, "termsAndConditions");

        public static final Property<Boolean> hideExpirationMessage = new Property<>(OfferBook.class, "hideExpirationMessage");

        public static final Property<String> backgroundImageName = new Property<String>(OfferBook.class, "backgroundImageName");

        public static final Property<String> foregroundImageName = new Property<String>(OfferBook.class, "foregroundImageName");

        public static final Property<String> proofRequiredImageName = new Property<String>(OfferBook.class, "proofRequiredImageName");

        public static final Property<String> buyOnlineImageName = new Property<String>(OfferBook.class, "buyOnlineImageName");

        /**
         * Typed as JSONObject; the stored form is the converter's TEXT.
         */
        public static final Property<JSONObject> cssStyles = new Property<>(OfferBook.class, "cssStyles");

        public static final Property<String> adaDescription = new Property<>(OfferBook.class, "adaDescription");

        /**
         * Same order as the columns in the insert and creation queries.
         */
        public static final IProperty[] getAllColumnProperties() {
            return new IProperty[]{id, couponBookLanguage, title, startDate, lowerHeader, titleColor, endDate, hideContentBeforeStartDate, lowerDetail, couponBookTitleShadowColor, termsAndConditions, hideExpirationMessage, backgroundImageName, foregroundImageName, proofRequiredImageName, buyOnlineImageName, cssStyles, adaDescription};
        }

        public static BaseProperty getProperty(String columnName) {
            // The name is put into backtick-quoted form first, so "title" and "`title`" both reach
            // the "`title`" case.
            final String quoteIfNeeded = QueryBuilder.quoteIfNeeded(columnName);
            switch (quoteIfNeeded) {
                case "`id`":
                    return id;
                case "`couponBookLanguage`":
                    return couponBookLanguage;
                case "`title`":
                    return title;
                case "`startDate`":
                    return startDate;
                case "`lowerHeader`":
                    return lowerHeader;
                case "`titleColor`":
                    return titleColor;
                case "`endDate`":
                    return endDate;
                case "`hideContentBeforeStartDate`":
                    return hideContentBeforeStartDate;
                case "`lowerDetail`":
                    return lowerDetail;
                case "`couponBookTitleShadowColor`":
                    return couponBookTitleShadowColor;
                case "`termsAndConditions`":
                    return termsAndConditions;
                case "`hideExpirationMessage`":
                    return hideExpirationMessage;
                case "`backgroundImageName`":
                    return backgroundImageName;
                case "`foregroundImageName`":
                    return foregroundImageName;
                case "`proofRequiredImageName`":
                    return proofRequiredImageName;
                case "`buyOnlineImageName`":
                    return buyOnlineImageName;
                case "`cssStyles`":
                    return cssStyles;
                case "`adaDescription`":
                    return adaDescription;
                // Any name that is not one of the 18 columns throws, including names from another
                // table.
                default:
                    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }

        /**
         * Lets a content provider turn column names from a request into properties by going
         * through getProperty.
         */
        public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
            @Override
            public IProperty fromName(String columnName) {
                return getProperty(columnName);
            }
        };
    }

    /**
     * Builds a model from one parsed feed object. Plain fields are copied first and the model's
     * own parse runs last for the nested and date fields.
     */
    public static final class ParseDefinition implements ParseHandler<OfferBook> {
        @Override
        public final OfferBook getInstance() {
            return new OfferBook();
        }

        /**
         * startDate and endDate are not copied here, because model.parse sets them afterwards in
         * converted form.
         */
        @Override
        public final void parse(OfferBook model, final Object object, Parser parser) {
            // id must be set before model.parse runs on the last line, because each department
            // saved there copies this id as its couponBookID.
            model.id = (String) parser.getValue(object, "id", null, false);
            model.couponBookLanguage = (String) parser.getValue(object, "couponBookLanguage", null, false);
            model.title = (String) parser.getValue(object, "title", null, false);
            model.lowerHeader = (String) parser.getValue(object, "lowerHeader", null, false);
            model.titleColor = (String) parser.getValue(object, "titleColor", null, false);
            // A missing flag defaults to false and is unboxed into the primitive field.
            model.hideContentBeforeStartDate = (Boolean) parser.getValue(object, "hideContentBeforeStartDate", false, false);
            model.lowerDetail = (String) parser.getValue(object, "lowerDetail", null, false);
            model.couponBookTitleShadowColor = (String) parser.getValue(object, "couponBookTitleShadowColor", null, false);
            model.termsAndConditions = (String) parser.getValue(object, "termsAndConditions", null, false);
            model.hideExpirationMessage = (Boolean) parser.getValue(object, "hideExpirationMessage", false, false);
            model.backgroundImageName = (String) parser.getValue(object, "backgroundImageName", null, false);
            model.foregroundImageName = (String) parser.getValue(object, "foregroundImageName", null, false);
            model.proofRequiredImageName = (String) parser.getValue(object, "proofRequiredImageName", null, false);
            model.buyOnlineImageName = (String) parser.getValue(object, "buyOnlineImageName", null, false);
            // The feed keys for CSS and the accessibility text use different capitalization from
            // the column names, "CSSStyles" and "ADADescription".
            model.cssStyles = (JSONObject) parser.getValue(object, "CSSStyles", null, false);
            model.adaDescription = (String) parser.getValue(object, "ADADescription", null, false);
            // Runs after all plain fields are set, so department parsing sees the final id.
            model.parse(object, parser);
        }
    }

    /**
     * Primary key; also the book id that is written into each saved department and used to query
     * the department relations.
     */
    String id;

    String couponBookLanguage;

    String title;

    String startDate;

    String lowerHeader;

    String titleColor;

    String endDate;

    /**
     * Stored as 1 or 0; read through isHideContentBeforeStartDate.
     */
    boolean hideContentBeforeStartDate;

    String lowerDetail;

    String couponBookTitleShadowColor;

    String termsAndConditions;

    boolean hideExpirationMessage;

    String backgroundImageName;

    String foregroundImageName;

    String proofRequiredImageName;

    String buyOnlineImageName;

    /**
     * Keyed first by language and then by CSSType key, as read in getCssStringForLanguageAndType;
     * stored as serialized JSON.
     */
    JSONObject cssStyles;

    String adaDescription;

    /**
     * Cache for getDateRange; stays null until both date strings parse.
     */
    private DateRange mDateRange;

    /**
     * Called from ParseDefinition.parse after the plain fields are copied. It saves each
     * department right away and then replaces both date fields with the converted forms.
     */
    @Override
    public void parse(Object object, Parser parser) {
        // Calls the delegate once per element of the "departments" list, passing the element's
        // position.
        ParserUtils.processList("departments", object, new ParserUtils.ListKeyDelegate() {
            @Override
            public void execute(Object object, Parser parser, int position) {
                // Each department is parsed and saved on its own. A failure is logged and skipped,
                // so one bad entry does not stop the rest or the date handling below.
                try {
                    OfferDepartment offerDepartment = new OfferDepartment();
                    // Links the department to this book through the id that ParseDefinition set
                    // before calling parse.
                    offerDepartment.couponBookID = id;
                    ParserHolder.parse(offerDepartment, parser.getObject(OfferDepartment.class, object, position));
                    // Departments are written to the database here, during parsing, independent of
                    // when the book itself is saved.
                    offerDepartment.save();
                } catch (Exception e) {
                    Logger.e("OfferBook", "Failed to parse offer department:", e);
                }
            }
        });

        // A missing date defaults to an empty string before conversion.
        String startDate = String.valueOf(parser.getValue(object, "startDate", ""));
        String endDate = String.valueOf(parser.getValue(object, "endDate", ""));

        // The converted form is what gets stored and what FORMAT_COUPON_DATE later parses, so the
        // converter's output must match the year-month-day pattern.
        this.startDate = DateUtils.convertResponseDateToDatabaseDate(startDate);
        this.endDate = DateUtils.convertResponseDateToDatabaseDate(endDate);
    }

    /**
     * Loads departments once through the relation table filtered by this book's id, then returns
     * the same list on later calls, even if more relations are saved in the meantime.
     */
    public List<OfferDepartment> getDepartments() {
        if (departments == null) {
            departments = new ArrayList<>();

            // Finds the relation rows whose coupon_book_id equals this book's id; each relation
            // supplies its department.
            List<CouponDepartmentRelation> couponDepartments = SQLite.select().from(CouponDepartmentRelation.class)
                    .where(CouponDepartmentRelation$Table.coupon_book_id.is(id)).queryList();
            for (CouponDepartmentRelation couponDepartmentRelation: couponDepartments) {
                departments.add(couponDepartmentRelation.getDepartment());
            }
        }
        // Returns the cached list itself, so changes a caller makes to it persist for later calls
        // on this instance.
        return departments;
    }

    /**
     * Builds and caches a range from both date strings. It returns null while either string is
     * null or fails to parse, and it tries parsing again on the next call because the cache stays
     * null.
     */
    public DateRange getDateRange() {
        // The cache is checked first, so once built the range is not rebuilt even if the date
        // fields change later.
        if (mDateRange == null && this.startDate != null && this.endDate != null) {
            try {
                Date startDate = FORMAT_COUPON_DATE.parse(this.startDate);
                Date endDate = FORMAT_COUPON_DATE.parse(this.endDate);
                mDateRange = new DateRange(startDate, endDate);
            } catch (ParseException e) {
                Logger.e(OfferBook.class.getSimpleName(), "Error parsing coupon book dates", e);
            }
        }
        return mDateRange;
    }

    /**
     * Parses on every call instead of caching; null if the field is null or does not match the
     * year-month-day pattern.
     */
    public Date getStartDate() {
        Date date = null;
        try {
            date = startDate == null ? null : FORMAT_COUPON_DATE.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Same as getStartDate but for endDate: parsed on each call, null when missing or unparseable.
     */
    public Date getEndDate() {
        Date date = null;
        try {
            date = endDate == null ? null : FORMAT_COUPON_DATE.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Returns the url to the background image
     *
     * @return The background image url
     */
    public String getBackgroundImageUrl() {
        // An empty or null name gives an empty string rather than null.
        return appendUrlIfNecessary(backgroundImageName);
    }

    /**
     * Returns the foreground image url
     *
     * @return The foreground image url
     */
    public String getForegroundImageUrl() {
        return appendUrlIfNecessary(foregroundImageName);
    }

    /**
     * Reads a CSS string from the JSON object containing CSS
     *
     * @param language The language of the CSS to get
     * @param type     The CSSType to get the string for
     * @return The CSS string if available, otherwise null
     */
    public String getCssStringForLanguageAndType(String language, CSSType type) {
        // Null is returned when cssStyles is null, when the language has no object, or when the
        // type's key is missing.
        String result = null;
        if (cssStyles != null) {
            // optJSONObject gives null for a missing language, or for a value that is not an
            // object, instead of throwing.
            final JSONObject languageStyles = cssStyles.optJSONObject(language);
            if (languageStyles != null) {
                try {
                    // getString throws JSONException for a missing key; that case is logged below
                    // and the result stays null. For example, a language object without
                    // "shoppingListCSS" gives null for SHOPPING_LIST.
                    result = languageStyles.getString(type.getKey());
                } catch (JSONException e) {
                    Logger.e(OfferBook.class.getSimpleName(), "Error retrieving CSS Style", e);
                }
            }
        }
        return result;
    }

    /**
     * Replaces the mobile terms placeholder with this coupon book's terms and conditions
     *
     * @param htmlString The original html string to replace
     * @return The string with the placeholder injected
     */
    public String getMobileTermsInjectedString(String htmlString) {
        String result = htmlString;
        // Null or empty HTML, or null terms, return the input unchanged.
        if (!StringUtils.isNullOrEmpty(htmlString) && termsAndConditions != null) {
            // Replaces every occurrence of the marker, unlike injectCss, which keeps the marker
            // and inserts before only the first occurrence.
            result = htmlString.replace(".mobileTerms{}", termsAndConditions);
        }
        return result;
    }

    /**
     * @return The coupon book's language
     */
    public String getCouponBookLanguage() {
        return couponBookLanguage;
    }

    /**
     * @return The Title of this coupon book
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The start date of this coupon book
     */
    public String getCouponBookStartDate() {
        return startDate;
    }

    /**
     * @return The lower header text
     */
    public String getLowerHeader() {
        return lowerHeader;
    }

    /**
     * @return The title color to use for the coupon title
     */
    public String getTitleColor() {
        // Both null and empty values fall back to white.
        return StringUtils.isNullOrEmpty(titleColor) ? "#FFFFFF" : titleColor;
    }

    /**
     * @return The end date of this coupon book
     */
    public String getCouponBookEndDate() {
        return endDate;
    }

    /**
     * @return True if content should be hidden before the start date, false otherwise
     */
    public boolean isHideContentBeforeStartDate() {
        return hideContentBeforeStartDate;
    }

    /**
     * @return The ID of this coupon book
     */
    public String getId() {
        return id;
    }

    /**
     * @return The lower detail text
     */
    public String getLowerDetail() {
        return lowerDetail;
    }

    /**
     * @return The coupon book title shadow color
     */
    public String getCouponBookTitleShadowColor() {
        return couponBookTitleShadowColor;
    }

    /**
     * @return The Terms and Conditions text for this coupon book
     */
    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    /**
     * @return True if we should hide the expiration message, false otherwise
     */
    public boolean isHideExpirationMessage() {
        return hideExpirationMessage;
    }

    /**
     * @return The proof required image url
     */
    public String getProofRequiredImageName() {
        // Despite the name, returns a full URL built by appendUrlIfNecessary, or an empty string
        // when no name is stored.
        return appendUrlIfNecessary(proofRequiredImageName);
    }

    /**
     * @return The buy online image url
     */
    public String getBuyOnlineImageName() {
        // Same as getProofRequiredImageName: returns a URL, not the raw stored name.
        return appendUrlIfNecessary(buyOnlineImageName);
    }

    /**
     * Prepends the image base url to an image name that is not already a full url
     *
     * @param imageUrl The image url to check
     * @return A correctly formatted image url, or an empty string if none was given
     */
    public static String appendUrlIfNecessary(String imageUrl) {
        // Null and empty input both give "", so callers never receive null.
        String result = "";
        if (!StringUtils.isNullOrEmpty(imageUrl)) {
            result = imageUrl;
            if (!(imageUrl.toLowerCase().contains("http://") || imageUrl.toLowerCase().contains("https://"))) {
                // A bare name such as "logo.png" becomes the configured image base URL followed by
                // "logo.png", with no separator added, so the base URL must end in whatever
                // separator the names need.
                result = AppOptionsProvider.getProvider().getImageBaseUrl() + imageUrl;
            }
        }
        return result;
    }
}
