/*
 * Connects a VideoShareContentPopwindow to its inflated layout. The constructor looks up each
 * required view under source, stores it into the popup's fields, and attaches debounced click
 * listeners that call the popup's handlers; unbind reverses this. The popup's fields are valid
 * only between construction and unbind, and unbind may run only once. The eight click views are
 * also kept here, so unbind can detach listeners even from views the popup holds no field for,
 * such as download, layout and cancel.
 */
package net.duohuo.magappx.common.comp.share;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class VideoShareContentPopwindow_ViewBinding implements Unbinder {
  /**
   * Popup being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private VideoShareContentPopwindow target;

  /**
   * Each view below received a click listener and is kept so unbind can remove exactly those
   * listeners.
   */
  private View circleFriendClickView;
  private View wxFriendClickView;
  private View qqClickView;
  private View qqZoneClickView;
  private View sinaClickView;
  private View downloadClickView;
  private View layoutClickView;
  private View cancelClickView;

  public VideoShareContentPopwindow_ViewBinding(VideoShareContentPopwindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the ID is absent from source; the
    // quoted text names the field or method in that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPager'", ViewPager.class);
    target.bottomBoxV = Utils.findRequiredView(source, R.id.bottom_box, "field 'bottomBoxV'");
    view = Utils.findRequiredView(source, R.id.circle_friend, "field 'circleFriendView' and method 'circleFriendClikc'");
    target.circleFriendView = view;
    circleFriendClickView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap on a share target fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circleFriendClikc();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_friend, "field 'wxFriendView' and method 'wxFriendClikc'");
    target.wxFriendView = view;
    wxFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxFriendClikc();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "field 'qqView' and method 'qqClikc'");
    target.qqView = view;
    qqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqClikc();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_qzone, "field 'qqZoneView' and method 'qqQzoneClikc'");
    target.qqZoneView = view;
    qqZoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqQzoneClikc();
      }
    });
    view = Utils.findRequiredView(source, R.id.sina, "field 'sinaView' and method 'sinaClikc'");
    target.sinaView = view;
    sinaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sinaClikc();
      }
    });
    target.wxCircleIcon = Utils.findRequiredViewAsType(source, R.id.wx_circle_icon, "field 'wxCircleIcon'", FrescoImageView.class);
    target.wxFriendIcon = Utils.findRequiredViewAsType(source, R.id.wx_friend_icon, "field 'wxFriendIcon'", FrescoImageView.class);
    target.qqIcon = Utils.findRequiredViewAsType(source, R.id.qq_icon, "field 'qqIcon'", FrescoImageView.class);
    target.qqQzoneIcon = Utils.findRequiredViewAsType(source, R.id.qq_qzone_icon, "field 'qqQzoneIcon'", FrescoImageView.class);
    target.sinaIcon = Utils.findRequiredViewAsType(source, R.id.sina_icon, "field 'sinaIcon'", FrescoImageView.class);
    // The download button is bound only for its click; the popup keeps no field for it.
    view = Utils.findRequiredView(source, R.id.download, "method 'downloadClick'");
    (downloadClickView = view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick();
      }
    });
    view = Utils.findRequiredView(source, com.pelterel.sdk.R.id.layout, "method 'layoutClick'");
    (layoutClickView = view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick();
      }
    });
    // Cancel calls the same layoutClick handler as the layout view, so tapping either one runs
    // identical code.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'layoutClick'");
    (cancelClickView = view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoShareContentPopwindow target = this.target;
    // Clearing target before nulling the fields makes any repeat call fail here instead of
    // touching an already cleared popup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomBoxV = null;
    target.circleFriendView = null;
    target.wxFriendView = null;
    target.qqView = null;
    target.qqZoneView = null;
    target.sinaView = null;
    target.wxCircleIcon = null;
    target.wxFriendIcon = null;
    target.qqIcon = null;
    target.qqQzoneIcon = null;
    target.sinaIcon = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the popup after unbind.
    circleFriendClickView.setOnClickListener(null);
    circleFriendClickView = null;
    wxFriendClickView.setOnClickListener(null);
    wxFriendClickView = null;
    qqClickView.setOnClickListener(null);
    qqClickView = null;
    qqZoneClickView.setOnClickListener(null);
    qqZoneClickView = null;
    sinaClickView.setOnClickListener(null);
    sinaClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    layoutClickView.setOnClickListener(null);
    layoutClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
