/*
 * Binds TakePhotoActivity's four view fields to views found by id in the given source, and clears
 * them again on unbind so the activity stops holding the views.
 */
package com.mivolix.gwzg.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class TakePhotoActivity$$ViewBinder<T extends TakePhotoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source; castView then converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.btn_titlebar_left, "field 'tvBack'");
        target.tvBack = finder.castView(view, R.id.btn_titlebar_left, "field 'tvBack'");
        view = finder.findRequiredView(source, R.id.gvImgs, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gvImgs, "field 'gridView'");

        view = finder.findRequiredView(source, R.id.btn_bottom_right, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.btn_bottom_right, "field 'tvComplete'");

        view = finder.findRequiredView(source, R.id.tvAlbumChecked, "field 'tvAlbumChecked'");
        target.tvAlbumChecked = finder.castView(view, R.id.tvAlbumChecked, "field 'tvAlbumChecked'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is nulled here; a field added to bind needs a matching line.
        target.tvBack = null;
        target.gridView = null;
        target.tvComplete = null;
        target.tvAlbumChecked = null;

    }
}
