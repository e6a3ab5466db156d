/*
 * Lets the driver pick a contact in a spinner and a form from a list, then opens the form screen.
 * That screen gets the form's code and, when a contact is chosen, the contact's id. Two task
 * fragments load the contacts and the form versions. Both are added once, then refreshed on every
 * resume and again whenever a sync succeeds while the screen is open. Contacts arrive through
 * onLoadComplete(List) and form versions through onFormVersionsLoadComplete.
 */
package com.tordevio.app.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.messaging.task.LoadContactsTaskFragment;
import com.tordevio.app.messaging.task.NewConversationFormVersionsTaskFragment;
import com.tordevio.sdk.messaging.dao.Contact;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.List;

/**
 * Starts a conversation: the driver picks a contact and a form, which opens
 * {@link NewConversationFormActivity}.
 */
public class NewConversationActivity extends InjectingActionBarMotionActivity
        implements LoadContactsTaskFragment.Callbacks, NewConversationFormVersionsTaskFragment.Callbacks {
    private static final String TAG_CONTACTS = "TAG_CONTACTS";
    private static final String TAG_FORM_VERSIONS = "TAG_FORM_VERSIONS";

    private Spinner mContacts;
    private ListView mForms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_new_conversation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContacts = findViewById(R.id.new_conversation_contact);
        mForms = findViewById(R.id.new_conversation_forms);
        mForms.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked item is the FormVersion at that position; the form screen gets only its
            // form's code and loads the version itself.
            final FormVersion formVersion = (FormVersion) parent.getItemAtPosition(position);
            final Contact contact = (Contact) mContacts.getSelectedItem();
            final Intent intent = new Intent(this, NewConversationFormActivity.class)
                    .putExtra(NewConversationFormActivity.ARG_FORM_CODE, formVersion.getForm().getCode());
            // An empty spinner has no selection, so no contact id is passed and the form screen
            // goes on without a contact.
            if (contact != null) {
                intent.putExtra(NewConversationFormActivity.ARG_CONTACT_ID, contact.getId());
            }
            startActivity(intent);
        });
        // After re-creation both fragments are already in the manager; adding them again would put
        // two fragments under each tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new LoadContactsTaskFragment(), TAG_CONTACTS)
                    .add(new NewConversationFormVersionsTaskFragment(), TAG_FORM_VERSIONS).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are reloaded every time the screen comes back to the front.
        refresh();
    }

    private void refresh() {
        ((LoadContactsTaskFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTACTS)).refresh();
        ((NewConversationFormVersionsTaskFragment) getSupportFragmentManager().findFragmentByTag(TAG_FORM_VERSIONS))
                .refresh();
    }

    @Override
    public void onLoadComplete(List<Contact> contacts) {
        // Rebuilt on each load; the spinner shows each Contact by its toString.
        final ArrayAdapter<Contact> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, contacts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mContacts.setAdapter(adapter);
    }

    @Override
    public void onLoadComplete() {
    }

    /** A sync that ends while the screen is open may bring other contacts and forms. */
    public void onEventMainThread(SynchronizeSucceededEvent event) {
        refresh();
    }

    @Override
    public void onFormVersionsLoadComplete(List<FormVersion> formVersions) {
        // Null and empty both count as having no forms: the message is shown and a null adapter
        // clears the list.
        final boolean none = formVersions == null || formVersions.isEmpty();
        findViewById(R.id.new_conversation_message).setVisibility(none ? View.VISIBLE : View.GONE);
        mForms.setAdapter(none ? null : new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, formVersions));
    }
}
