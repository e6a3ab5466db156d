package com.tordevio.sdk.util.inject;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that inject themselves through the application's graph.
 */
public abstract class InjectingFragment extends Fragment {
}
