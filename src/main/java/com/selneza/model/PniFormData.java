/*
 * Base for form data such as payment and pickup details: toJson serializes the subclass through
 * the given Gson, and SummaryBuilder assembles a display string. Callers add fields, delimiters
 * and newlines in order; the builder drops empty fields, collapses repeated separators, and build
 * puts a space before each field. Subclasses supply isEmpty and toDisplayString, commonly through
 * isFieldEmpty.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.selneza.interfaces.IFormData;

import java.util.ArrayList;

public abstract class PniFormData implements IFormData {
    /**
     * Generates a JSON string representing this object.
     *
     * @param gson the GSON object used to generate the JSON string
     * @return JSON string
     */
    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    /**
     * Gives "" for null or empty values, so callers never receive null.
     */
    public String getFieldAsString(String fieldValue) {
        return isFieldEmpty(fieldValue) ? "" : fieldValue;
    }

    protected static class SummaryBuilder {
        final PniFormData data;
        private String summary;
        private ArrayList<String> fields;
        private String delim;
        private String newLine;

        protected SummaryBuilder(PniFormData formData) {
            this.data = formData;
            fields = new ArrayList<String>();
            delim = ",";
            newLine = "\n";
        }

        /**
         * Null or empty values are not added, so an optional field leaves no gap.
         */
        public SummaryBuilder addField(String field) {
            if(field != null && field.length() > 0) {
                fields.add(field);
            }
            return this;
        }
        public SummaryBuilder addDelimiter() {
            // Added when the list is empty or ends in a field, and skipped after a delimiter or
            // newline.
            if(getLastField() == null || !(getLastField().equals(delim) || getLastField().equals(newLine))) {
                fields.add(delim);
            }
            return this;
        }
        public SummaryBuilder addNewline() {
            // No effect on an empty list; a trailing delimiter is swapped for a newline, and a
            // second newline in a row is not added.
            if(getLastField() != null) {
                if(getLastField().equals(delim)) {
                    fields.remove(fields.size() -1);    // Remove the delim and put a newline in its place
                }
                if(getLastField() != null && !(getLastField().equals(delim) || getLastField().equals(newLine))) {
                    fields.add(newLine);
                }
            }
            return this;
        }
        public String getLastField() {
            return (fields.size() > 0) ? fields.get(fields.size() - 1) : null;
        }
        public String build() {
            // Add a space before each field except delimiters and newlines

            String summary = "";
            // Example: entries John, Doe, newline, a@b give " John Doe\n a@b"; delimiters and
            // newlines get no leading space.
            for(String field : fields) {
                if(!(field.equals(delim) || field.equals(newLine))) {
                    summary += " ";
                }
                summary += field;
            }
            return summary;
        }
    }
    public boolean isFieldEmpty(String field) {
        // True for null or "", false for whitespace-only strings.
        return field == null ? true : (field.isEmpty() ? true : false);
    }

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract String toDisplayString();
}
