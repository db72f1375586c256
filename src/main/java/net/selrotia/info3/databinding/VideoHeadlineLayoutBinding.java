/*
 * Collects the video_headline_layout views into one object: cancel, long-video and short-video
 * cards, a container card, a separator and a spacer. inflate creates the tree unattached,
 * optionally adds it to the parent, then calls bind. bind resolves each child by ID in a fixed
 * order and throws, naming the view, at the first absent one. Once all are found, the private
 * constructor stores them in final fields.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;

public final class VideoHeadlineLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cancelView;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final MaterialCardView longVideoView;

  /**
   * Alias of the root: bind stores the cast rootView here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final View seperator1;

  @NonNull
  public final MaterialCardView shortVideoView;

  /**
   * Private, so every instance comes from bind with all required views already checked for null.
   */
  private VideoHeadlineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cancelView, @NonNull MaterialCardView container,
      @NonNull View emptySpace, @NonNull MaterialCardView longVideoView,
      @NonNull ConstraintLayout relativeLayout, @NonNull View seperator1,
      @NonNull MaterialCardView shortVideoView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.container = container;
    this.emptySpace = emptySpace;
    this.longVideoView = longVideoView;
    this.relativeLayout = relativeLayout;
    this.seperator1 = seperator1;
    this.shortVideoView = shortVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoHeadlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoHeadlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attachment is done by addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.video_headline_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoHeadlineLayoutBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the failing view. If
      // longVideoView and shortVideoView are both absent, only longVideoView is reported.
      id = R.id.cancelView;
      MaterialCardView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.longVideoView;
      MaterialCardView longVideoView = ViewBindings.findChildViewById(rootView, id);
      if (longVideoView == null) {
        break missingId;
      }

      // Cast of the root between lookups; it leaves id unchanged and performs no missing-view
      // check.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.seperator1;
      View seperator1 = ViewBindings.findChildViewById(rootView, id);
      if (seperator1 == null) {
        break missingId;
      }

      id = R.id.shortVideoView;
      MaterialCardView shortVideoView = ViewBindings.findChildViewById(rootView, id);
      if (shortVideoView == null) {
        break missingId;
      }

      return new VideoHeadlineLayoutBinding((ConstraintLayout) rootView, cancelView, container,
          emptySpace, longVideoView, relativeLayout, seperator1, shortVideoView);
    }
    // Converts the last assigned id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
