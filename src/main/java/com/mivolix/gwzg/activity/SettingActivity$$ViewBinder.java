/*
 * Generated ButterKnife binder for the settings screen. bind finds each required view by id in
 * source, casts it to the field type and stores it in the activity, and unbind nulls the same six
 * fields. Field names follow the activity as declared, so btn_logout is bound from
 * R.id.btn_loginout and tv_phore_num from R.id.tv_phone_num.
 */
package com.mivolix.gwzg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in SettingActivity.onCreate after setContentView; a missing
   * or mistyped id makes binding fail at that call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_loginout, "field 'btn_logout'");
    target.btn_logout = (Button) finder.castView(view, R.id.btn_loginout, "field 'btn_logout'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone_num, "field 'tv_phore_num'");
    target.tv_phore_num = (TextView) finder.castView(view, R.id.tv_phone_num, "field 'tv_phore_num'");
    view = (View) finder.findRequiredView(source, R.id.rl_about, "field 'rl_about'");
    target.rl_about = (RelativeLayout) finder.castView(view, R.id.rl_about, "field 'rl_about'");
    view = (View) finder.findRequiredView(source, R.id.btn_titlebar_left, "field 'ivBack'");
    target.ivBack = (ImageButton) finder.castView(view, R.id.btn_titlebar_left, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.rl_login, "field 'rl_login'");
    target.rl_login = (RelativeLayout) finder.castView(view, R.id.rl_login, "field 'rl_login'");
  }

  /**
   * Must null exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.btn_logout = null;
    target.tv_phore_num = null;
    target.rl_about = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rl_login = null;
  }
}
