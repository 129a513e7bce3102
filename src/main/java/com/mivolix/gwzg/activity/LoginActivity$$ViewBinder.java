/*
 * Looks up each of the login screen's nine views by resource id in the bound source and stores it,
 * cast to the field's type, in the matching package-visible field of the LoginActivity target,
 * while unbind clears the same nine fields. ButterKnife.bind in the activity calls bind after the
 * layout is set, so every id here must exist in that layout.
 */
package com.mivolix.gwzg.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the quoted field description
   * instead of handing back null when the id is absent, so a layout lacking any of these ids stops
   * binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_titlebar_left, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.btn_titlebar_left, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_get_auto_code, "field 'mTextGetAuth'");
    target.mTextGetAuth = finder.castView(view, R.id.tv_get_auto_code, "field 'mTextGetAuth'");
    view = finder.findRequiredView(source, R.id.ed_phone_num, "field 'ed_phone_num'");
    target.ed_phone_num = finder.castView(view, R.id.ed_phone_num, "field 'ed_phone_num'");
    view = finder.findRequiredView(source, R.id.iv_clear_phone_num, "field 'iClearPhoeNum'");
    target.iClearPhoeNum = finder.castView(view, R.id.iv_clear_phone_num, "field 'iClearPhoeNum'");
    view = finder.findRequiredView(source, R.id.ed_auto_code, "field 'ed_auto_code'");
    target.ed_auto_code = finder.castView(view, R.id.ed_auto_code, "field 'ed_auto_code'");
    view = finder.findRequiredView(source, R.id.iv_clear_auth_code, "field 'iClearAuthCode'");
    target.iClearAuthCode = finder.castView(view, R.id.iv_clear_auth_code, "field 'iClearAuthCode'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'bSure'");
    target.bSure = finder.castView(view, R.id.btn_sure, "field 'bSure'");
    view = finder.findRequiredView(source, R.id.tv_login_info, "field 'tv_login_info'");
    target.tv_login_info = finder.castView(view, R.id.tv_login_info, "field 'tv_login_info'");
  }

  /**
   * Nulling the fields drops the target's references to its views, and any later read of them
   * before another bind sees null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.mTextGetAuth = null;
    target.ed_phone_num = null;
    target.iClearPhoeNum = null;
    target.ed_auto_code = null;
    target.iClearAuthCode = null;
    target.bSure = null;
    target.tv_login_info = null;
  }
}
