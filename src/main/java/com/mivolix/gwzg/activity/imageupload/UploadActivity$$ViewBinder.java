/*
 * Binds the upload screen's title text, right title button and image grid to the activity's fields
 * from the given source, and wires the three click handlers. Each bind step looks the view up as
 * required, casts it into the target field where there is one, then attaches a listener that
 * forwards to an activity method. unbind clears only the three fields.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.kasogg.gwzg.R;

// Generated code from Butter Knife. Do not modify!
public class UploadActivity$$ViewBinder<T extends com.mivolix.gwzg.activity.imageupload.UploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    target.mTvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    // The right button both fills a field and gets a click listener, so the one looked-up view
    // serves both.
    view = finder.findRequiredView(source, R.id.btn_titlebar_right, "field 'mBtnTitlebarRight' and method 'btnTitlebarRightClicked'");
    target.mBtnTitlebarRight = finder.castView(view, R.id.btn_titlebar_right, "field 'mBtnTitlebarRight'");
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so fast double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnTitlebarRightClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView' and method 'onItemClicked'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // All four item-click arguments are forwarded unchanged, so the activity sees the real
        // grid position.
        target.onItemClicked(p0, p1, p2, p3);
      }
    });
    // The left button has no field; it is looked up only to receive the listener.
    view = finder.findRequiredView(source, R.id.btn_titlebar_left, "method 'btnTitlebarLeftClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnTitlebarLeftClicked();
      }
    });
  }

  /**
   * The listeners set in bind stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTvTitlebarTitle = null;
    target.mBtnTitlebarRight = null;
    target.mGridView = null;
  }
}
