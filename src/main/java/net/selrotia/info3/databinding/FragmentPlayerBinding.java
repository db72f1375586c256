/*
 * Binds the media player layout: an AdView banner, a MediaRouteButton for choosing a media route,
 * a casting frame, headline text and an article image, a progress bar, and a media3 PlayerView
 * with an AspectRatioFrameLayout. bind requires all of these views and checks them in field order,
 * throwing on the first one that is missing. mainConstraint is the root itself, taken by a cast.
 * inflate and bind share that path, so if a layout edit drops or renames any of these ids, the
 * exception is raised at inflation, before any caller reads a field.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import net.selrotia.info3.R;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final MediaRouteButton castButton;

  @NonNull
  public final FrameLayout casting;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView imageArticle;

  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as AspectRatioFrameLayout so callers can set its aspect ratio or resize mode directly,
   * without a cast.
   */
  @NonNull
  public final AspectRatioFrameLayout videoFramelayout;

  @NonNull
  public final PlayerView videoView;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull MediaRouteButton castButton, @NonNull FrameLayout casting,
      @NonNull TextView headline, @NonNull ImageView imageArticle,
      @NonNull ConstraintLayout mainConstraint, @NonNull ProgressBar progressBar,
      @NonNull AspectRatioFrameLayout videoFramelayout, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.adView = adView;
    this.castButton = castButton;
    this.casting = casting;
    this.headline = headline;
    this.imageArticle = imageArticle;
    this.mainConstraint = mainConstraint;
    this.progressBar = progressBar;
    this.videoFramelayout = videoFramelayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here, so bind receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.adView;
      // ViewBindings.findChildViewById searches the root's descendants, so each of these views may
      // sit at any depth in the layout, not only as direct children.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.castButton;
      MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.casting;
      FrameLayout casting = ViewBindings.findChildViewById(rootView, id);
      if (casting == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.imageArticle;
      ImageView imageArticle = ViewBindings.findChildViewById(rootView, id);
      if (imageArticle == null) {
        break missingId;
      }

      // mainConstraint is the root cast, so it needs no null check and can never trigger the
      // exception below.
      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_framelayout;
      AspectRatioFrameLayout videoFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (videoFramelayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      // This is the last check: when it fails, id is R.id.video_view and every earlier view was
      // present.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentPlayerBinding((ConstraintLayout) rootView, adView, castButton, casting,
          headline, imageArticle, mainConstraint, progressBar, videoFramelayout, videoView);
    }
    // Example: if only castButton is absent, adView passes, id becomes R.id.castButton, the break
    // lands here and the message names castButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
