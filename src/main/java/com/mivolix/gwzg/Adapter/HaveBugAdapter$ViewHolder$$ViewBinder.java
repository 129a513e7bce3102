/*
 * Connects the five view fields of a HaveBugAdapter row holder to the views of an inflated row,
 * and clears them again. bind looks up each id in the source through the Finder, which fails with
 * a message naming the field when a required id is absent, then casts the view to the field's
 * declared type. unbind sets every field back to null so the holder stops referring to the row's
 * views.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class HaveBugAdapter$ViewHolder$$ViewBinder<T extends HaveBugAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'companyText'");
    target.companyText = finder.castView(view, R.id.tv_company, "field 'companyText'");
    view = finder.findRequiredView(source, R.id.tv_guige, "field 'guige'");
    target.guige = finder.castView(view, R.id.tv_guige, "field 'guige'");
    view = finder.findRequiredView(source, R.id.tv_caizi, "field 'caizhi'");
    target.caizhi = finder.castView(view, R.id.tv_caizi, "field 'caizhi'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'check'");
    target.check = finder.castView(view, R.id.iv_check, "field 'check'");
  }

  @Override public void unbind(T target) {
    target.nameText = null;
    target.companyText = null;
    target.guige = null;
    target.caizhi = null;
    target.check = null;
  }
}
