/*
 * Displays one page from an ImageSet in a dark-grey ImageView, decoding it on a background task
 * and rating its quality from a 160-pixel-wide copy. The ImageSet comes from the arguments and is
 * written to instance state, so a rotation made by rotateImageCW survives recreation. Each load,
 * from onCreateView and after each rotation, sets mQuality and then calls onImageLoaded on a host
 * that implements OnFragmentInteractionListener. Before that call, isBadQuality and isLowQuality
 * report the previous rating.
 */
package com.tordevio.app.scanning;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevio.sdk.scanning.ImageManager;
import com.tordevio.sdk.scanning.ImageSet;
import com.tordevio.sdk.util.inject.InjectingFragment;

/**
 * Shows a page image, turns it and rates its quality. The host activity implements
 * OnFragmentInteractionListener and hears after each load.
 */
public class PageImageFragment extends InjectingFragment {
    private static final String ARG_IMAGE_SET = "ARG_IMAGE_SET";
    private static final String ARG_QUALITY_CHECK = "ARG_QUALITY_CHECK";
    /** Width in pixels of the copy that the quality is measured on. */
    private static final int QUALITY_WIDTH = 160;

    /** Quality by the mean and spread of the luminance and the mean step between neighbours. */
    protected enum Quality { GOOD, LOW, BAD }

    public interface OnFragmentInteractionListener {
        void onImageLoaded();
    }

    protected ImageSet mImageSet;
    protected ImageView mImageView;
    /**
     * GOOD until the first load finishes; each later load replaces it.
     */
    protected Quality mQuality = Quality.GOOD;

    public static PageImageFragment newInstance(ImageSet imageSet, boolean qualityCheck) {
        final PageImageFragment fragment = new PageImageFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGE_SET, imageSet);
        args.putBoolean(ARG_QUALITY_CHECK, qualityCheck);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence, because the arguments still hold the image set as it was
        // before any rotation.
        final Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        mImageSet = (ImageSet) state.getSerializable(ARG_IMAGE_SET);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(getActivity());
        mImageView.setBackgroundColor(Color.DKGRAY);
        load();
        return mImageView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_IMAGE_SET, mImageSet);
    }

    public ImageSet getImageSet() {
        return mImageSet;
    }

    /** Turns the page a quarter clockwise and shows it again. */
    public void rotateImageCW() {
        // For a rotation of 0, 90, 180 or 270 the result stays in that set: 270 + 90 wraps to 0.
        mImageSet.setRotation((mImageSet.getRotation() + 90) % 360);
        load();
    }

    public boolean isQualityDialogEnabled() {
        // Read from the arguments, which newInstance sets and nothing here changes.
        return getArguments().getBoolean(ARG_QUALITY_CHECK);
    }

    public boolean isBadQuality() {
        return mQuality == Quality.BAD;
    }

    public boolean isLowQuality() {
        return mQuality == Quality.LOW;
    }

    protected void load() {
        new AsyncTask<Void, Void, Bitmap>() {
            // The rating is measured on the background thread and copied to mQuality only in
            // onPostExecute, so it changes on the main thread together with the shown image.
            private Quality mMeasured;

            @Override
            protected Bitmap doInBackground(Void... voids) {
                final Bitmap bitmap = ImageManager.getBitmap(getActivity(), mImageSet);
                // A bitmap that cannot be read rates BAD, and the view is given null.
                mMeasured = bitmap == null ? Quality.BAD : measure(bitmap);
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                mQuality = mMeasured;
                if (mImageView != null) {
                    mImageView.setImageBitmap(bitmap);
                }
                if (getActivity() instanceof OnFragmentInteractionListener) {
                    ((OnFragmentInteractionListener) getActivity()).onImageLoaded();
                }
            }
        }.execute();
    }

    /**
     * Bad: too dark (mean under 35) or nearly one tone (spread under 12). Low: dim (mean under 70)
     * or soft (mean step under 2.5). Good otherwise.
     */
    protected static Quality measure(Bitmap bitmap) {
        final int w = QUALITY_WIDTH;
        // Height keeps the aspect ratio at 160 wide, with a minimum of 1. A 3000x4000 image gives
        // 4000*160/3000 = 213 rows.
        final int h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        final Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        final int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap returns the source itself when the size already matches, and the
        // caller's bitmap must not be recycled here.
        if (small != bitmap) {
            small.recycle();
        }
        double sum = 0, sumSquares = 0, steps = 0;
        for (int i = 0; i < pixels.length; i++) {
            final int p = pixels[i];
            // Integer luma with the weights 0.299, 0.587 and 0.114; pure red (255) gives
            // 255*299/1000 = 76. The array is overwritten with luma in place, so the step below
            // compares against the left neighbour's luma, not its colour.
            final int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            pixels[i] = lum;
            sum += lum;
            sumSquares += (double) lum * lum;
            // Steps are taken only between horizontal neighbours. The first pixel of each row has
            // none, which gives w - 1 steps per row and pixels.length - h steps in all.
            if (i % w > 0) {
                steps += Math.abs(lum - pixels[i - 1]);
            }
        }
        final double mean = sum / pixels.length;
        // Standard deviation from the mean of squares minus the squared mean. It is clamped at 0
        // because rounding can make that difference slightly negative for a flat image.
        final double spread = Math.sqrt(Math.max(0, sumSquares / pixels.length - mean * mean));
        // With w at 160 there are h*159 steps, so 213 rows give 33867.
        final double step = steps / (pixels.length - h);
        // A mean of 50 with a spread of 40 passes this check and then rates LOW, since 50 is under
        // 70.
        if (mean < 35 || spread < 12) {
            return Quality.BAD;
        }
        return mean < 70 || step < 2.5 ? Quality.LOW : Quality.GOOD;
    }
}
