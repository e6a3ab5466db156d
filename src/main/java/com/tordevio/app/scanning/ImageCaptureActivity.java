/*
 * Runs a portrait camera screen that captures a document page or photograph, or imports a JPEG
 * from the device library, then hands the image to ImagePreviewActivity. The camera is opened in
 * surfaceCreated once camera permission is held, configured and started in surfaceChanged, and
 * released in surfaceDestroyed; if permission is missing, onRequestPermissionsResult replays the
 * two surface callbacks after it is granted. A tap on the preview moves mCurrentState from CAPTURE
 * to TAKING, focuses, and takes a JPEG whose bytes jpegCallback turns into an ImageSet. That
 * ImageSet is stored as the injected Document's incomplete page. prepareIntent forwards this
 * screen's launch extras to the preview screen on both the capture and import paths.
 */
package com.tordevio.app.scanning;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.analytics.Analytics.ScanFlowEvent;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentPage;
import com.tordevio.sdk.scanning.ImageSet;
import com.tordevio.sdk.scanning.ImageSetFactory;
import com.tordevio.sdk.scanning.Scanbox;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.SimpleAlert;
import com.tordevio.sdk.util.inject.InjectingActivity;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ImageCaptureActivity extends InjectingActivity implements
    SurfaceHolder.Callback, ActivityCompat.OnRequestPermissionsResultCallback {

  private static final String LOG_TAG = ImageCaptureActivity.class.getName();

  // Maximum picture area (width * height) in pixels.
  public static final int MAX_IMAGE_SIZE = 6000000;

  public static final String ARG_PHOTOGRAPH_MODE = "ARG_PHOTOGRAPH_MODE";
  public static final String ARG_BATCH = "ARG_BATCH";
  public static final String ARG_FIELD_VALUE_JSON = "ARG_FIELD_VALUE_JSON";
  public static final String ARG_STARTED_FROM_DOC_PROPS = "ARG_STARTED_FROM_DOC_PROPS";
  public static final String ARG_FORM_CODE = "ARG_FORM_CODE";
  public static final String ARG_ADD_DOC_TYPE = "ARG_ADD_DOC_TYPE";

  public static final int REQUEST_LIBRARY_IMPORT_PHOTOGRAPH = 0;
  public static final int REQUEST_LIBRARY_IMPORT_DOCUMENT = 1;
  private static final int REQUEST_CAMERA_PERMISSION = 103;
  @Inject protected IConfig mConfig;
  @Inject protected Document mDocument;
  @Inject protected Lazy<DocumentPage> mDocumentPage;
  protected SurfaceView mSurfaceView;
  protected boolean mInPreview = false;
  protected ProgressBar mProgressBar;
  protected ImageView mCameraNotice;
  protected ImageView mRescanMessage;
  protected ImageButton mFlashButton;
  /**
   * Tri-state flash setting: true or false is the user's toggle choice, and null means
   * configureFlash found no FLASH_MODE_ON support; jpegCallback logs a different analytics event
   * for each of the three values.
   */
  private Boolean mFlashEnabled = true;
  protected ImageButton mImportButton;
  /**
   * Non-null only between a successful Camera.open in surfaceCreated and the release in
   * surfaceDestroyed; every user of the camera checks it for null first.
   */
  protected Camera mCamera;

  protected enum CaptureState {
    CAPTURE,
    TAKING;
  }

  /**
   * Guards against overlapping captures: onSurfaceClick acts only in CAPTURE, and onResume puts it
   * back to CAPTURE when the user returns from the preview screen.
   */
  protected CaptureState mCurrentState = CaptureState.CAPTURE;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this); //This will use the same object graph already created for the Application, but will inject this activity

    setContentView(R.layout.activity_image_capture);
    mSurfaceView = findViewById(R.id.camera_surface_view);
    initSurface();
    mCameraNotice = findViewById(R.id.label_instructions);
    mProgressBar = findViewById(com.cheeseman.cheeseman.R.id.progress_bar);
    mRescanMessage = findViewById(R.id.label_rescan);
    mImportButton = findViewById(R.id.button_import);

    mFlashButton = findViewById(com.cheeseman.cheeseman.R.id.button_flash_toggle);
    // Stays hidden until configureFlash finds that the camera supports FLASH_MODE_ON, so the
    // toggle is only reachable on devices with a flash.
    mFlashButton.setVisibility(View.GONE);

    Scanbox scanbox = findViewById(com.cheeseman.cheeseman.R.id.scanbox);
    // The crop guide is drawn for document scans only; photograph mode shows the box without it.
    scanbox.setShowsCropGuide(!getPhotographMode());

    if (mDocument.isRescanning()) {
      // Alert the user that this capture is a rescan
      int pageNumber = mDocument.getRescanPageNumber();
      int numPages = mDocument.getPages().size();
      // The label string is formatted with the page being rescanned and the total page count, for
      // example page 2 of 5.
      String rescanMessage = String.format(getResources()
          .getString(R.string.label_rescan), pageNumber, numPages);
      mRescanMessage.setImageBitmap(generateMessageBitmap(rescanMessage));
      mRescanMessage.setVisibility(View.VISIBLE);
    } else {
      mRescanMessage.setVisibility(View.GONE);
    }

    // Flips the stored choice and swaps the icon, then pushes the new flash mode into the live
    // camera right away, so the next capture uses it without restarting the preview.
    mFlashButton.setOnClickListener(view -> {
      Log.d(LOG_TAG, "Flash toggle clicked: " + mFlashEnabled);
      if (mFlashEnabled) {
        mFlashEnabled = false;
        mFlashButton.setImageResource(R.drawable.ic_flash_off);
      } else {
        mFlashEnabled = true;
        mFlashButton.setImageResource(R.drawable.ic_flash_on);
      }
      if (mCamera != null) {
        Parameters params = mCamera.getParameters();
        configureFlash(params);
        mCamera.setParameters(params);
      }
    });
  }

  private void initSurface() {
    SurfaceHolder holder = mSurfaceView.getHolder();
    holder.addCallback(this);
    // SURFACE_TYPE_PUSH_BUFFERS is the surface type the legacy android.hardware.Camera preview
    // expects on older Android versions; newer versions ignore it.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Returning from the preview screen lands here, so the screen is made ready for another tap
    // and the progress spinner from the last capture is hidden.
    mCurrentState = CaptureState.CAPTURE;
    mProgressBar.setVisibility(View.GONE);
    mCameraNotice.setVisibility(View.VISIBLE);
  }

  /**
   * Draws the message as one line onto a 300x50 bitmap with a translucent black background (alpha
   * 100 of 255), centred horizontally at x = 150 with its baseline at y = 25, then rotates it by
   * 270 degrees into a 50x300 image that reads upright on the portrait camera layout.
   */
  protected Bitmap generateMessageBitmap(String message) {
    final int IMG_WIDTH = 300;
    final int IMG_HEIGHT = 50;
    final int TEXT_SIZE_SP = 20;
    final int TEXT_MARGIN = 25;
    final int BACKGROUND_ALPHA = 100;

    Bitmap messageBitmap = Bitmap.createBitmap(IMG_WIDTH, IMG_HEIGHT,
        Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(messageBitmap);
    canvas.drawColor(Color.argb(BACKGROUND_ALPHA, 0, 0, 0));

    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setColor(getResources().getColor(R.color.rescan_text));
    // Paint.setTextSize takes pixels, so the value 20 is used as 20 px and is not scaled for
    // screen density.
    paint.setTextSize(TEXT_SIZE_SP);
    canvas.drawText(message, IMG_WIDTH / 2, TEXT_MARGIN, paint);

    // Rotate the image by 270 degrees
    Matrix matrix = new Matrix();
    matrix.setRotate(270);
    Bitmap rotatedBitmap = Bitmap.createBitmap(messageBitmap, 0, 0, IMG_WIDTH,
        IMG_HEIGHT, matrix, true);
    // The rotated bitmap is a separate copy, so the unrotated source is recycled to free its pixel
    // memory at once.
    messageBitmap.recycle();
    return rotatedBitmap;
  }

  protected boolean getPhotographMode() {
    return getIntent().getBooleanExtra(ARG_PHOTOGRAPH_MODE, false);
  }

  protected boolean isStartedFromDocProps() {
    return getIntent().getBooleanExtra(ARG_STARTED_FROM_DOC_PROPS, false);
  }

  /**
   * Picks the preview size whose height is closest to the screen's shorter side, among sizes whose
   * width/height ratio is within 0.05 of targetRatio. For example, with targetRatio 4/3 and a
   * 1080x1920 screen, targetHeight is 1080: 1280x960 qualifies with a difference of 120, while
   * 1920x1080 (ratio 1.78) is skipped.
   */
  protected Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio) {

    // Small tolerance for matching the aspect ratio.
    final double ASPECT_TOLERANCE = 0.05;
    if (sizes == null) return null;

    Camera.Size optimalSize = null;

    // Start with max value and refine as we iterate over available preview sizes. This is the
    // minimum difference between view and camera height.
    double minDiff = Double.MAX_VALUE;

    // Target view height
    Display display = getWindowManager().getDefaultDisplay();
    // The camera delivers landscape frames, so the screen's shorter side is what a preview height
    // is compared with.
    int targetHeight = Math.min(display.getHeight(), display.getWidth());

    if (targetHeight <= 0) {
      // We don't know the size of SurfaceView, use screen height
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      targetHeight = wm.getDefaultDisplay().getHeight();
    }

    // Try to find an size match aspect ratio and size
    for (Camera.Size size : sizes) {
      double ratio = (double) size.width / size.height;
      // Sizes whose aspect ratio differs from the picture's would show a stretched or differently
      // cropped preview, so they are skipped in this first pass.
      if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
      if (Math.abs(size.height - targetHeight) < minDiff) {
        optimalSize = size;
        minDiff = Math.abs(size.height - targetHeight);
      }
    }

    // Cannot find the one match the aspect ratio, ignore the requirement
    if (optimalSize == null) {
      Log.v(LOG_TAG, "No preview size match the aspect ratio");
      minDiff = Double.MAX_VALUE;
      for (Camera.Size size : sizes) {
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }
    Log.v(LOG_TAG, String.format("Optimal preview size is %sx%s", optimalSize.width, optimalSize.height));
    return optimalSize;
  }

  protected static boolean isSupported(String value, List<String> supported) {
    // A null list, which the Parameters getters can return when a feature is absent, counts as not
    // supported.
    return supported == null ? false : supported.indexOf(value) >= 0;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
                             int height) {
    Log.d(LOG_TAG, "surfaceChanged()");
    if (holder.getSurface() == null) {
      Log.d(LOG_TAG, "holder.getSurface() == null");
      // preview surface does not exist
      return;
    }

    // With no camera yet, for example while the permission request is pending, there is nothing to
    // configure; onRequestPermissionsResult calls this method again once the camera is open.
    if (mCamera == null) {
      return;
    }

    Display display = getWindowManager().getDefaultDisplay();
    Log.d(LOG_TAG, "Rotation: " + display.getRotation());

    // The preview is always rotated by 90 degrees for the portrait layout, whatever display
    // rotation is logged just above.
    mCamera.setDisplayOrientation(90);

    setCameraParameters(width, height);

    try {
      mCamera.startPreview();
      // Set only when startPreview succeeded, so surfaceDestroyed calls stopPreview only on a
      // preview that is actually running.
      mInPreview = true;
    } catch (Exception e) {
      Log.w(LOG_TAG, "Error starting preview: " + e.getMessage());
      Toast.makeText(ImageCaptureActivity.this, "Error starting preview.",
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Configures picture and preview size, then sets
   * {@link SurfaceView#setLayoutParams(ViewGroup.LayoutParams)} to conform to it.
   */
  protected void setCameraParameters(int width, int height) {
    // Order matters here: the picture size is chosen first, and the preview size is then matched
    // to its aspect ratio, so the preview frames the same area the saved photo will contain.
    Parameters parameters = mCamera.getParameters();

    // Set a reasonable level of JPEG compression.
    parameters.setJpegQuality(70);

    Camera.Size size = getBestPictureSize(parameters.getSupportedPictureSizes());
    if (size != null) {
      Log.v(mConfig.getTag(), "Setting picture size: " + sizeInfo(size));
      parameters.setPictureSize(size.width, size.height);
    }

    // Read back from the parameters rather than taken from the chosen size, so the camera's
    // default picture size is used when getBestPictureSize returned null.
    size = parameters.getPictureSize();
    double aspectRatio = (double) size.width / size.height;
    size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), aspectRatio);
    if (size != null) {
      parameters.setPreviewSize(size.width, size.height);
    }
    size = parameters.getPreviewSize();

    switch (getWindowManager().getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_0:
        // The preview width and height are passed swapped, because the preview is rotated 90
        // degrees onto a portrait view.
        mSurfaceView.setLayoutParams(buildLayoutParams(size.height, size.width));
        break;
      case Surface.ROTATION_90:
        mSurfaceView.setLayoutParams(buildLayoutParams(size.height, size.width));
        break;
      case Surface.ROTATION_180:
        mSurfaceView.setLayoutParams(buildLayoutParams(size.height, size.width));
        break;
      case Surface.ROTATION_270:
        mSurfaceView.setLayoutParams(buildLayoutParams(size.height, size.width));
        break;
    }

    List<String> sceneModes = parameters.getSupportedSceneModes();
    Log.v(LOG_TAG, "Supported scene modes: " + sceneModes);
    // The preferred focus modes are tried first; only if the current scene mode allows neither
    // continuous-picture nor auto focus is the scene mode switched to auto and focus configured
    // once more.
    if (!configureFocus(parameters)) {

      // If all else fails, use the 'auto' scene mode.
      if (isSupported(Parameters.SCENE_MODE_AUTO, sceneModes)) {
        Log.i(LOG_TAG,
            "Unable to set focus or flash mode as desired, falling back to auto mode.");
        parameters.setSceneMode(Parameters.SCENE_MODE_AUTO);

        if (!configureFocus(parameters)) {
          Log.e(LOG_TAG, "Unable to set focus or flash in auto scene mode");
        }
      }
    }

    configureFlash(parameters);

    parameters.setPictureFormat(ImageFormat.JPEG);
    // The JPEG is written unrotated; jpegCallback records a 90-degree rotation on the ImageSet to
    // match the preview's display orientation.
    parameters.setRotation(0);

    size = parameters.getPreviewSize();
    width = size.width;
    height = size.height;

    // None of the changes above reach the camera until this single setParameters call.
    mCamera.setParameters(parameters);
  }

  /**
   * Returns true and sets continuous-picture focus when shouldContinuousFocus allows it, otherwise
   * auto focus when it is supported; returns false, leaving the focus mode untouched, when neither
   * applies.
   */
  protected boolean configureFocus(Parameters parameters) {
    if (shouldContinuousFocus(parameters)) {
      parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    } else if (canAutoFocus(parameters)) {
      parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Changes only the Parameters object it is given; the caller must pass it to setParameters. It
   * also shows the flash toggle when flash is supported, and sets mFlashEnabled to null when it is
   * not.
   */
  protected void configureFlash(Parameters parameters) {
    List<String> flashModes = parameters.getSupportedFlashModes();
    Log.v(LOG_TAG, "Supported flash modes: " + flashModes);
    if (isSupported(Parameters.FLASH_MODE_ON, flashModes)) {
      Log.d(LOG_TAG, "Flash enabled: " + mFlashEnabled);
      mFlashButton.setVisibility(View.VISIBLE);
      if (mFlashEnabled) {
        parameters.setFlashMode(Parameters.FLASH_MODE_ON);
      } else {
        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
      }
    } else {
      Log.d(LOG_TAG, "Device has no flash");
      mFlashEnabled = null;
    }
  }

  /**
   * Resizes the existing layout params of the surface view to the largest size with the given
   * aspect ratio that fits the screen. For a 960x1280 request on a 1080x1920 screen, the ratio
   * 0.75 exceeds the screen's 0.5625, so the width becomes 1080 and the height 1080 / 0.75 = 1440.
   */
  protected ViewGroup.LayoutParams buildLayoutParams(int width, int height) {
    Display display = getWindowManager().getDefaultDisplay();
    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
    double aspectRatio = (float) width / height;
    float screenRatio = (float) display.getWidth() / display.getHeight();
    if (aspectRatio > screenRatio) {
      layoutParams.width = display.getWidth();
      layoutParams.height = (int) (layoutParams.width / aspectRatio);
    } else {
      layoutParams.height = display.getHeight();
      layoutParams.width = (int) (layoutParams.height * aspectRatio);
    }
    return layoutParams;
  }


  /**
   * Select the best picture size for capturing documents -- preferring a fixed list of sizes,
   * then the largest size under the image size limit, then the largest size overall.
   */
  protected Camera.Size getBestPictureSize(List<Camera.Size> sizes) {
    if (sizes == null) return null;

    Camera.Size bestSize = null;

    // Preferred in order
    int preferredDims[][] = {
        { 2592, 1944 },
        { 2592, 1936 },
        { 2560, 1920 },
        { 2048, 1536 },
        { 1600, 1200 }
    };

    Log.v(LOG_TAG, "Determining best picture size from: " + sizesInfo(sizes));

    // First, try to find a match for our preferred dimensions...
    for (int i = 0; i < preferredDims.length && bestSize == null; i++) {
      for (Camera.Size size : sizes) {
        if (size.width == preferredDims[i][0] && size.height == preferredDims[i][1]) {
          Log.v(LOG_TAG, "Found preferred size: " + sizeInfo(size));
          bestSize = size;
          break;
        }
      }
    }

    // Second, if no preferred size is available, use the biggest size under our max
    // image size limit...
    if (bestSize == null) {
      bestSize = getBiggestPictureSize(sizes, true);
      Log.v(LOG_TAG, "None of our preferred image sizes were available, using largest under limit: "
          + sizeInfo(bestSize));
    }

    // Third, if *still* no size available, try to find the biggest one under *any* acceptable
    // picture size, regardless of our max size limit...
    if (bestSize == null) {
      bestSize = getBiggestPictureSize(sizes, false);
      Log.v(LOG_TAG, "None of our preferred image sizes were available, using largest (bigger than max): "
          + sizeInfo(bestSize));
    }

    return bestSize;
  }

  /**
   * Returns the size with the largest width times height. With enforceLimit, only areas strictly
   * below MAX_IMAGE_SIZE are eligible: from 4000x3000 (12,000,000) and 2816x2112 (5,947,392) it
   * picks 2816x2112. Returns null when no size qualifies or the list is null.
   */
  protected Camera.Size getBiggestPictureSize(List<Camera.Size> sizes, boolean enforceLimit) {
    Camera.Size bestSize = null;

    if (sizes != null) {
      for (Camera.Size size : sizes) {
        int area = size.height * size.width;
        // When two sizes have equal area, the one listed first is kept.
        if (bestSize != null && bestSize.height * bestSize.width >= area) continue;

        if (!enforceLimit || (area < MAX_IMAGE_SIZE)) {
          bestSize = size;
        }
      }
    }

    return bestSize;
  }

  protected String sizeInfo(Camera.Size size) {
    String info = "(null)";
    if (size != null) {
      info = size.width + "x" + size.height;
    }
    return info;
  }

  /**
   * Log text only: each size followed by its width/height ratio in brackets.
   */
  protected String sizesInfo(List<Camera.Size> sizes) {
    String info = "";
    if (sizes != null) {
      for (Camera.Size size : sizes) {
        info += " " + sizeInfo(size);
        info += " (" + ((double) size.width / size.height) + ")";
      }
    }
    return info;
  }

  /**
   * Continuous-picture focus is used only when the camera supports it and either the remote config
   * flag use_continuous_focus is on, or Build.MODEL exactly equals one entry of the
   * comma-separated continuous_focus_exception_models string. Spaces around an entry count as part
   * of it in that comparison.
   */
  protected boolean shouldContinuousFocus(Parameters parameters) {
    boolean useContinuousFocus = FirebaseRemoteConfig.getInstance().getBoolean("use_continuous_focus");

    String exceptionModelsStr = FirebaseRemoteConfig.getInstance().getString("continuous_focus_exception_models");

    Log.d(LOG_TAG, "Exception models: " + exceptionModelsStr);

    final List<String> exceptionModels =
        (exceptionModelsStr == null) ? new ArrayList<>() : Arrays.asList(exceptionModelsStr.split(","));

    boolean canContinuousFocus = canContinuousFocus(parameters);

    if (useContinuousFocus && canContinuousFocus) {
      return true;
    }

    return exceptionModels.contains(Build.MODEL) && canContinuousFocus;
  }

  protected boolean canAutoFocus(Parameters parameters) {
    List<String> focusModes = parameters.getSupportedFocusModes();

    Log.v(LOG_TAG, "Supported focus modes: " + focusModes);
    return isSupported(Parameters.FOCUS_MODE_AUTO, focusModes);
  }

  protected boolean canContinuousFocus(Parameters parameters) {
    return isSupported(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters.getSupportedFocusModes());
  }

  protected void setPreviewDisplay(SurfaceHolder holder) {
    try {
      // Without a camera this does nothing, so surfaceCreated can call it even when permission is
      // still pending.
      if (mCamera != null) mCamera.setPreviewDisplay(holder);
    } catch (Throwable t) {
      throw new RuntimeException("setPreviewDisplay failed", t);
    }
  }

  public void surfaceCreated(SurfaceHolder holder) {
    Log.d(LOG_TAG, "surfaceCreated()");

    try {
      // When permission is missing, this requests it and returns false, leaving mCamera null; the
      // camera is then opened later from onRequestPermissionsResult.
      if (checkAndRequestPermissions()) {
        mCamera = Camera.open();
      }
    } catch (Exception e) {
      // A failed open shows a non-cancellable alert whose button closes the screen, since capture
      // cannot work without the camera.
      e.printStackTrace();
      SimpleAlert.showAlert(ImageCaptureActivity.this,
          getResources().getString(R.string.app_name),
          getResources().getString(R.string.message_camera_error),
          false,
          (dialog, which) -> {
            dialog.dismiss();
            finish();
          });
    }
    setPreviewDisplay(holder);
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
    if (mCamera != null) {
      if (mInPreview) {
        mCamera.stopPreview();
        mInPreview = false;
      }
      // Releasing the camera here, whenever the surface goes away, lets other apps use it;
      // clearing the field makes pending callbacks and taps see that there is no camera.
      mCamera.release();
      mCamera = null;
    }
  }

  public void onBackPressed() {
    super.onBackPressed();

    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }

  public void onSurfaceClick(View view) {
    if (mCamera != null && mCurrentState == CaptureState.CAPTURE) {
      Log.d(LOG_TAG, "onSurfaceClick - Flash enabled: " + mFlashEnabled);

      // Moving to TAKING before the asynchronous focus and capture stops a second tap from
      // starting another capture; onResume, or a failed capture after focus, resets it to CAPTURE.
      mCurrentState = CaptureState.TAKING;

      // With auto focus the picture is taken in the focus callback whether or not focusing
      // succeeded; without it, the picture is taken at once.
      if (canAutoFocus(mCamera.getParameters())) {
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
          @Override
          public void onAutoFocus(boolean success, Camera camera) {
            // The surface may have been destroyed, and the camera released, while focusing was in
            // progress.
            if (mCamera != null) {
              try {
                mCamera.takePicture(null, null, jpegCallback);
              } catch (Exception e) {
                Log.i(mConfig.getTag(), "Camera.takePicture() failed.", e);
                // Back to CAPTURE, so the next tap takes the picture again.
                mCurrentState = CaptureState.CAPTURE;
                return;
              }
              // The spinner is shown only once takePicture has been accepted, and it stays until
              // jpegCallback hides it or the screen is resumed.
              mProgressBar.setVisibility(View.VISIBLE);
              mCameraNotice.setVisibility(View.GONE);
            }
          }
        });
      } else {
        mCamera.takePicture(null, null, jpegCallback);
        mProgressBar.setVisibility(View.VISIBLE);
        mCameraNotice.setVisibility(View.GONE);
      }
    }
  }

  Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
    public void onPictureTaken(byte[] data, Camera camera) {
      // Analytics records whether the device lacked a flash (null), or whether the user had it on
      // or off when capturing.
      if (mFlashEnabled == null) {
        Analytics.logEvent(ScanFlowEvent.CAPTURE_NO_FLASH);
      } else if (mFlashEnabled) {
        Analytics.logEvent(ScanFlowEvent.CAPTURE_FLASH_ON);
      } else {
        Analytics.logEvent(ScanFlowEvent.CAPTURE_FLASH_OFF);
      }
      try {
        ImageSet set = new ImageSetFactory(ImageCaptureActivity.this)
            .fromBytes(data);
        // Because the camera writes the JPEG unrotated, the 90-degree portrait preview orientation
        // is recorded on the image set instead.
        set.setRotation(90l);

        Log.d(LOG_TAG, "After Image Capture, the imageSet = " +
            set.toString());

        mProgressBar.setVisibility(View.GONE);

        // Add captured image to document as incomplete page
        DocumentPage page = mDocumentPage.get();
        page.setImageSet(set);
        // The page is parked as the document's incomplete page; the preview screen reads it from
        // the shared Document instead of from the intent.
        mDocument.setIncompletePage(page);

        // Show preview so user can validate image
        Intent intent = new Intent(ImageCaptureActivity.this,
            ImagePreviewActivity.class);

        intent.putExtra(ARG_PHOTOGRAPH_MODE, getPhotographMode());
        intent = prepareIntent(intent);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
      } catch (Throwable t) {
        // Any failure while building the image set or starting the preview shows an alert whose
        // button closes this screen.
        t.printStackTrace();
        SimpleAlert.showAlert(ImageCaptureActivity.this, "Oops!",
            "Error capturing image. Details: " + t.getMessage(),
            (dialog, which) -> {
              dialog.dismiss();
              finish();
            });
      }
    }
  };

  public void onImportButtonClick(View view) {
    importImageFromLibrary(getPhotographMode());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The request code records which mode started the import, so the preview is opened in the same
    // mode; cancelled or unknown results go to the superclass.
    if (requestCode == REQUEST_LIBRARY_IMPORT_DOCUMENT && resultCode == RESULT_OK) {
      handleImportLibraryImageResult(data, false);
    } else if (requestCode == REQUEST_LIBRARY_IMPORT_PHOTOGRAPH && resultCode == RESULT_OK) {
      handleImportLibraryImageResult(data, true);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  protected void importImageFromLibrary(boolean isPhotographMode) {
    Intent intent = new Intent();
    // ACTION_GET_CONTENT restricted to image/jpeg, wrapped in a chooser, so the user picks the app
    // to choose from.
    intent.setType("image/jpeg");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    Analytics.logEvent(ScanFlowEvent.SCAN_FLOW_IMPORT);

    if (!isPhotographMode) {
      startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_LIBRARY_IMPORT_DOCUMENT);
    } else {
      startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_LIBRARY_IMPORT_PHOTOGRAPH);
    }

  }

  /**
   * Builds an ImageSet from the returned content URI and files it as the incomplete page numbered
   * one past the current last page, for example page 4 when the document has 3 pages, then opens
   * the preview. On failure it shows an alert and stays on the camera screen.
   */
  protected void handleImportLibraryImageResult(Intent data, boolean isPhotographMode) {
    Uri uri = data.getData();
    ImageSetFactory factory = new ImageSetFactory(this);

    try {
      ImageSet set = factory.fromUri(uri);
      DocumentPage page = mDocumentPage.get();
      page.setImageSet(set);
      page.setPageNumber(mDocument.getPages().size() + 1);
      mDocument.setIncompletePage(page);

      Intent intent = new Intent(this,
          ImagePreviewActivity.class);
      intent.putExtra(ARG_PHOTOGRAPH_MODE, isPhotographMode);
      intent = prepareIntent(intent);

      startActivity(intent);
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    } catch (Throwable t) {
      Log.e(LOG_TAG, "Exception turning library image into imageset", t);
      t.printStackTrace();

      SimpleAlert.showAlert(ImageCaptureActivity.this,
          "Sorry!",
          "We are not able to import your selection.");
    }
  }

  /**
   * Copies the batch, field-value JSON, doc-props flag, form code and add-doc-type flag from this
   * screen's own launch intent into the preview intent, so that context survives the move to the
   * next screen. The mode extra must be set by the caller.
   */
  protected Intent prepareIntent(Intent intent) {
    // Just pass the batch directly along
    Parcelable batch = getIntent().getParcelableExtra(ARG_BATCH);
    String fieldValuesJson = getIntent().getStringExtra(ARG_FIELD_VALUE_JSON);
    intent.putExtra(ARG_BATCH, batch);
    intent.putExtra(ARG_FIELD_VALUE_JSON, fieldValuesJson);
    intent.putExtra(ARG_STARTED_FROM_DOC_PROPS, isStartedFromDocProps());
    String code = getIntent().getStringExtra(ARG_FORM_CODE);
    intent.putExtra(ARG_FORM_CODE, code);
    intent.putExtra(ARG_ADD_DOC_TYPE, getIntent().getBooleanExtra(ARG_ADD_DOC_TYPE, false));
    return intent;
  }

  /**
   * Returns true only when camera permission is already granted; otherwise it starts an
   * asynchronous request whose answer arrives in onRequestPermissionsResult with
   * REQUEST_CAMERA_PERMISSION.
   */
  private boolean checkAndRequestPermissions() {
    int pCam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

    List<String> listPermissionsNeeded = new ArrayList<>();

    if (pCam != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.CAMERA);
    }

    if (!listPermissionsNeeded.isEmpty()) {
      ActivityCompat.requestPermissions(
          this,
          listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
          REQUEST_CAMERA_PERMISSION
      );

      return false;
    }

    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_CAMERA_PERMISSION) {
      boolean granted = true;

      // Every result must be PERMISSION_GRANTED; an empty grantResults array leaves granted as
      // true.
      for (int res : grantResults) {
        granted &= res == PackageManager.PERMISSION_GRANTED;
      }

      // The surface callbacks have already run while the camera was still closed, so they are
      // replayed by hand to open the camera, attach it to the holder, configure it and start the
      // preview with the view's current size.
      if (granted) {
        initSurface();
        surfaceCreated(mSurfaceView.getHolder());
        surfaceChanged(mSurfaceView.getHolder(), 0, mSurfaceView.getWidth(),
            mSurfaceView.getHeight());
      } else {
        // When the system allows a rationale, a dialog explains the need: OK asks again and Cancel
        // closes the screen.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

          builder.setMessage("This permission is required to scan documents or take photos.")
              .setTitle("Important permission required");

          builder.setPositiveButton("OK", (dialog, id) -> ActivityCompat.requestPermissions(
              this,
              new String []{Manifest.permission.CAMERA},
              REQUEST_CAMERA_PERMISSION
          ));

          builder.setNegativeButton("Cancel", (dialog, id) -> {
            finish();
          });

          builder.show();
        } else {

          // Never ask again selected, or device policy prohibits the app from having that
          // permission, so close the screen.
          finish();
        }
      }
    }
  }
}
