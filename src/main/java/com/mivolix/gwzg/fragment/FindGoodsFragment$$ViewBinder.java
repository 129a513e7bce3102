/*
 * ButterKnife view binder for FindGoodsFragment: bind looks up each of four views by id in the
 * inflated layout and casts it into the matching package-visible field, and unbind clears those
 * fields again.
 */
package com.mivolix.gwzg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class FindGoodsFragment$$ViewBinder<T extends FindGoodsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is missing from the layout, and the quoted field name
        // goes into that error message.
        View view = finder.findRequiredView(source, R.id.rl_return, "field 'returnRl'");
        target.returnRl = finder.castView(view, R.id.rl_return, "field 'returnRl'");
        View view1 = finder.findRequiredView(source, R.id.rl_take_fgoods, "field 'takePRl'");
        target.takePRl = finder.castView(view1, R.id.rl_take_fgoods, "field 'takePRl'");
        View view2 = finder.findRequiredView(source, R.id.el_buy_again, "field 'mBuyAgain'");
        target.mBuyAgain = finder.castView(view2, R.id.el_buy_again, "field 'mBuyAgain'");
        View view3 = finder.findRequiredView(source, R.id.iv_settting, "field 'mSetting'");
        target.mSetting = finder.castView(view3, R.id.iv_settting, "field 'mSetting'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the old view tree.
        target.returnRl = null;
        target.takePRl = null;
        target.mBuyAgain = null;
        target.mSetting = null;
    }
}
