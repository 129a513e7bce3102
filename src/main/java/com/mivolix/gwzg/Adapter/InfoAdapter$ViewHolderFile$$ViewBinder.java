/*
 * Fills the view fields of an InfoAdapter.ViewHolderFile from a row layout and clears them again.
 * ButterKnife.bind in that holder's constructor reaches bind here, which looks up each id under
 * the source view and stores the typed result in the matching field.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class InfoAdapter$ViewHolderFile$$ViewBinder<T extends InfoAdapter.ViewHolderFile> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in its message, so the row
    // layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.tv_help_request, "field 'tv_help_request'");
    target.tv_help_request = finder.castView(view, R.id.tv_help_request, "field 'tv_help_request'");
    view = finder.findRequiredView(source, R.id.iv_call_mivolix, "field 'iv_call_mivolix'");
    target.iv_call_mivolix = finder.castView(view, R.id.iv_call_mivolix, "field 'iv_call_mivolix'");
    view = finder.findRequiredView(source, R.id.ll_add_file_infos, "field 'll_add_file_infos'");
    target.ll_add_file_infos = finder.castView(view, R.id.ll_add_file_infos, "field 'll_add_file_infos'");
    // The field is declared as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.ll_add_file_view1, "field 'll_add_file_view1'");
    target.ll_add_file_view1 = view;
  }

  @Override public void unbind(T target) {
    target.tv_info_time = null;
    target.tv_help_request = null;
    target.iv_call_mivolix = null;
    target.ll_add_file_infos = null;
    target.ll_add_file_view1 = null;
  }
}
