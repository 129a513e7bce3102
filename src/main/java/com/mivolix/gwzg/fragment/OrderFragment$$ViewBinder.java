/*
 * Looks up the five OrderFragment views by ID in the source view, casts each to the type of its
 * field and stores it in that field. unbind nulls the same five fields. The quoted field
 * description goes with each lookup so that a failed lookup or cast can name the field it was
 * meant for.
 */
package com.mivolix.gwzg.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.widget.library.PullToRefreshListView;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * OrderFragment.onCreateView reaches this through ButterKnife.bind, and that must happen before
   * any of these fields is read.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_pullRefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.order_pullRefreshListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_titlebar_left, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.btn_titlebar_left, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.im_order_nologin, "field 'img_nologin'");
    target.img_nologin = finder.castView(view, R.id.im_order_nologin, "field 'img_nologin'");
    view = finder.findRequiredView(source, R.id.view_net_error, "field 'no_net_Linear'");
    target.no_net_Linear = finder.castView(view, R.id.view_net_error, "field 'no_net_Linear'");
  }

  /**
   * This has to clear every field that bind sets, so that the fragment holds no references to the
   * old view tree.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.img_nologin = null;
    target.no_net_Linear = null;
  }
}
