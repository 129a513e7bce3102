/*
 * Connects ImageChooseActivity's title text, right title-bar button, finish button and grid view
 * to its fields, and wires four handlers. The right button calls btnTitlebarRightClicked, the
 * finish button calls btnFinishClicked, grid item clicks call onItemClicked, and the left button
 * calls btnTitlebarLeftClicked. Each ID must exist in the layout. unbind nulls the four stored
 * view fields.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.kasogg.gwzg.R;

public class ImageChooseActivity$$ViewBinder<T extends ImageChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    target.mTvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.btn_titlebar_right, "field 'mBtnTitlebarRight' and method 'btnTitlebarRightClicked'");
    // The field is declared as a plain View, so the view is stored without castView and any widget
    // type at this ID is accepted.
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
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'btnFinishClicked'");
    // castView checks the view against the field's Button type, so a different widget at this ID
    // fails here rather than on first use.
    target.mBtnFinish = finder.castView(view, R.id.btn_finish, "field 'mBtnFinish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btnFinishClicked();
        }
      });
    // The grid is stored and also used as the item-click source; the listener passes the tapped
    // position straight through to onItemClicked.
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView' and method 'onItemClicked'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClicked(p0, p1, p2, p3);
        }
      });
    // The left button is not kept in a field; only its click listener is set.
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
    // Only the fields are cleared; the listeners set in bind still hold the target.
    target.mTvTitlebarTitle = null;
    target.mBtnTitlebarRight = null;
    target.mBtnFinish = null;
    target.mGridView = null;
  }
}
