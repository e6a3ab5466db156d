/*
 * Shows a form in which the user picks a recipient for an existing document, then re-sends that
 * document through the document manager. The same screen also handles requests from the form to
 * delete a favorite. onCreate attaches a FormFragment for the form code in the intent, and the
 * send menu item stays disabled until the fragment reports a loaded form version. Pressing send
 * asks the fragment to validate. onValidated then starts the share with the intent's document UUID
 * and the recipient value split on ':'. Results arrive through the onEvent methods, which dismiss
 * the shared progress dialog, show a toast and may start a messaging sync that later refreshes the
 * form.
 */
package com.tordevio.app.scanning;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.auth.event.DriveAxleVerifySucceededEvent;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.event.RequestDeleteFavoriteEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.messaging.forms.FormFragment;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.event.DocumentResendFailedEvent;
import com.tordevio.sdk.scanning.event.DocumentResentEvent;
import com.tordevio.sdk.scanning.event.FavoriteDeleteFailedEvent;
import com.tordevio.sdk.scanning.event.FavoriteDeletedEvent;
import com.tordevio.sdk.util.SimpleAlert;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

/**
 * Implements FormFragment.Callbacks, so the fragment reports validation and form-version loading
 * back through onValidated, onNoSuchFormVersion, getFormVersion and onFormVersionLoaded.
 */
