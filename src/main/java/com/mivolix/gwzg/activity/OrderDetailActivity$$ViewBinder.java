/*
 * Generated ButterKnife binder that wires the order-detail screen's views into the activity's
 * fields and clears them again. bind looks up each required view by id in source, casts it to the
 * field's type and assigns it. unbind sets the same nine fields back to null. The string passed
 * with each lookup names the target field and is only used in the library's error when a view is
 * absent or of the wrong type.
 */
package com.mivolix.gwzg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(this) in OrderDetailActivity.onCreate, after setContentView,
   * so every id here must exist in the inflated layout or binding fails at that call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_titlebar_left, "field 'ivBack'");
    target.ivBack = (ImageButton) finder.castView(view, R.id.btn_titlebar_left, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.btn_buy_again, "field 'btnBuyAgain'");
    target.btnBuyAgain = (Button) finder.castView(view, R.id.btn_buy_again, "field 'btnBuyAgain'");
    view = (View) finder.findRequiredView(source, R.id.tv_delivery, "field 'tv_delivery'");
    target.tv_delivery = (TextView) finder.castView(view, R.id.tv_delivery, "field 'tv_delivery'");
    view = (View) finder.findRequiredView(source, R.id.tv_totalNum, "field 'tv_totalNum'");
    target.tv_totalNum = (TextView) finder.castView(view, R.id.tv_totalNum, "field 'tv_totalNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_totalPrice, "field 'tv_totalPrice'");
    target.tv_totalPrice = (TextView) finder.castView(view, R.id.tv_totalPrice, "field 'tv_totalPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (TextView) finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = (View) finder.findRequiredView(source, R.id.ll_order_detial_detail, "field 'll_order_detial_detail'");
    target.ll_order_detial_detail = (LinearLayout) finder.castView(view, R.id.ll_order_detial_detail, "field 'll_order_detial_detail'");
  }

  /**
   * Drops the view references so the activity keeps none after unbinding; this field list must
   * match the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.btnBuyAgain = null;
    target.tv_delivery = null;
    target.tv_totalNum = null;
    target.tv_totalPrice = null;
    target.tv_status = null;
    target.tv_time = null;
    target.ll_order_detial_detail = null;
  }
}
