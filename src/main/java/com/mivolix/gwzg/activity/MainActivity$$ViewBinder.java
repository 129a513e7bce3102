/*
 * Looks up the view with the platform tabhost id in the bound source and stores it, cast, in
 * MainActivity's tab host field; unbind clears that field.
 */
package com.mivolix.gwzg.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mFragmentTabHost'");
    target.mFragmentTabHost = finder.castView(view, android.R.id.tabhost, "field 'mFragmentTabHost'");
  }

  @Override public void unbind(T target) {
    target.mFragmentTabHost = null;
  }
}
