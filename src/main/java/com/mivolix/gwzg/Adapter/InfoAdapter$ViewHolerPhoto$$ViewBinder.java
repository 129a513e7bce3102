/*
 * Binds the time label, photo container and image grid of an InfoAdapter.ViewHolerPhoto to views
 * found by id under the photo row layout, throwing if an id is missing or has the wrong type;
 * unbind nulls them.
 */
package com.mivolix.gwzg.Adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class InfoAdapter$ViewHolerPhoto$$ViewBinder<T extends InfoAdapter.ViewHolerPhoto> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.rl_info_photo, "field 'rl_info_photo'");
    target.rl_info_photo = finder.castView(view, R.id.rl_info_photo, "field 'rl_info_photo'");
    // info_grid must really be a GridView, because getView sets an adapter and an item click
    // listener on it.
    view = finder.findRequiredView(source, R.id.info_grid, "field 'info_grid'");
    target.info_grid = finder.castView(view, R.id.info_grid, "field 'info_grid'");
  }

  @Override public void unbind(T target) {
    target.tv_info_time = null;
    target.rl_info_photo = null;
    target.info_grid = null;
  }
}
