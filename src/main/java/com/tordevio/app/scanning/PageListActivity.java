/*
 * Runs the page list of one scan. onCreate either starts a fresh current document from the
 * launching extras or keeps the existing one, and onResume refills the list from that document's
 * pages. capture hands off to the camera, and send uploads the document, replaces the current one
 * and finishes with RESULT_OK.
 */
package com.tordevio.app.scanning;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.DocumentPage;
import com.tordevio.sdk.scanning.ImageManager;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The pages of the document being scanned: add a page, retake one by tapping it, and send. Started
 * with the extras of ScanFlowHelper.fillPageListIntent it begins a new current document from them
 * (with ARG_PASSTHRU it opens the camera at once); started without them, as the crop screen and
 * the rescan detail do, it goes on with the current document. A document answering a rescan
 * request goes back to the rescan detail with ARG_COMPLETED_RESCAN_ID once sent.
 */
public class PageListActivity extends AppCompatActivity {
    public static final String ARG_LOAD_NUMBER = "ARG_LOAD_NUMBER";
    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";
    public static final String ARG_PHOTOGRAPH_MODE = "ARG_PHOTOGRAPH_MODE";
    public static final String ARG_FIELD_VALUE_JSON = "ARG_FIELD_VALUE_JSON";
    public static final String ARG_BATCH = "ARG_BATCH";
    public static final String ARG_ADD_DOC_TYPE = "ARG_ADD_DOC_TYPE";
    public static final String ARG_CUSTOM = "ARG_CUSTOM";
    public static final String ARG_FORM_CODE = "ARG_FORM_CODE";
    public static final String ARG_PASSTHRU = "ARG_PASSTHRU";
    public static final String ARG_RESCAN_REQUEST_ID = "ARG_RESCAN_REQUEST_ID";
    public static final String ARG_DOC_TYPES = "ARG_DOC_TYPES";
    /** The flow's extras that the capture and properties screens pass on. */
    static final List<String> FORWARDED = Arrays.asList(
            ARG_BATCH, ARG_FIELD_VALUE_JSON, ARG_FORM_CODE, ARG_ADD_DOC_TYPE);
    protected static final int REQUEST_PROPERTIES = 1;

    @Inject protected Document mDocument;
    @Inject protected DocumentManager mDocumentManager;

    protected ArrayAdapter<DocumentPage> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A new document is begun only on a first creation with ARG_CUSTOM present, so a recreated
        // activity keeps its document and does not rerun the passthru capture below.
        final boolean newDocument = savedInstanceState == null && intent.hasExtra(ARG_CUSTOM);
        // The current document is replaced before the injection that follows, so the injection
        // runs only once the new document exists.
        if (newDocument) {
            ((Application) getApplication()).createCurrentDocument();
        }
        ((Application) getApplication()).getAppComponent().inject(this);
        if (newDocument) {
            mDocument.setLoadNumber(intent.getStringExtra(ARG_LOAD_NUMBER));
            mDocument.setRescanRequestId(intent.getStringExtra(ARG_RESCAN_REQUEST_ID));
            mDocument.setDocTypes(intent.getStringArrayExtra(ARG_DOC_TYPES));
            mDocument.setPhotograph(intent.getBooleanExtra(ARG_PHOTOGRAPH_MODE, false));
            ScanFlowHelper.saveToCustom(mDocument, intent.getBundleExtra(ARG_CUSTOM));
            // The value must be a JSON object string: Gson throws from parseString on malformed
            // text and from getAsJsonObject on any other JSON value, failing onCreate.
            if (intent.hasExtra(ARG_FIELD_VALUE_JSON)) {
                ScanFlowHelper.setMetadata(mDocument,
                        JsonParser.parseString(intent.getStringExtra(ARG_FIELD_VALUE_JSON)).getAsJsonObject());
            }
        }
        setContentView(R.layout.activity_page_list);
        if (mDocument.getLoadNumber() != null) {
            setTitle(getString(R.string.title_page_list_load, mDocument.getLoadNumber()));
        }

