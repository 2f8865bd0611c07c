/*
 * Empty abstract Fragment subclass, kept only as a shared base type.
 */
package com.calrorel.dmi.museums_pool.ui.home.fragment;

import androidx.fragment.app.Fragment;

abstract public class BaseHomeFragment extends Fragment {
}
