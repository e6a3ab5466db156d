/*
 * Shows the image of the document's incomplete page so the user can set the crop corners, starting
 * from corners proposed by automatic detection. onCreateView starts PreviewSetupTask, which
 * decodes the bitmap off the UI thread behind a progress dialog, builds a CropManager over the
 * displayed image rect and hands the bitmap to CropBoundsTask. That task runs CropDetector on a
 * single-thread executor, waits at most AUTOCROP_TIMEOUT for it, and applies the result unless the
 * user has already touched the image. It then installs touchListener, which routes every drag to
 * the CropManager. The fragment is retained, so mCropManager and mCropEdited outlive a view
 * rebuild, while the preview bitmap is recycled in onDestroyView.
 */
package com.tordevio.app.scanning;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.sdk.scanning.CropBounds;
import com.tordevio.sdk.scanning.CropImageView;
import com.tordevio.sdk.scanning.CropManager;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.ImageManager;
import com.tordevio.sdk.scanning.ImageSet;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.SimpleAlert;
import com.tordevio.sdk.util.TimedToast;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;
import com.tordevio.sdk.util.view.ColoredProgressDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ImageCropFragment extends InjectingFragment {
  private static final String LOG_TAG = ImageCropFragment.class.getName();

  @Inject
  protected IConfig mConfig;

  /**
   * Injected in onCreate; when it is null or has no incomplete page, mImageSet stays null.
   */
  @Inject
  protected Document mDocument;

  /**
   * Read once in onCreate and decoded again by PreviewSetupTask each time the view is created.
   */
  protected ImageSet mImageSet;
  protected CropImageView mPreviewImage;
  /**
   * Holds the current crop bounds and turns touch events into new ones; it is created by the first
   * setup and replaced on each rebuild, with its old bounds carried over.
   */
  protected CropManager mCropManager;
  /**
   * Shown by PreviewSetupTask, relabelled by CropBoundsTask, dismissed when detection ends or
   * decoding fails, and cancelled in onDestroy.
   */
  protected ColoredProgressDialog mProgressDialog;
  /**
   * Milliseconds the background task waits for detection: 5 * 1000 = 5000.
   */
  protected static final int AUTOCROP_TIMEOUT = 5 * 1000;
  /**
   * Pixel width that detection runs at; a 1920-wide image is scaled by 640 / 1920 = 1/3.
   */
  protected static final int AUTOCROP_WIDTH = 640;

  /**
   * Created in onCreate and shown after each detection; once it is cancelled and nulled, by the
   * first touch or in onDestroy, it is not shown again for this instance.
   */
  protected Toast mInstructionToast = null;
  /** Set by the first drag; detection then keeps the user's bounds, also after a rebuild. */
  protected boolean mCropEdited = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((InjectingApplication)getActivity().getApplicationContext()).getAppComponent().inject(this);
    // The instance, and with it the crop manager and the edit flag, survives configuration
    // changes; only the view is rebuilt, so onCreateView runs again but this method does not.
    setRetainInstance(true);

    if (mDocument != null && mDocument.getIncompletePage() != null) {
      mImageSet = mDocument.getIncompletePage().getImageSet();
    }

    // Only created here; CropBoundsTask shows it after detection.
    mInstructionToast = Toast.makeText(getActivity(), R.string.message_crop_instructions, Toast.LENGTH_LONG);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Nulled so that onPostExecute and the touch listener skip it afterwards.
    if (mInstructionToast != null) {
      TimedToast.cancel(mInstructionToast);
      mInstructionToast = null;
    }
    // A task still running cannot then leave the dialog on screen after the fragment is gone.
    if (mProgressDialog != null) {
      mProgressDialog.cancel();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup myView = (ViewGroup) inflater.inflate(R.layout.fragment_image_crop, container, false);
    mPreviewImage = myView.findViewById(R.id.image_preview);

    // A fresh task per view, since an AsyncTask runs only once; it also rebinds the new
    // mPreviewImage.
    PreviewSetupTask setupTask = new PreviewSetupTask();
    setupTask.execute();

    return myView;
  }

  @Override
  public void onDestroyView()
  {
      super.onDestroyView();

      // The view holding the bitmap is gone; the next onCreateView decodes a new one.
      recycleBitmap();
  }

  /**
   * Valid only after the first PreviewSetupTask has decoded an image; before that mCropManager is
   * null.
   */
  public CropBounds getCropBounds() {
    return mCropManager.getCropBounds();
  }

  /**
   * Decodes the page image on a worker thread, then on the UI thread either starts crop detection
   * or shows an error.
   */
  protected class PreviewSetupTask extends AsyncTask<Void, Void, Bitmap> {
    @Override
    public void onPreExecute() {
      mProgressDialog = ColoredProgressDialog.show(getActivity(), getString(R.string.message_crop_processing), getString(R.string.message_crop_loading), true, false);
    }

    @Override
    public Bitmap doInBackground(Void... args) {
      // A null result sends onPostExecute down the error path.
      return ImageManager.getBitmap(getActivity(), mImageSet);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
      if (bitmap != null) {
        // Set before reading the image rect, so the rect describes this bitmap.
        mPreviewImage.setImageBitmap(bitmap);

        Rect imageRect = mPreviewImage.getActualImageRect();
        // On a rebuild the old bounds are moved into a manager built for the new rect, so a
        // rotation keeps the user's crop.
        if (mCropManager == null) {
          mCropManager = new CropManager(imageRect);
        } else {
          CropBounds oldBounds = mCropManager.getCropBounds();
          mCropManager = new CropManager(imageRect);
          mCropManager.setCropBounds(oldBounds);
        }

        // The same bitmap that is now displayed is handed to detection.
        CropBoundsTask cropTask = new CropBoundsTask(mCropManager);
        cropTask.execute(bitmap);
      } else {
        if (mImageSet != null) {
          Log.e(LOG_TAG,"Could not decode bitmap at: " + mImageSet.getPreviewPath());
          Analytics.logException(new Exception("Could not decode bitmap at: " + mImageSet.getPreviewPath()));
        } else {
          Analytics.logException(new Exception("Could not decode bitmap, ImageSet is null"));
        }
        // Dismissed before the alert so the two dialogs do not stack.
        mProgressDialog.dismiss();
        SimpleAlert.showAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.message_camera_error), false, (dialog, which) -> {
          dialog.dismiss();
          // Without an image there is nothing to crop: back to the preview.
          getActivity().finish();
        });
      }
    }
  }

  /**
   * Runs corner detection with a time limit and applies the result to the manager it was created
   * with.
   */
  protected class CropBoundsTask extends AsyncTask<Bitmap, Void, CropBounds> {
    /**
     * Shadows the outer field, so the result goes to the manager this task was started for even if
     * a rebuild has replaced the outer one.
     */
    protected CropManager mCropManager;

    public CropBoundsTask(CropManager cropManager) {
      mCropManager = cropManager;
    }

    @Override
    public void onPreExecute() {
      // Relabels the dialog that PreviewSetupTask left open.
      mProgressDialog.setMessage("Processing image...");
    }

    @Override
    public CropBounds doInBackground(Bitmap... args) {
      CropBounds autoBounds = null;

      try {
        // A new executor per run, so each detection gets its own thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<CropBounds> result = executor.submit(new CropDetector(args[0]));
        executor.shutdown();
        try {
          // Any failure or timeout is only logged and leaves autoBounds null. The executor is shut
          // down once the detection is submitted, so its thread ends when the detection does, which
          // may be after the timeout.
          autoBounds = result.get(AUTOCROP_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } finally {
        // Clears the varargs slot so this task drops the bitmap; CropDetector keeps its own
        // reference until it has scaled it.
        args[0] = null;
      }

      // Null means a timeout, an error, or no corners found.
      return autoBounds;
    }

    @Override
    public void onPostExecute(CropBounds autoBounds) {
      // mCropEdited lets a drag made while detection was running win over the detected corners.
      if (autoBounds != null && !mCropEdited) { // Else the CropManager keeps its current bounds
        mCropManager.setCropBounds(autoBounds);
      }
      Log.v(LOG_TAG, "Crop bounds: " + mCropManager.getCropBounds());

      // The view draws whichever bounds the manager now holds, detected or kept.
      mPreviewImage.setCropBounds(mCropManager.getCropBounds());
      // Attached only after detection, so touches before this point do not move the bounds.
      mPreviewImage.setOnTouchListener(touchListener);
      mPreviewImage.setHelperText(true, "Drag to Move");

      // Dismissing can throw IllegalArgumentException once the activity has changed; that case is
      // logged rather than crashing.
      try {
        mProgressDialog.dismiss();
      }
      catch(IllegalArgumentException iae) {
        Log.w(LOG_TAG, "Progress dialog dismissed after activity changed", iae);
      }
      // Null once the user has touched the image or the fragment is destroyed.
      if (mInstructionToast != null) {
          mInstructionToast.show();
        }
    }

    /**
     * Scales the bitmap down to AUTOCROP_WIDTH, finds corners there and maps them back to original
     * pixels.
     */
    protected class CropDetector implements Callable<CropBounds> {
      protected Bitmap bitmap;

      public CropDetector(Bitmap bitmap) {
        this.bitmap = bitmap;
      }

      @Override
      public CropBounds call() {
          int origWidth = bitmap.getWidth();
          int origHeight = bitmap.getHeight();

          int[] corners = new int[8];
          // Example: 1920x2560 gives a factor of 1/3, a 640x853 scaled copy, and a scaled corner
          // value of 213 maps back to 639.
          double scaleFactor = ((double)AUTOCROP_WIDTH) / origWidth;

        int scaledWidth = (int) (origWidth * scaleFactor);
        int scaledHeight = (int) (origHeight * scaleFactor);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        // Drops the full-size reference so only the scaled copy is kept during detection.
        bitmap = null;

        CropBounds autoBounds = null;
        long startTime = System.currentTimeMillis();
        // When this returns true, corners holds eight values in scaled pixels, which the loop
        // divides back by scaleFactor.
        if (mCropManager.findCropCorners(scaledWidth, scaledHeight, scaledBitmap, corners)) {
            Log.v(LOG_TAG, "Crop boundaries detected");
          // Map the detected corners back to the original image size
          for (int i=0; i < corners.length; i++) {
            corners[i] = (int)(corners[i] / scaleFactor);
          }
          // The bounds are built against the original width and height, not the scaled ones.
          autoBounds = CropBounds.fromIntArray(corners, origWidth, origHeight);
        } else {
            // autoBounds stays null here, so onPostExecute leaves the manager's current bounds in
            // place.
            Log.v(LOG_TAG, "No crop boundaries detected; defaulting to 2% borders");
        }

        // The scaled copy is private to this call, so it is recycled before returning.
        scaledBitmap.recycle();
        System.gc();
          // Timed from after scaling, so this covers detection and cleanup only.
          long processTime = System.currentTimeMillis() - startTime;
          Log.v(LOG_TAG, "Crop bounds processed in " + processTime + "msec");

        return autoBounds;
      }
    }
  }

  /**
   * Every touch event cancels the instructions, marks the crop as edited and lets the manager
   * compute new bounds.
   */
  protected View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (mInstructionToast != null) {
        TimedToast.cancel(mInstructionToast);

        mInstructionToast = null;
      }

      // Set on any event, a plain tap included, so later detection results are ignored.
      mCropEdited = true;
      mPreviewImage.setZoomed(false);
      CropBounds newBounds = mCropManager.onTouch(event);
      mPreviewImage.setCropBounds(newBounds);
      // Returning true consumes the down event, so the rest of the gesture keeps coming to this
      // listener.
      return true;
    }
  };

  /**
   * Frees the preview bitmap; any error, such as a drawable that is not a BitmapDrawable, is
   * ignored and nothing is recycled.
   */
  public void recycleBitmap()
  {
      try
      {
        BitmapDrawable drawable = (BitmapDrawable)mPreviewImage.getDrawable();
        // Detached before recycling, so the view never draws a recycled bitmap.
        mPreviewImage.setImageBitmap(null);
        if (drawable != null)
        {
          Bitmap bmp = drawable.getBitmap();
          if (bmp != null)
            bmp.recycle();
        }
      }
      catch (Throwable th)
      {

      }
  }

}
