/*
 * Binds the activity_main layout: the fragment container under the two TV headers, with the
 * looping background video and its overlay behind them. parentLayout is the root itself, taken by
 * a cast.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView backgroundVideo;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final View overlayView;

  /**
   * parentLayout is the same object as rootView and getRoot(). It is not looked up by id, so it
   * can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView profileHeader;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView backgroundVideo, @NonNull FrameLayout fragment,
      @NonNull ImageView infoHeader, @NonNull View overlayView,
      @NonNull ConstraintLayout parentLayout, @NonNull TextView profileHeader) {
    this.rootView = rootView;
    this.backgroundVideo = backgroundVideo;
    this.fragment = fragment;
    this.infoHeader = infoHeader;
    this.overlayView = overlayView;
    this.parentLayout = parentLayout;
    this.profileHeader = profileHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no container layout params. The three-argument form is
    // needed to size it for a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. With false, parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // Each lookup stores its id first, so after a break, id names the view that was not found.
      // The lookups follow the alphabetical order of the field names.
      id = R.id.backgroundVideo;
      VideoView backgroundVideo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds overlayView's id. The next step overwrites it
      // before any break can read it.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.profileHeader;
      TextView profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      // Both casts hit the same root object. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all the lookups have passed.
      return new ActivityMainBinding((ConstraintLayout) rootView, backgroundVideo, fragment,
          infoHeader, overlayView, parentLayout, profileHeader);
    }
    // The message gives the full resource name, for example net.selrotia.info3:id/profileHeader
    // when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
