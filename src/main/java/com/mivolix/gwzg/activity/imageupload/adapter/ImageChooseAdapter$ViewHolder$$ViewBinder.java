/*
 * Looks up the two image views of one chooser row in the given source view and stores them in the
 * holder's iv and btnSelect fields; unbind clears both fields again.
 */
package com.mivolix.gwzg.activity.imageupload.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class ImageChooseAdapter$ViewHolder$$ViewBinder<T extends ImageChooseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is the description the finder reports if this id is not found in the
    // row.
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'iv'");
    target.iv = finder.castView(view, R.id.imageView, "field 'iv'");
    view = (View) finder.findRequiredView(source, R.id.iv_select, "field 'btnSelect'");
    target.btnSelect = finder.castView(view, R.id.iv_select, "field 'btnSelect'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
    target.btnSelect = null;
  }
}
