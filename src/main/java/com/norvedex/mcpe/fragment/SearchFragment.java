/*
 * Base for grid fragments that the host can ask to filter by text or to refresh.
 */
package com.norvedex.mcpe.fragment;

import android.support.v4.app.Fragment;

public abstract class SearchFragment extends Fragment {

    public abstract void search(String s);

    public abstract void resume();
}
