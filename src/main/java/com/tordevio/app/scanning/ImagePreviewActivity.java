/*
 * Shows the captured page image before cropping. onCreate injects the Document, adds a
 * PageImageFragment for its incomplete page unless one already exists under
 * TAG_PAGE_IMAGE_FRAGMENT, and wires the rotate button, which stays disabled until the fragment
 * calls onImageLoaded. onNextClick asks the fragment about image quality and may offer rescan
 * (back) or continue in a dialog. showCropScreen copies the fragment's image set into the
 * incomplete page and starts ImageCropActivity, forwarding this intent's extras.
 */
package com.tordevio.app.scanning;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.util.SimpleAlert;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

public class ImagePreviewActivity extends AppCompatActivity
        implements PageImageFragment.OnFragmentInteractionListener {
    /**
     * The same tag is used to add the fragment and to find it again in getFragment.
     */
    public static final String TAG_PAGE_IMAGE_FRAGMENT = "TAG_PAGE_IMAGE_FRAGMENT";

    private static final String LOG_TAG = ImagePreviewActivity.class.getName();

    @Inject
    protected Document mDocument;

    protected Button mRotateButton;

    /**
     * These extra keys are read from this activity's intent and forwarded unchanged to the crop
     * screen.
     */
    public static final String ARG_PHOTOGRAPH_MODE = "ARG_PHOTOGRAPH_MODE";

    public static final String ARG_STARTED_FROM_DOC_PROPS = "ARG_STARTED_FROM_DOC_PROPS";

    public static final String ARG_BATCH = "ARG_BATCH";

    public static final String ARG_FIELD_VALUE_JSON = "ARG_FIELD_VALUE_JSON";

    public static final String ARG_FORM_CODE = "ARG_FORM_CODE";

    public static final String ARG_ADD_DOC_TYPE = "ARG_ADD_DOC_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication)getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_image_preview);

        // After recreation the FragmentManager restores the fragment under its tag, so a second
        // one is not added.
        if (getFragment() == null) {
            // With no incomplete page, no fragment is added and getFragment returns null.
            if (mDocument.getIncompletePage() != null) {
                // The second argument is the inverse of photograph mode.
                PageImageFragment pageFragment = PageImageFragment.newInstance(mDocument.getIncompletePage().getImageSet(), !isPhotograph());
                getSupportFragmentManager().beginTransaction().add(R.id.layout_image, pageFragment, TAG_PAGE_IMAGE_FRAGMENT).commit();
            }
        }

        mRotateButton = findViewById(R.id.button_rotate);
        // Enabled only by onImageLoaded, once the fragment has an image to rotate.
        mRotateButton.setEnabled(false);
        // Disabled again after each rotation; only the next onImageLoaded enables it.
        mRotateButton.setOnClickListener((v) -> { getFragment().rotateImageCW(); Analytics.logEvent(Analytics.ScanFlowEvent.SCAN_FLOW_PREVIEW_ROTATE); mRotateButton.setEnabled(false); });

        initActionBar();
    }

    protected boolean isPhotograph() {
        // False when the extra is absent.
        return getIntent().getBooleanExtra(ARG_PHOTOGRAPH_MODE, false);
    }

    protected boolean isStartedFromDocProps() { return getIntent().getBooleanExtra(ARG_STARTED_FROM_DOC_PROPS, false); }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout may lack this button, hence the null check.
        Button primaryButton = findViewById(R.id.action_primary);
        if (primaryButton!= null) {
            primaryButton.setEnabled(true);
        }
    }

    public void initActionBar() {
        // Inflated with no parent; its layout params are set at 420, aligned right and centred
        // vertically.
        View customView = LayoutInflater.from(this).inflate(R.layout.action_bar_actions, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        getSupportActionBar().setCustomView(customView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    protected void showCropScreen() {
        try {
            // Written back first, so a screen that reads the incomplete page, as ImageCropFragment
            // does, sees the fragment's current image set.
            mDocument.getIncompletePage().setImageSet(getFragment().getImageSet());
            Intent showCropScreen = new Intent(this, ImageCropActivity.class);
            showCropScreen.putExtra(ARG_PHOTOGRAPH_MODE, isPhotograph());
            showCropScreen.putExtra(ARG_STARTED_FROM_DOC_PROPS, isStartedFromDocProps());
            // The Parcelable cast selects the putExtra(String, Parcelable) overload; an absent
            // batch is forwarded as null.
            showCropScreen.putExtra(ARG_BATCH, (Parcelable) getIntent().getParcelableExtra(ARG_BATCH));
            showCropScreen.putExtra(ARG_FIELD_VALUE_JSON, getIntent().getStringExtra(ARG_FIELD_VALUE_JSON));
            showCropScreen.putExtra(ARG_FORM_CODE, getIntent().getStringExtra(ARG_FORM_CODE));
            showCropScreen.putExtra(ARG_ADD_DOC_TYPE, getIntent().getBooleanExtra(ARG_ADD_DOC_TYPE, false));
            startActivity(showCropScreen);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } catch(Exception e) {
            Log.w(LOG_TAG, "Error in showCropScreen(): " + e.getMessage());
        }
    }

    public void onNextClick(View v) {
        // Disabled until onResume runs again, or until the quality dialog is cancelled.
        v.setEnabled(false);

        // Rescan goes back to the previous screen; continue goes on to cropping.
        DialogInterface.OnClickListener back = (dialog, option) -> onBackPressed();
        DialogInterface.OnClickListener next = (dialog, option) -> showCropScreen();

        PageImageFragment fragment = getFragment();
        // With no fragment, or with its quality dialog turned off, the quality checks are skipped.
        if (fragment == null || !fragment.isQualityDialogEnabled()) {
            showCropScreen();
        } else if (getFragment().isBadQuality()) {
            SimpleAlert.getBuilder(this, getString(R.string.title_image_quality_dialog), getString(R.string.message_image_quality_dialog_bad)).
                    setPositiveButton(R.string.rescan_image_quality_dialog_bad, back).
                    setNegativeButton(R.string.confirm_image_quality_dialog_bad, next).
                    setOnCancelListener(dialog -> v.setEnabled(true)).
                    setCancelable(true).create().show();
        } else if (getFragment().isLowQuality()) {
            SimpleAlert.getBuilder(this, getString(R.string.title_image_quality_dialog), getString(R.string.message_image_quality_dialog_marginal)).
                    setPositiveButton(R.string.rescan_image_quality_dialog_marginal, back).
                    setNegativeButton(R.string.confirm_image_quality_dialog_marginal, next).
                    setOnCancelListener(dialog -> v.setEnabled(true)).
                    setCancelable(true).create().show();
        } else {
            showCropScreen();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Null when no fragment was added under the tag.
     */
    protected PageImageFragment getFragment() {
        return (PageImageFragment) getSupportFragmentManager().findFragmentByTag(TAG_PAGE_IMAGE_FRAGMENT);
    }

    @Override
    public void onImageLoaded() {
        mRotateButton.setEnabled(true);
    }
}
