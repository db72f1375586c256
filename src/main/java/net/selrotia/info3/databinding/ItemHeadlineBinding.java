/*
 * Binds the item_headline layout, one headline slot: the image with its overlay and headline, and
 * the bar with source, date, verified label and the text, video, save, share and more buttons.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class ItemHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backgroundBarView and overlayView are typed as plain View, so any view class carrying these
   * ids binds without a cast error.
   */
  @NonNull
  public final View backgroundBarView;

  /**
   * The name follows the id constrait_bar as it is spelled in the layout.
   */
  @NonNull
  public final ConstraintLayout constraitBar;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView image;

  /**
   * longText, longVideo, shortText and shortVideo are all ImageViews. They are bound as icons, not
   * as text or video views.
   */
  @NonNull
  public final ImageView longText;

  @NonNull
  public final ImageView longVideo;

  @NonNull
  public final ImageView more;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView save;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView shortText;

  @NonNull
  public final ImageView shortVideo;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView verified;

  /**
   * videoWhite is an ImageView bound by the id video_white.
   */
  @NonNull
  public final ImageView videoWhite;

  /**
   * Fields, parameters, assignments and lookups all run in the alphabetical order of the field
   * names. A new view belongs at the same position in each of the four places.
   */
  private ItemHeadlineBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundBarView,
      @NonNull ConstraintLayout constraitBar, @NonNull TextView day, @NonNull TextView headline,
      @NonNull ImageView image, @NonNull ImageView longText, @NonNull ImageView longVideo,
      @NonNull ImageView more, @NonNull View overlayView, @NonNull ImageView save,
      @NonNull ImageView share, @NonNull ImageView shortText, @NonNull ImageView shortVideo,
      @NonNull TextView source, @NonNull TextView verified, @NonNull ImageView videoWhite) {
    this.rootView = rootView;
    this.backgroundBarView = backgroundBarView;
    this.constraitBar = constraitBar;
    this.day = day;
    this.headline = headline;
    this.image = image;
    this.longText = longText;
    this.longVideo = longVideo;
    this.more = more;
    this.overlayView = overlayView;
    this.save = save;
    this.share = share;
    this.shortText = shortText;
    this.shortVideo = shortVideo;
    this.source = source;
    this.verified = verified;
    this.videoWhite = videoWhite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent, so the headline root gets no layout params from a list
    // or container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params for that parent without attaching the view.
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeadlineBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // The sixteen lookups search the root's children, never the root itself. Each typed lookup
      // throws ClassCastException if the view with that id has a different class.
      id = R.id.backgroundBarView;
      View backgroundBarView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBarView == null) {
        break missingId;
      }

      // The id keeps the spelling constrait_bar, so renaming it in the layout also changes this
      // field's name.
      id = R.id.constrait_bar;
      ConstraintLayout constraitBar = ViewBindings.findChildViewById(rootView, id);
      if (constraitBar == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // id image is an ImageView here, distinct from the overlay and bar views drawn over it.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.long_text;
      ImageView longText = ViewBindings.findChildViewById(rootView, id);
      if (longText == null) {
        break missingId;
      }

      id = R.id.long_video;
      ImageView longVideo = ViewBindings.findChildViewById(rootView, id);
      if (longVideo == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.short_text;
      ImageView shortText = ViewBindings.findChildViewById(rootView, id);
      if (shortText == null) {
        break missingId;
      }

      id = R.id.short_video;
      ImageView shortVideo = ViewBindings.findChildViewById(rootView, id);
      if (shortVideo == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.verified;
      TextView verified = ViewBindings.findChildViewById(rootView, id);
      if (verified == null) {
        break missingId;
      }

      id = R.id.video_white;
      ImageView videoWhite = ViewBindings.findChildViewById(rootView, id);
      if (videoWhite == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // every lookup has passed.
      return new ItemHeadlineBinding((ConstraintLayout) rootView, backgroundBarView, constraitBar,
          day, headline, image, longText, longVideo, more, overlayView, save, share, shortText,
          shortVideo, source, verified, videoWhite);
    }
    // getResourceName gives package:type/entry, so a missing video_white view is reported as
    // net.selrotia.info3:id/video_white.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
