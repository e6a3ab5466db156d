/*
 * Static helpers that pack scan-flow options into Intent extras and move form metadata onto a
 * Document. The metadata is a Gson JsonObject keyed by field codes. fillPageListIntent and
 * fillDocPropsIntent write extras such as photo mode, load id, batch control and a Bundle of
 * custom strings. fillDocPropsIntent also adds load number and scan mode to the metadata before
 * serializing it. setMetadata routes the reserved codes to their Document setters and merges every
 * other key into the document's custom JSON, whereas saveToCustom replaces that JSON with a
 * Bundle's strings. transferForBatch cuts a metadata JSON down to the properties the batch lists.
 */
package com.tordevio.app.scanning;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.scanning.BatchScanControl;
import com.tordevio.sdk.scanning.Document;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Map;

public class ScanFlowHelper {
    /**
     * setMetadata gives special handling only to LOAD-NUMBER, BOL-NUMBER, RECIPIENT and DOC-TYPE.
     * SCAN-MODE, which fillDocPropsIntent writes, therefore ends up in the custom JSON.
     */
    public static final String CODE_LOAD_NUMBER = "LOAD-NUMBER";
    public static final String CODE_BOL_NUMBER = "BOL-NUMBER";
    public static final String CODE_RECIPIENT = "RECIPIENT";
    public static final String CODE_DOC_TYPE = "DOC-TYPE";
    public static final String CODE_SCAN_MODE = "SCAN-MODE";

    private static final String LOG_TAG = ScanFlowHelper.class.getName();

    /**
     * One shared Gson instance serializes metadata for both intent builders.
     */
    public static Gson sGson = new Gson();

    /**
     * Metadata goes into ARG_FIELD_VALUE_JSON here, a different key from the ARG_FIELD_JSON used
     * by fillDocPropsIntent. ARG_CUSTOM is always written, as an empty Bundle when custom is null.
     */
    public static void fillPageListIntent(Intent it, Load load, Map<String, String> custom, JsonObject metadata, String scanType, BatchScanControl batch, boolean docType) {
        // Only the photograph type writes this extra; for any other type it stays absent rather
        // than false.
        if (isPhotoScanType(scanType)) {
            it.putExtra("ARG_PHOTOGRAPH_MODE", true);
        }
        if (metadata != null) {
            it.putExtra("ARG_FIELD_VALUE_JSON", sGson.toJson(metadata));
        }
        if (load != null) {
            it.putExtra("ARG_LOAD_NUMBER", load.getOrderNumber());
            it.putExtra("ARG_LOAD_ID", load.getId());
        }
        Bundle customAsBundle = asBundle(custom);
        if (batch != null) {
            it.putExtra("ARG_BATCH", batch);
        }
        it.putExtra("ARG_ADD_DOC_TYPE", docType);
        it.putExtra("ARG_CUSTOM", customAsBundle);
    }

    public static void fillPageListIntent(Intent it, Map<String, String> custom) {
        // Passes a null scanType, so every optional extra keeps its default.
        fillPageListIntent(it, custom, null);
    }


    public static void fillPageListIntent(Intent it, Load load, Map<String, String> custom) {
        fillPageListIntent(it, load, custom, null, null, null, false);
    }

    public static void fillPageListIntent(Intent it, Map<String, String> custom, String scanType) {
        fillPageListIntent(it, null, custom, null, scanType, null, false);
    }

    public static void fillPageListIntent(Intent it, Map<String, String> custom, JsonObject metadata, String scanType, BatchScanControl batch) {
        fillPageListIntent(it, null, custom, metadata, scanType, batch, false);
    }

    public static void fillDocPropsIntent(Intent it, Load load, Map<String, String> custom, JsonObject metadata, String scanType, String formCode, BatchScanControl batch, boolean docType) {
        // A fresh object is created so that SCAN-MODE is always recorded. A non-null metadata
        // passed in is changed in place.
        if (metadata == null) {
            metadata = new JsonObject();
        }

        if (load != null) {
            metadata.addProperty(CODE_LOAD_NUMBER, load.getOrderNumber());
            it.putExtra("ARG_LOAD_ID", load.getId());
        }

        if (formCode != null) {
            it.putExtra(ResendDocumentActivity.ARG_FORM_CODE, formCode);
        }

        // "photograph" sets the photo flag and PHOTOGRAPH mode. "form-specified" sets
        // ARG_USE_FORM_SCAN_TYPE and DOCUMENT mode without writing the photo flag. Any other
        // value, including null, writes the photo flag as false and DOCUMENT mode.
        if (isPhotoScanType(scanType)) {
            it.putExtra("ARG_PHOTOGRAPH_MODE", true);
            metadata.addProperty(CODE_SCAN_MODE, "PHOTOGRAPH");
        } else if (isFormSpecifiedScanType(scanType)) {
            it.putExtra("ARG_USE_FORM_SCAN_TYPE", true);
            metadata.addProperty(CODE_SCAN_MODE, "DOCUMENT");
        } else {
            it.putExtra("ARG_PHOTOGRAPH_MODE", false);
            metadata.addProperty(CODE_SCAN_MODE, "DOCUMENT");
        }

        // Serialized after all additions. For example, a load with order number "A1", null
        // metadata and null scanType give {"LOAD-NUMBER":"A1","SCAN-MODE":"DOCUMENT"}.
        it.putExtra("ARG_FIELD_JSON", sGson.toJson(metadata));

        if (batch != null) {
            Log.d(LOG_TAG, "before putExtra");
            it.putExtra("ARG_BATCH", batch);
            Log.d(LOG_TAG, "after putExtra");
        }



        Bundle customAsBundle = asBundle(custom);
        it.putExtra("ARG_ADD_DOC_TYPE", docType);
        it.putExtra("ARG_CUSTOM", customAsBundle);
    }

