/*
 * Binds the activity_player layout: the player fragment container, the skip button (fullVideo),
 * the loading image and the transition frame with its animation.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  /**
   * fullVideo is a TextView, bound by the id fullVideo. The name does not make it a video view.
   */
  @NonNull
  public final TextView fullVideo;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView videoAnimation;

  /**
   * videoFrame is typed ConstraintLayout, so the view with id video_Frame in the layout must be
   * that class. A different class fails at the typed lookup with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout videoFrame;

  /**
   * The constructor arguments follow the field order. A new view has to be added as a field, a
   * parameter, an assignment and a lookup, in matching positions.
   */
  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragment,
      @NonNull TextView fullVideo, @NonNull ImageView imageView2, @NonNull ImageView videoAnimation,
      @NonNull ConstraintLayout videoFrame) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.fullVideo = fullVideo;
    this.imageView2 = imageView2;
    this.videoAnimation = videoAnimation;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent, so the root has no container layout params until
    // something adds it with its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching the view. The attach happens just below, and
    // only works when parent is non-null.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // The lookups skip the root and search its children. The first one that returns null sets id
      // for the error message.
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.fullVideo;
      TextView fullVideo = ViewBindings.findChildViewById(rootView, id);
      if (fullVideo == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.video_animation;
      ImageView videoAnimation = ViewBindings.findChildViewById(rootView, id);
      if (videoAnimation == null) {
        break missingId;
      }

      // The id is spelled video_Frame, with a capital F. The field name drops the underscore.
      id = R.id.video_Frame;
      ConstraintLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast to succeed.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, fragment, fullVideo, imageView2,
          videoAnimation, videoFrame);
    }
    // getResourceName yields package:type/entry, for example net.selrotia.info3:id/video_animation
    // when that image is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
