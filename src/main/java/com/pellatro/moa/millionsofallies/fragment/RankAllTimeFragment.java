/*
 * Fragment subclass that adds no views, fields or behaviour of its own.
 */
package com.pellatro.moa.millionsofallies.fragment;

import androidx.fragment.app.Fragment;

public class RankAllTimeFragment extends Fragment {
}