    /**
     * Replaces the document's custom JSON as a whole rather than merging into it. A Bundle value
     * that is not a String raises ClassCastException, and a null value becomes JsonNull.
     */
    public static void saveToCustom(Document doc, Bundle b) {
        JsonObject json = new JsonObject();
        for (String key : b.keySet()) {
            String value = (String) b.get(key);
            JsonElement valueJson = (value != null) ? new JsonPrimitive(value) : JsonNull.INSTANCE;
            json.add(key, valueJson);
        }
        doc.setCustom(json);
    }

    /**
     * Never returns null: a null map gives an empty Bundle, and null values are stored as they
     * are.
     */
    protected static Bundle asBundle(Map<String, String> custom) {
        Bundle b = new Bundle();
        if (custom != null) {
            for (Map.Entry<String, String> e : custom.entrySet()) {
                b.putString(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    /**
     * Exact, case-sensitive match; a null scanType gives false.
     */
    protected static boolean isPhotoScanType(String scanType) {
        return "photograph".equals(scanType);
    }

    protected static boolean isFormSpecifiedScanType(String scanType) {
        return "form-specified".equals(scanType);
    }

    /**
     * metadata must be non-null. A JsonNull value removes that key from the custom JSON and sets
     * nothing else, so a null LOAD-NUMBER does not clear the load number.
     */
    public static void setMetadata(Document doc, JsonObject metadata) {
        // Set the custom values in the Document
        for (Map.Entry<String, JsonElement> entry : metadata.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue().isJsonNull()) {
                // Consider a null value as a signal not to send that value or if it exists,
                // to delete it.
                if (doc.getCustom() != null && doc.getCustom().has(key)) {
                    doc.getCustom().remove(key);
                }

                continue;
            }

            if (key.equals(ScanFlowHelper.CODE_LOAD_NUMBER)) {
                // Add it as a load property...
                doc.setLoadNumber(entry.getValue().getAsString());
            } else if (key.equals(ScanFlowHelper.CODE_BOL_NUMBER)) {
                // Add it as a shipment property...
                doc.setBillOfLadingNumber(entry.getValue().getAsString());
            } else if (key.equals(ScanFlowHelper.CODE_RECIPIENT)) {
                // Split the recipient of the form TYPE:VALUE, where TYPE is "email" or "account_id"
                String recipient = entry.getValue().getAsString();
                if (recipient != null) {
                    String[] split = recipient.split(":");
                    if (split != null && split.length == 2) {
                        if ("email".equals(split[0])) {
                            doc.setEmail(split[1]);
                        } else if ("account_id".equals(split[0])) {
                            doc.setCustomerId(Integer.parseInt(split[1]));
                        }
                    }
                }
            } else if (key.equals(ScanFlowHelper.CODE_DOC_TYPE)) {
                JsonElement jsonElement = metadata.get(ScanFlowHelper.CODE_DOC_TYPE);
                String[] docTypes = null;
                // For example, ["A","B"] becomes a two-element array and "A" becomes a one-element
                // array. A JSON object is logged and leaves docTypes null, and null is still
                // passed to setDocTypes.
                if (jsonElement instanceof JsonArray) {
                    JsonArray docTypeArray = metadata.get(ScanFlowHelper.CODE_DOC_TYPE).getAsJsonArray();
                    docTypes = new String[docTypeArray.size()];
                    for (int i=0; i<docTypeArray.size(); i+=1) {
                        docTypes[i] = docTypeArray.get(i).getAsString();
                    }
                } else if (jsonElement instanceof JsonPrimitive) {
                    docTypes = new String[1];
                    docTypes[0] = jsonElement.getAsString();
                } else {
                    Log.e(LOG_TAG, "ERROR: Unknown document type type: " + jsonElement.toString());
                }
                doc.setDocTypes(docTypes);
            } else {
                // Check to see if the document has a custom object yet.
                if (doc.getCustom() == null) {
                    doc.setCustom(new JsonObject());
                }
                doc.getCustom().add(key, entry.getValue());
            }
        }
    }

    /**
     * Keeps only the properties of the given metadata that the batch is set to copy.
     * @param batch container holding the names of the properties to copy
     * @param metadataJson metadata for this document
     * @return the filtered metadata, or null when there is nothing to copy
     */
    public static JsonObject transferForBatch(BatchScanControl batch, String metadataJson) {
        Gson gson = new Gson();
        // batch must be non-null. The parsed object itself is filtered and returned, not a copy of
        // it.
        JsonObject source = gson.fromJson(metadataJson, JsonObject.class);
        JsonObject forBatch;
        // The result is null only when the batch has no copy list or the JSON parses to null. When
        // no key matches, the result is an empty object.
        if (batch.getBatchCopyProperties() != null && source != null) {
            forBatch = source;
            // The loop iterates over a snapshot, because removing keys while walking the live
            // entry set would fail. For example, a copy list ["LOAD-NUMBER"] with
            // {"LOAD-NUMBER":"7","BOL-NUMBER":"9"} leaves {"LOAD-NUMBER":"7"}.
            for (Map.Entry<String, JsonElement> me : new LinkedHashSet<>(forBatch.entrySet())) {
                if (!batch.getBatchCopyProperties().contains(me.getKey())) {
                    forBatch.remove(me.getKey());
                }
            }
        } else {
            forBatch = null;
        }
        return forBatch;
    }

}
