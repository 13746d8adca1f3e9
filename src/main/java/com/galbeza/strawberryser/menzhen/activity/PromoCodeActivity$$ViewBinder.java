/*
 * Binds the promo code screen's views and click handlers onto a PromoCodeActivity and returns an
 * Unbinder that later clears them. bind looks up each required view in the source, casts and
 * stores it in the target's fields, and gives three views debouncing click listeners that forward
 * to the target's methods. The unbinder keeps those three views so unbind can remove their
 * listeners. Unbinding works once; a second call throws.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;

public class PromoCodeActivity$$ViewBinder<T extends PromoCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded on it while
    // binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One view serves as both a field and a click target, so it is looked up once and then both
    // cast into duiHuanText and given the codeCheck listener; the description string names both in
    // the failure message if the view is absent.
    view = finder.findRequiredView(source, R.id.promo_code_duihuan_text, "field 'duiHuanText' and method 'codeCheck'");
    target.duiHuanText = finder.castView(view, R.id.promo_code_duihuan_text, "field 'duiHuanText'");
    unbinder.codeCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeCheck(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.promo_code_edit, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.promo_code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.ptr_scroll_content, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptr_scroll_content, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.promo_code_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.promo_code_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_yizhu_icon, "field 'no_yizhu_icon'");
    target.no_yizhu_icon = finder.castView(view, R.id.no_yizhu_icon, "field 'no_yizhu_icon'");
    // This view has no field on the target and is kept only on the unbinder so its listener can be
    // cleared later.
    view = finder.findRequiredView(source, R.id.title_imageView1, "method 'titleReturn'");
    unbinder.titleReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleReturn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.promo_code_duihuan_rule_text, "method 'duihuanRule'");
    unbinder.duihuanRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.duihuanRule(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory hook: a subclass can return its own InnerUnbinder without changing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PromoCodeActivity> implements Unbinder {
    private T target;

    View codeCheckView;

    View titleReturnView;

    View duihuanRuleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the three click listeners and nulls every bound field, so the activity no longer
     * holds these views after unbinding.
     */
    protected void unbind(T target) {
      codeCheckView.setOnClickListener(null);
      target.duiHuanText = null;
      target.codeEdit = null;
      target.titleName = null;
      target.mPtrFrameLayout = null;
      target.mListView = null;
      target.no_yizhu_icon = null;
      titleReturnView.setOnClickListener(null);
      duihuanRuleView.setOnClickListener(null);
    }
  }
}
