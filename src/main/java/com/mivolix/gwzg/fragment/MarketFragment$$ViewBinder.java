/*
 * ButterKnife view binder for MarketFragment: bind finds the list, title-bar back button, title
 * text and no-network view by id and casts each into its field, and unbind sets all four back to
 * null.
 */
package com.mivolix.gwzg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class MarketFragment$$ViewBinder<T extends MarketFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id makes findRequiredView fail, naming the quoted field; castView then casts
        // to the field's declared type.
        View view = finder.findRequiredView(source, R.id.market_pullRefreshListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.market_pullRefreshListView, "field 'mListView'");
        View view1 = finder.findRequiredView(source, R.id.btn_titlebar_left, "field 'ivBack'");
        target.ivBack = finder.castView(view1, R.id.btn_titlebar_left, "field 'ivBack'");
        View view2 = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view2, R.id.tv_titlebar_title, "field 'tvTitle'");
        View view3 = finder.findRequiredView(source, R.id.view_net_error, "field 'no_net_Linear'");
        target.no_net_Linear = finder.castView(view3, R.id.view_net_error, "field 'no_net_Linear'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fields are null until bind runs on a new view.
        target.mListView = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.no_net_Linear = null;
    }
}
