/*
 * Binds the nine view fields of an InfoAdapter.ViewHolerInfo, the holder InfoAdapter uses for most
 * message rows, to views found by id under that row's layout. Each pair of calls first requires
 * the id to exist, then casts to the field's declared type. A layout that lacks an id, or gives it
 * another widget class, therefore fails during binding rather than later in getView. unbind sets
 * the same nine fields back to null.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class InfoAdapter$ViewHolerInfo$$ViewBinder<T extends InfoAdapter.ViewHolerInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field tv_text reads from id tv_info_text; the error text names the field, not the id.
    view = finder.findRequiredView(source, R.id.tv_info_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_info_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.iv_call_mivolix, "field 'iv_call_mivolix'");
    target.iv_call_mivolix = finder.castView(view, R.id.iv_call_mivolix, "field 'iv_call_mivolix'");
    view = finder.findRequiredView(source, R.id.iv_look_payment_info, "field 'iv_look_payment_info'");
    target.iv_look_payment_info = finder.castView(view, R.id.iv_look_payment_info, "field 'iv_look_payment_info'");
    view = finder.findRequiredView(source, R.id.ll_add_order_infos, "field 'll_add_order_infos'");
    target.ll_add_order_infos = finder.castView(view, R.id.ll_add_order_infos, "field 'll_add_order_infos'");
    // total_rela takes the container with id ll_add_order_info, the block getView shows or hides
    // by whether the message has items.
    view = finder.findRequiredView(source, R.id.ll_add_order_info, "field 'total_rela'");
    target.total_rela = finder.castView(view, R.id.ll_add_order_info, "field 'total_rela'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = finder.castView(view, R.id.ll_detail, "field 'll_detail'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'tv_totalPrice'");
    target.tv_totalPrice = finder.castView(view, R.id.tv_totalPrice, "field 'tv_totalPrice'");
  }

  @Override public void unbind(T target) {
    target.tv_text = null;
    target.tv_info_time = null;
    target.iv_call_mivolix = null;
    target.iv_look_payment_info = null;
    target.ll_add_order_infos = null;
    target.total_rela = null;
    target.ll_detail = null;
    target.tv_weight = null;
    target.tv_totalPrice = null;
  }
}
