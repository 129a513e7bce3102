/*
 * Binds the eight view fields of a MarketAdapter row holder to views in a row, and releases them
 * in unbind. Each lookup goes through findRequiredView, so a row lacking one of these ids fails at
 * bind time with a message naming the field. Seven fields are cast to TextView, and unbind nulls
 * every one of the eight.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class MarketAdapter$ViewHolder$$ViewBinder<T extends MarketAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tv_index'");
    target.tv_index = finder.castView(view, R.id.tv_index, "field 'tv_index'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_norms, "field 'tv_norms'");
    target.tv_norms = finder.castView(view, R.id.tv_norms, "field 'tv_norms'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_material, "field 'tv_material'");
    target.tv_material = finder.castView(view, R.id.tv_material, "field 'tv_material'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.divide, "field 'divide'");
    // There is no castView here because the field is a plain View, so any view type at this id is
    // accepted.
    target.divide = view;
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_index = null;
    target.tv_price = null;
    target.tv_norms = null;
    target.tv_address = null;
    target.tv_material = null;
    target.tv_company = null;
    target.divide = null;
  }
}
