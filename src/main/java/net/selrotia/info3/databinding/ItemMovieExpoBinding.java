/*
 * Binds the item_movie_expo layout, the TV video card: the preview PlayerView under its artwork,
 * the logo, duration, headline, date and verified label.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class ItemMovieExpoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView headline;

  /**
   * imageView is the artwork ImageView, separate from the logo ImageView.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView verified;

  /**
   * videoView is a media3 PlayerView, not an android.widget.VideoView. Code that uses it sets a
   * player on it rather than a video path.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * The arguments follow the alphabetical field order. Keep the same order for the field,
   * parameter, assignment and lookup when adding a view.
   */
  private ItemMovieExpoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView day,
      @NonNull TextView duration, @NonNull TextView headline, @NonNull ImageView imageView,
      @NonNull ImageView logo, @NonNull TextView verified, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.day = day;
    this.duration = duration;
    this.headline = headline;
    this.imageView = imageView;
    this.logo = logo;
    this.verified = verified;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieExpoBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the card root has no container layout params until
    // something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieExpoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still sizing it for parent. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_movie_expo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieExpoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // The lookups scan the root's children, not the root. id is set before each lookup, so a
      // break leaves the id of the first missing view.
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.verified;
      TextView verified = ViewBindings.findChildViewById(rootView, id);
      if (verified == null) {
        break missingId;
      }

      // A view with id videoView that is not a PlayerView throws ClassCastException at this typed
      // lookup, not the missing-view error.
      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast.
      return new ItemMovieExpoBinding((ConstraintLayout) rootView, day, duration, headline,
          imageView, logo, verified, videoView);
    }
    // For example, a card layout without the duration text reports net.selrotia.info3:id/duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
