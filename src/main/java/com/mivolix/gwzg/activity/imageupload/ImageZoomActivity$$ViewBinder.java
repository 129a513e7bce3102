/*
 * Connects ImageZoomActivity's title text and right title-bar button to its fields. The right
 * button calls btnTitlebarRightClicked and the left button calls btnTitlebarLeftClicked. The view
 * pager is not bound here; the activity looks it up itself. unbind clears the two stored fields.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.kasogg.gwzg.R;

public class ImageZoomActivity$$ViewBinder<T extends ImageZoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    target.mTvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.btn_titlebar_right, "field 'mBtnTitlebarRight' and method 'btnTitlebarRightClicked'");
    // The field is declared as a plain View, so the view is stored without castView.
    target.mBtnTitlebarRight = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btnTitlebarRightClicked();
        }
      });
    // The left button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_titlebar_left, "method 'btnTitlebarLeftClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btnTitlebarLeftClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitlebarTitle = null;
    target.mBtnTitlebarRight = null;
  }
}
