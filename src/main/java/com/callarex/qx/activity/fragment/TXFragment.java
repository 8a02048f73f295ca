/*
 * A WebPageFragment with nothing changed, used as tab 3.
 */
package com.callarex.qx.activity.fragment;

public class TXFragment extends WebPageFragment {
}