        // Each row is a TextView labelled with its page's number, with a thumbnail at its left
        // that is fetched anew every time the row is bound.
        mAdapter = new ArrayAdapter<DocumentPage>(this, R.layout.list_item_page) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                final DocumentPage page = getItem(position);
                view.setText(getString(R.string.label_page, page.getPageNumber()));
                view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(),
                        ImageManager.getThumbnail(page.getImageSet())), null, null, null);
                return view;
            }
        };
        final ListView list = findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(mAdapter);
        // List positions start at 0 while capture treats 0 as a new page, so a tap retakes page
        // position + 1: the third row (position 2) retakes page 3, as long as getPages lists pages
        // in page order.
        list.setOnItemClickListener((parent, view, position, id) -> capture(position + 1));
        findViewById(R.id.button_add_page).setOnClickListener(v -> capture(0));
        findViewById(R.id.button_send).setOnClickListener(v -> onSendClick());

        if (newDocument && intent.getBooleanExtra(ARG_PASSTHRU, false)) {
            capture(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so a page added or retaken in the camera screen
        // shows on return.
        mAdapter.clear();
        mAdapter.addAll(mDocument.getPages());
    }

    /** Opens the camera for a new page (0) or to retake the page of that number. */
    protected void capture(int pageNumber) {
        // The page number is kept on the shared document, not in the intent, which carries only
        // the forwarded extras and the photograph flag.
        mDocument.setRescanPageNumber(pageNumber);
        final Intent intent = new Intent(this, ImageCaptureActivity.class);
        intent.putExtras(forwardedExtras(getIntent()));
        intent.putExtra(ImageCaptureActivity.ARG_PHOTOGRAPH_MODE, mDocument.isPhotograph());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /** The extras of the intent that the flow passes on (FORWARDED). */
    static Bundle forwardedExtras(Intent intent) {
        // The extras are copied so the pruning below leaves this activity's own intent intact; no
        // extras give an empty bundle.
        final Bundle extras = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        // retainAll on the key set drops the other keys from the copy: extras holding ARG_LOAD_ID,
        // ARG_BATCH and ARG_CUSTOM come out with ARG_BATCH alone.
        extras.keySet().retainAll(FORWARDED);
        return extras;
    }

    /** Without a document type the properties screen asks for one first. */
    protected void onSendClick() {
        // With pages but a null or empty doc type array, sending waits for the properties screen's
        // OK result in onActivityResult.
        if (mDocument.getPages().isEmpty()) {
            Toast.makeText(this, R.string.message_no_pages, Toast.LENGTH_SHORT).show();
        } else if (mDocument.getDocTypes() == null || mDocument.getDocTypes().length == 0) {
            startActivityForResult(new Intent(this, DocumentPropertiesActivity.class).putExtras(forwardedExtras(getIntent())),
                    REQUEST_PROPERTIES);
        } else {
            send();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled properties screen leaves the document unsent, with its pages, on this list.
        if (requestCode == REQUEST_PROPERTIES && resultCode == RESULT_OK) {
            send();
        }
    }

    /** Hands the document to the upload and starts a new current document. */
    protected void send() {
        // mDocument still refers to the sent document after createCurrentDocument, so the rescan
        // id below is read from it, not from the new current document.
        mDocument.setSubmitted(true);
        mDocumentManager.upload(mDocument);
        ((Application) getApplication()).createCurrentDocument();
        Toast.makeText(this, R.string.message_document_sent, Toast.LENGTH_SHORT).show();
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing rescan detail in the task forward and closes
        // the screens above it.
        if (mDocument.getRescanRequestId() != null) {
            startActivity(new Intent(this, RescanRequestDetailActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(RescanRequestDetailActivity.ARG_COMPLETED_RESCAN_ID, mDocument.getRescanRequestId()));
        }
        setResult(RESULT_OK);
        finish();
    }
}
