/*
 * Connects BucketChooseActivity's layout to its fields and handlers. bind looks up the title text
 * view, the list view and the left title-bar button in source, and stores the first two on the
 * target. It routes list item clicks to onItemClicked and left-button clicks to
 * btnTitlebarLeftClicked. unbind clears only the two stored view fields; the listeners stay
 * attached to their views.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.kasogg.gwzg.R;

public class BucketChooseActivity$$ViewBinder<T extends BucketChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    target.mTvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'");
    // The list view found here serves both as the field value and as the item-click source, so a
    // layout without this ID makes findRequiredView fail before any listener is set.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClicked'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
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
    // The left button is not kept in a field; it only receives a debouncing listener, which drops
    // a second click that arrives before the first has been handled.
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
    target.mListView = null;
  }
}
