/*
 * Binds the five view fields of an InfoAdapter.ViewHolerBugAgain to views found by id under a row
 * layout, and unbind nulls the same fields. Each lookup fails at once when an id is missing or the
 * view has a different type.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class InfoAdapter$ViewHolerBugAgain$$ViewBinder<T extends InfoAdapter.ViewHolerBugAgain> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.ll_add_order_infos, "field 'll_add_order_infos'");
    target.ll_add_order_infos = finder.castView(view, R.id.ll_add_order_infos, "field 'll_add_order_infos'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    // The field total_rela is filled from the id ll_add_order_info, so field name and id differ;
    // the message string names the field.
    view = finder.findRequiredView(source, R.id.ll_add_order_info, "field 'total_rela'");
    target.total_rela = finder.castView(view, R.id.ll_add_order_info, "field 'total_rela'");
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'tv_totalPrice'");
    target.tv_totalPrice = finder.castView(view, R.id.tv_totalPrice, "field 'tv_totalPrice'");
  }

  @Override public void unbind(T target) {
    target.tv_info_time = null;
    target.ll_add_order_infos = null;
    target.tv_weight = null;
    target.total_rela = null;
    target.tv_totalPrice = null;
  }
}
