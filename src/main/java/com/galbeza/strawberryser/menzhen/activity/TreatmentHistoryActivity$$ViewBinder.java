/*
 * Binds the treatment history screen's views to its fields by id, casting each to the field's
 * type. It attaches a debounced click listener to four of those views, and each listener forwards
 * the click to the matching handler method on the target. bind returns an InnerUnbinder that holds
 * those four views, so unbind can later clear their listeners and set every bound field back to
 * null. An unbinder can be used only once: a second unbind call throws.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;

import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class TreatmentHistoryActivity$$ViewBinder<T extends com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the inflated layout makes bind fail
   * rather than leave a field null. Fields are filled in this fixed order before the unbinder is
   * returned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Protected hook, so a subclass binder can supply its own InnerUnbinder that also clears extra
    // bindings.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_return, "field 'titleReturn' and method 'finish'");
    target.titleReturn = (TextView) finder.castView(view, R.id.title_return, "field 'titleReturn'");
    // The view is kept in the unbinder because only views that got a listener need one cleared
    // later.
    unbinder.titleReturnView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
    // Views with no click handler are not stored in the unbinder; unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.treatment_history_listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.treatment_history_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.zixun_doctor_text, "field 'suffererConfirmBtn' and method 'zixunDoctor'");
    target.suffererConfirmBtn = (RelativeLayout) finder.castView(view, R.id.zixun_doctor_text, "field 'suffererConfirmBtn'");
    unbinder.zixunDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zixunDoctor(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_bingqing_text, "field 'updateBingliTv' and method 'updateBingqing'");
    target.updateBingliTv = (TextView) finder.castView(view, R.id.update_bingqing_text, "field 'updateBingliTv'");
    unbinder.updateBingqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateBingqing(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_img, "field 'redPointImage'");
    target.redPointImage = (ImageView) finder.castView(view, R.id.news_img, "field 'redPointImage'");
    view = finder.findRequiredView(source, R.id.ptr_scroll_content, "field 'mPtrFrame'");
    target.mPtrFrame = (MyPtrClassicFrameLayout) finder.castView(view, R.id.ptr_scroll_content, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.loadmore, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.loadmore, "field 'mLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottmoLinearlayout'");
    target.bottmoLinearlayout = (LinearLayout) finder.castView(view, R.id.bottom_layout, "field 'bottmoLinearlayout'");
    view = finder.findRequiredView(source, R.id.show_chat_history, "field 'showChatHistoryTv' and method 'showChatHistory'");
    target.showChatHistoryTv = (TextView) finder.castView(view, R.id.show_chat_history, "field 'showChatHistoryTv'");
    unbinder.showChatHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChatHistory(p0);
      }
    });
    // The caller must keep this unbinder to release the target's views and listeners.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the four clickable views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity> implements Unbinder {
    private T target;

    View titleReturnView;

    View zixunDoctorView;

    View updateBingqingView;

    View showChatHistoryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared, so a repeated unbind is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target after unbinding makes the next unbind call hit the guard above.
      target = null;
    }

    /**
     * Clears all four click listeners and nulls every field that bind assigned, so the target no
     * longer holds those views.
     */
    protected void unbind(T target) {
      titleReturnView.setOnClickListener(null);
      target.titleReturn = null;
      target.mListView = null;
      target.title_name = null;
      zixunDoctorView.setOnClickListener(null);
      target.suffererConfirmBtn = null;
      updateBingqingView.setOnClickListener(null);
      target.updateBingliTv = null;
      target.redPointImage = null;
      target.mPtrFrame = null;
      target.mLoadMoreListViewContainer = null;
      target.bottmoLinearlayout = null;
      showChatHistoryView.setOnClickListener(null);
      target.showChatHistoryTv = null;
    }
  }
}
