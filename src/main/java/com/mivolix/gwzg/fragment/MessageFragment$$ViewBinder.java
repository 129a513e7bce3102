/*
 * Binds the five views of MessageFragment by looking each one up by id in the given source and
 * storing it, cast to its field's type, on the target. unbind sets the same five fields back to
 * null. ButterKnife calls bind when the fragment binds its inflated layout.
 */
package com.mivolix.gwzg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.widget.library.PullToRefreshListView;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is not in source, findRequiredView fails with the quoted field name in its
    // message, so each of these ids must exist in the fragment's layout. castView then casts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.message_pullRefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.message_pullRefreshListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_titlebar_right, "field 'im_takePhoto'");
    target.im_takePhoto = finder.castView(view, R.id.btn_titlebar_right, "field 'im_takePhoto'");
    view = finder.findRequiredView(source, R.id.im_message_nologin, "field 'img_no_login'");
    target.img_no_login = finder.castView(view, R.id.im_message_nologin, "field 'img_no_login'");
    view = finder.findRequiredView(source, R.id.view_net_error, "field 'no_net_Linear'");
    target.no_net_Linear = finder.castView(view, R.id.view_net_error, "field 'no_net_Linear'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so the fragment holds no reference to the old
    // views.
    target.mListView = null;
    target.tvTitle = null;
    target.im_takePhoto = null;
    target.img_no_login = null;
    target.no_net_Linear = null;
  }
}
