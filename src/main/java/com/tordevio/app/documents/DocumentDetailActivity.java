/*
 * Hosts DocumentDetailFragment, handing it the launching intent's extras as its arguments; onEvent
 * finishes the activity on a DocumentDeletedEvent.
 */
package com.tordevio.app.documents;

import android.os.Bundle;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.scanning.event.DocumentDeletedEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

/**
 * A sent document on a phone (on a tablet the documents screen shows it beside the list).
 */
public class DocumentDetailActivity extends InjectingActionBarMotionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_document_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a first start: after recreation the fragment manager restores the fragment, and
        // adding another would stack a second copy.
        if (savedInstanceState == null) {
            final DocumentDetailFragment fragment = new DocumentDetailFragment();
            // The fragment reads its details URL and document UUID from these extras, so the
            // launching intent has to carry them.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.document_detail_container, fragment).commit();
        }
    }

    public void onEvent(DocumentDeletedEvent event) {
        finish();
    }
}
