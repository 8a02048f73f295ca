/*
 * A WebPageFragment with nothing changed, used as tab 4.
 */
package com.callarex.qx.activity.fragment;

public class WDFragment extends WebPageFragment {
}
