/*
 * A WebPageFragment with nothing changed, used as tab 2.
 */
package com.callarex.qx.activity.fragment;

public class STFragment extends WebPageFragment {
}
