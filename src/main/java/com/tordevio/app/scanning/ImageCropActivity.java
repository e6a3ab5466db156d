/*
 * Lets the user crop the current incomplete page of the injected Document, then completes and
 * uploads that page and sends the user back to the screen that started the scan. In photograph
 * mode the crop screen is skipped and finishCrop runs straight from onCreate with fixed bounds.
 * Otherwise ImageCropFragment supplies the bounds when onNextClick is triggered. finishCrop picks
 * one destination in a fixed priority order and carries the incoming form-related extras along,
 * because each target is restarted with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.tordevio.app.scanning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tordevio.app.R;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.app.todo.TodoListActivity;
import com.tordevio.sdk.scanning.CropBounds;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.util.IntentHelper;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

public class ImageCropActivity extends AppCompatActivity {
  protected static final String TAG_CROP_FRAGMENT = "TAG_CROP_FRAGMENT";

  /**
   * Incoming extras. finishCrop passes these keys on to the next screen when it returns to
   * document properties or to a batch page list.
   */
  public static final String ARG_PHOTOGRAPH_MODE = "ARG_PHOTOGRAPH_MODE";
  public static final String ARG_BATCH = "ARG_BATCH";
  public static final String ARG_ADD_DOC_TYPE = "ARG_ADD_DOC_TYPE";
  public static final String ARG_FORM_CODE = "ARG_FORM_CODE";
  public static final String ARG_STARTED_FROM_DOC_PROPS = "ARG_STARTED_FROM_DOC_PROPS";
  public static final String ARG_FIELD_VALUE_JSON = "ARG_FIELD_VALUE_JSON";

  @Inject protected Document mDocument;
  @Inject protected DocumentManager mDocumentManager;

  /**
   * Holds only a fragment created in this onCreate; after recreation, getFragment finds the
   * restored fragment by TAG_CROP_FRAGMENT, so code should use getFragment instead.
   */
  protected ImageCropFragment mFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
    setContentView(R.layout.activity_image_crop);

    // In this branch, no fragment or custom action bar is set up, so onNextClick must not be
    // reached when photograph mode is on.
    if (getIntent().getBooleanExtra(ARG_PHOTOGRAPH_MODE, false)) {
      int[] bounds = new int[] {0, 0, 1, 0, 1, 1, 0, 1};
      finishCrop(CropBounds.fromIntArray(bounds, 1, 1));
    } else {
      // The fragment manager restores a tagged fragment after recreation, so adding only when none
      // is found prevents stacking a second crop fragment.
      if (getFragment() == null) {
        mFragment = new ImageCropFragment();

        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.container, mFragment, TAG_CROP_FRAGMENT)
            .commit();
      }
      initActionBar();
    }
  }

  public void initActionBar() {
    View actionBar = LayoutInflater.from(this).inflate(R.layout.action_bar_actions, null);
    // Wrap-content width, full height and right/center gravity place the inflated actions at the
    // end of the action bar.
    ActionBar.LayoutParams actionBarParams =
        new ActionBar.LayoutParams(
            ActionBar.LayoutParams.WRAP_CONTENT,
            ActionBar.LayoutParams.MATCH_PARENT,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    getSupportActionBar().setCustomView(actionBar, actionBarParams);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
  }

  protected ImageCropFragment getFragment() {
    return (ImageCropFragment)
        getSupportFragmentManager().findFragmentByTag(TAG_CROP_FRAGMENT);
  }

  /**
   * This is safe to call when no crop fragment exists, as in photograph mode.
   */
  protected void recycleBitmap() {
    if (getFragment() != null) {
      getFragment().recycleBitmap();
    }
  }

  protected boolean isStartedFromDocProps() {
    return getIntent().getBooleanExtra(ARG_STARTED_FROM_DOC_PROPS, false);
  }

  /**
   * The bitmap is released first. The bounds must then be set on the incomplete page before
   * completePage, and the page is uploaded only after it has been completed.
   */
  protected void finishCrop(CropBounds bounds) {
    recycleBitmap();

    mDocument.getIncompletePage().setCropBounds(bounds);
    mDocument.completePage();
    mDocumentManager.upload(mDocument);

    if (mDocument.getRescanRequestId() != null) {
      Intent intent =
          new Intent(ImageCropActivity.this, RescanRequestDetailActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("ARG_RESTART_PAGE_LIST", true);
      intent.putExtra("ARG_RESCAN_REQUEST_ID", mDocument.getRescanRequestId());
      startActivity(intent);
    } else if (mDocument.getTodoHandle() != null) {
      Intent intent = new Intent(ImageCropActivity.this, TodoListActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("ARG_RESTART_PAGE_LIST", true);
      startActivity(intent);
    } else if (isStartedFromDocProps()) {
      // Rebuild the document properties flow so the user's input is kept
      Intent intent = new Intent(ImageCropActivity.this, DocumentPropertiesActivity.class);
      // CLEAR_TOP brings an existing instance of the target forward and finishes the activities
      // above it in the task, so this crop screen is removed as well.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("ARG_RESTART_PAGE_LIST", true);
      // The field JSON is forwarded under the key "ARG_FIELD_JSON", not ARG_FIELD_VALUE_JSON, so
      // whatever reads it there must use that name.
      intent.putExtra("ARG_FIELD_JSON",
          getIntent().getStringExtra(ARG_FIELD_VALUE_JSON));
      intent.putExtra(ARG_BATCH,
          (Parcelable) getIntent().getParcelableExtra(ARG_BATCH));
      intent.putExtra(ARG_FORM_CODE,
          getIntent().getStringExtra(ARG_FORM_CODE));
      intent.putExtra(ARG_PHOTOGRAPH_MODE,
          getIntent().getBooleanExtra(ARG_PHOTOGRAPH_MODE, false));
      intent.putExtra(ARG_ADD_DOC_TYPE,
          getIntent().getBooleanExtra(ARG_ADD_DOC_TYPE, false));
      startActivity(intent);
    } else {
      Intent intent = new Intent(ImageCropActivity.this, PageListActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Because this activity is re-started from the top, we need to pass arguments back
      // into the activity so that we can do things like return back to the given form
      if (getIntent().hasExtra(ARG_BATCH)) {
        IntentHelper.dumpExtras("eleos.ImageCropActivity", getIntent());
        intent.putExtra(ARG_BATCH,
                    (Parcelable) getIntent().getParcelableExtra(ARG_BATCH));
        intent.putExtra(ARG_FIELD_VALUE_JSON,
                          getIntent().getStringExtra(ARG_FIELD_VALUE_JSON));
        intent.putExtra(ARG_PHOTOGRAPH_MODE,
                    getIntent().getBooleanExtra(ARG_PHOTOGRAPH_MODE, false));
        intent.putExtra(ARG_ADD_DOC_TYPE,
                        getIntent().getBooleanExtra(ARG_ADD_DOC_TYPE, false));
        if (getIntent().hasExtra(ARG_FORM_CODE)) {
          intent.putExtra(ARG_FORM_CODE,
                                    getIntent().getStringExtra(ARG_FORM_CODE));
        }
      }
      startActivity(intent);
    }
    // A slide-left transition marks forward progress; onBackPressed uses the mirrored right slide.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
  }

  public void onNextClick(View view) {
    // Disabling the button first stops a quick second tap from completing and uploading the page
    // twice.
    view.setEnabled(false);
    // getFragment must be non-null here, which holds only outside photograph mode.
    finishCrop(getFragment().getCropBounds());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    // The bitmap is also released on back navigation, so leaving the crop screen by either route
    // frees it.
    recycleBitmap();
  }
}
