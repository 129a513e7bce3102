/*
 * Wires the five view fields of an OrderAdapter row holder, namely status, time, item count, total
 * price and the detail container, to the views of an order row, and nulls them in unbind. Each
 * lookup goes through findRequiredView, so a row layout lacking one of these ids fails at bind
 * time with a message naming the field. The detail container is cast to LinearLayout, and the
 * other four fields are TextViews.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_totalNum, "field 'tv_totalNum'");
    target.tv_totalNum = finder.castView(view, R.id.tv_totalNum, "field 'tv_totalNum'");
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'tv_totalPrice'");
    target.tv_totalPrice = finder.castView(view, R.id.tv_totalPrice, "field 'tv_totalPrice'");
    view = finder.findRequiredView(source, R.id.ll_order_detial, "field 'detailLayout'");
    target.detailLayout = finder.castView(view, R.id.ll_order_detial, "field 'detailLayout'");
  }

  @Override public void unbind(T target) {
    target.tvStatus = null;
    target.tv_time = null;
    target.tv_totalNum = null;
    target.tv_totalPrice = null;
    target.detailLayout = null;
  }
}
