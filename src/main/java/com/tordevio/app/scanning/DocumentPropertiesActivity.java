/*
 * Edits the type and load of the current Document, taken from the app's injection graph, and
 * routes the next step of the scan flow. On a first creation with ARG_CUSTOM, the application
 * creates a new current document before injection. That document is then filled from the
 * photograph flag, the custom bundle and ARG_FIELD_JSON. The primary button opens capture while
 * the document has no pages and otherwise finishes with RESULT_OK. The page list, opened on top
 * with ARG_RESTART_PAGE_LIST, also closes this screen when it returns RESULT_OK.
 */
package com.tordevio.app.scanning;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.sdk.scanning.Document;

import javax.inject.Inject;

/**
 * The document's type (and its load number) around DocumentPropertiesFragment. Started with the
 * extras of ScanFlowHelper.fillDocPropsIntent it begins a new current document from them and its
 * button opens the camera; once the document has pages the button confirms the type, and the
 * caller sends. With ARG_RESTART_PAGE_LIST, as the crop screen returns here, it opens the page
 * list on top.
 */
public class DocumentPropertiesActivity extends AppCompatActivity
        implements DocumentPropertiesFragment.OnFragmentInteractionListener {
    public static final String ARG_RESTART_PAGE_LIST = "ARG_RESTART_PAGE_LIST";
    /** The field values as fillDocPropsIntent and the crop screen write them. */
    public static final String ARG_FIELD_JSON = "ARG_FIELD_JSON";
    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";
    protected static final int REQUEST_PAGES = 1;

    @Inject protected Document mDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Only a fresh start with ARG_CUSTOM counts as new; on recreation the current document
        // already holds the user's choices and is kept.
        final boolean newDocument = savedInstanceState == null && intent.hasExtra(PageListActivity.ARG_CUSTOM);
        // The document is created before injection so that the injected mDocument is the one
        // created here.
        if (newDocument) {
            ((Application) getApplication()).createCurrentDocument();
        }
        ((Application) getApplication()).getAppComponent().inject(this);
        if (newDocument) {
            mDocument.setPhotograph(intent.getBooleanExtra(PageListActivity.ARG_PHOTOGRAPH_MODE, false));
            ScanFlowHelper.saveToCustom(mDocument, intent.getBundleExtra(PageListActivity.ARG_CUSTOM));
            // When ARG_CUSTOM is present, ARG_FIELD_JSON has to parse as a JSON object, because
            // getAsJsonObject throws for any other value.
            ScanFlowHelper.setMetadata(mDocument,
                    JsonParser.parseString(intent.getStringExtra(ARG_FIELD_JSON)).getAsJsonObject());
        }
        setContentView(R.layout.activity_document_properties);

        if (savedInstanceState == null) {
            final Bundle args = new Bundle();
            // A load id from the intent takes precedence; otherwise the fragment gets the
            // document's own load number, which may be null.
            if (intent.hasExtra(ARG_LOAD_ID)) {
                args.putString(DocumentPropertiesFragment.ARG_LOAD_ID, intent.getStringExtra(ARG_LOAD_ID));
            } else {
                args.putString(DocumentPropertiesFragment.ARG_LOAD_NUMBER, mDocument.getLoadNumber());
            }
            // The load field shows only when there is a load: an id extra or a load number already
            // on the document.
            args.putBoolean(DocumentPropertiesFragment.ARG_SHOW_LOAD,
                    intent.hasExtra(ARG_LOAD_ID) || mDocument.getLoadNumber() != null);
            final DocumentPropertiesFragment fragment = new DocumentPropertiesFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

            // Inside the first-creation block, so a recreated screen does not open the page list a
            // second time. The page list gets the extras that forwardedExtras picks from this
            // intent.
            if (intent.hasExtra(ARG_RESTART_PAGE_LIST)) {
                startActivityForResult(new Intent(this, PageListActivity.class)
                        .putExtras(PageListActivity.forwardedExtras(intent)), REQUEST_PAGES);
            }
        }

        final Button button = findViewById(R.id.button_primary);
        // The label is chosen once per creation: scan while there are no pages, send once there
        // are.
        button.setText(mDocument.getPages().isEmpty() ? R.string.action_scan : R.string.action_send);
        button.setOnClickListener(v -> onPrimaryClick());
    }

    protected void onPrimaryClick() {
        // A doc type is needed before either scanning or sending; null and an empty array both
        // count as none.
        if (mDocument.getDocTypes() == null || mDocument.getDocTypes().length == 0) {
            Toast.makeText(this, R.string.message_choose_doc_type, Toast.LENGTH_SHORT).show();
        } else if (mDocument.getPages().isEmpty()) {
            // The capture screens carry the field values under ARG_FIELD_VALUE_JSON.
            final Intent capture = new Intent(this, ImageCaptureActivity.class)
                    .putExtras(PageListActivity.forwardedExtras(getIntent()))
                    .putExtra(ImageCaptureActivity.ARG_FIELD_VALUE_JSON, getIntent().getStringExtra(ARG_FIELD_JSON))
                    .putExtra(ImageCaptureActivity.ARG_STARTED_FROM_DOC_PROPS, true)
                    .putExtra(ImageCaptureActivity.ARG_PHOTOGRAPH_MODE, mDocument.isPhotograph());
            // Started without a request code, so this screen gets no result back from capture.
            startActivity(capture);
        } else {
            // RESULT_OK tells the caller the document's type is confirmed and it can send.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the page list closes this screen and passes OK on. Any other result
        // leaves the user here.
        if (requestCode == REQUEST_PAGES && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDocTypeSelected(String[] types) {
        mDocument.setDocTypes(types);
    }

    @Override
    public void onLoadNumberChanged(String number) {
        // A null number leaves the document's load number as it was; any other value, an empty
        // string included, is stored.
        if (number != null) {
            mDocument.setLoadNumber(number);
        }
    }
}