public class ResendDocumentActivity extends InjectingActionBarMotionActivity
    implements FormFragment.Callbacks {

    /**
     * Intent extra key for the document to re-send; it is read only when a valid form is
     * submitted.
     */
    public static final String ARG_DOCUMENT_UUID = "ARG_DOCUMENT_UUID";
    /**
     * Intent extra key for the form to show; ScanFlowHelper.fillDocPropsIntent also writes this
     * key.
     */
    public static final String ARG_FORM_CODE = "ARG_FORM_CODE";
    private static final String LOG_TAG = ResendDocumentActivity.class.getName();
    /**
     * The fragment is looked up by this tag instead of being held in a field, so it is found again
     * after the fragment manager restores it.
     */
    protected static final String TAG_FORM_FRAGMENT = "TAG_FORM_FRAGMENT";

    /**
     * Filled by ResendDocumentActivity_MembersInjector when onCreate runs the component injection.
     */
    @Inject protected DocumentManager mDocumentManager;
    protected String mFormCode;
    /**
     * One dialog is shared by the resend flow and the favorite-deletion flow, and each result
     * event dismisses whichever dialog was shown last.
     */
    protected ProgressDialog mProgress;
    /**
     * Set in onCreateOptionsMenu, so it can still be null when the fragment's first callbacks
     * arrive.
     */
    protected MenuItem mSendMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        // A window feature has to be requested before setContentView, so this line must stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_resend);

        // If we have a saved instance, we don't need to do anything
        if ((savedInstanceState == null) && (getIntent().hasExtra(ARG_FORM_CODE))) {
            // After recreation the fragment manager restores the fragment itself, and creating it
            // again would stack a second copy. mFormCode is set only on this path, so after
            // recreation it stays null.
            try {
                mFormCode = getIntent().getStringExtra(ARG_FORM_CODE);

                // An IllegalArgumentException from here or from the transaction is caught below
                // and shown as an alert instead of a form.
                FormFragment formFragment = FormFragment.newInstance(mFormCode);

                getSupportFragmentManager().beginTransaction().replace(
                    R.id.fragment_form,
                    formFragment,
                    TAG_FORM_FRAGMENT).commit();
            } catch (IllegalArgumentException e) {
                // Dismissing the alert closes the activity, because there is no form to send.
                SimpleAlert.showAlert(this, "Not Found",
                    "Sorry, that message type couldn't be found.",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reply, menu);
        mSendMenuItem = menu.findItem(R.id.action_send);
        // disable send menu button, until we've loaded the form
        if (getFormFragment() == null || getFormFragment().getFormVersion() == null) {
            mSendMenuItem.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            // The item is disabled to stop repeated taps while validation runs; onValidated
            // enables it again on both outcomes.
            item.setEnabled(false);
            setSupportProgressBarIndeterminateVisibility(true);

            // The result comes back through onValidated rather than as a return value.
            getFormFragment().validate();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Adds a slide-right transition to the default back behaviour.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Returns null when no fragment was attached, for example when the intent had no form code.
     */
    private FormFragment getFormFragment() {
        return (FormFragment) getSupportFragmentManager().findFragmentByTag(TAG_FORM_FRAGMENT);
    }

    @Override
    public void onValidated(boolean isValid) {
        mSendMenuItem.setEnabled(true);
        setSupportProgressBarIndeterminateVisibility(false);

        if (isValid) {
            mProgress = ProgressDialog.show(
                this,
                "Sending Document",
                "Please wait while we send this document.");
            mProgress.show();

            // The document UUID comes straight from the launching intent; it is not kept in a
            // field.
            String documentUUID = getIntent().getStringExtra(ARG_DOCUMENT_UUID);

            // Reads the RESEND-RECIPIENT field of the submitted form.
            String recipient = getFormFragment().getValues().get("RESEND-RECIPIENT").getAsString();

            // The recipient value holds two parts separated by ':'
            final String[] split = recipient.split(":");
            // For example, "account_id:42" becomes "account_id" and "42", which are passed as the
            // second and third arguments.
            mDocumentManager.shareDocument(documentUUID, split[0], split[1]);
        } else {
            // An invalid form sends nothing, and the re-enabled send item lets the user correct it
            // and try again.
            Toast.makeText(
                this,
                this.getString(R.string.message_fix_invalid_items),
                Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNoSuchFormVersion() {
        finish();
    }

    @Override
    public FormVersion getFormVersion() {
        return null;
    }

    @Override
    public void onFormVersionLoaded(FormVersion formVersion) {
        // This can run before the menu exists, which is why the item is checked for null.
        if (mSendMenuItem != null) {
            mSendMenuItem.setEnabled(true);
        }
    }

    /**
     * On success the activity shows a toast, closes the dialog, starts a sync, reports RESULT_OK
     * to its caller and finishes.
     */
    public void onEvent(DocumentResentEvent event) {
        Toast.makeText(
            this,
            getString(R.string.document_resend_success),
            Toast.LENGTH_SHORT).show();
        mProgress.dismiss();
        // The recipient is now a favorite, which the form's choices get with the messaging sync.
        mConversationManager.sync(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * On failure the activity stays open with the form intact, so the user can send again.
     */
    public void onEvent(DocumentResendFailedEvent event) {
        mProgress.dismiss();
        Toast.makeText(
            this,
            getString(R.string.document_resend_failure),
            Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the result of the deletion started in onEvent(RequestDeleteFavoriteEvent) and closes
     * that dialog.
     */
    public void onEvent(FavoriteDeletedEvent event) {
        mProgress.dismiss();
        Toast.makeText(
            this,
            getString(R.string.delete_favorite_success),
            Toast.LENGTH_SHORT).show();
        // The form's choices come with the messaging sync, which no longer has the favorite.
        mConversationManager.sync(true);
    }

    public void onEvent(FavoriteDeleteFailedEvent event) {
        mProgress.dismiss();
        Toast.makeText(
            this,
            getString(R.string.delete_favorite_failure),
            Toast.LENGTH_SHORT).show();
    }

    /**
     * User requested a favorite be deleted.
     */
    public void onEvent(RequestDeleteFavoriteEvent event) {
        Log.d(LOG_TAG, "RequestDeleteFavoriteEvent()");

        // Reuses mProgress, which FavoriteDeletedEvent or FavoriteDeleteFailedEvent dismisses
        // later.
        mProgress = ProgressDialog.show(
            this,
            getString(R.string.delete_favorite_title),
            getString(R.string.delete_favorite_message));
        mProgress.show();

        mDocumentManager.deleteFavorite(event.getFavorite());
    }

    /**
     * The form is reloaded after a sync, which brings the recipient choices anew.
     */
    public void onEvent(SynchronizeSucceededEvent event) {
        getFormFragment().refreshForm();
    }

    public void onEvent(DriveAxleVerifySucceededEvent event) {
        Log.d(LOG_TAG, "DriveAxleVerifySucceededEvent()");
        // A successful verification reloads the form in the same way a completed sync does.
        getFormFragment().refreshForm();
    }
}
