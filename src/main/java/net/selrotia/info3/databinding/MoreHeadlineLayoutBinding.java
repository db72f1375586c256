/*
 * Holds direct references to the views of the more_headline_layout resource, so callers reach its
 * cards, separators and title without looking them up again. Callers either use an inflate method,
 * which inflates the layout and passes its root to bind, or call bind on a root they already have.
 * bind resolves every child by ID and throws at the first absent one, naming it. Only after all
 * are found does it build the holder through the private constructor, whose final fields then
 * never change.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;

public final class MoreHeadlineLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ConstraintLayout, so a root of another
   * type cannot yield a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cancelView;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final MaterialCardView favoriteView;

  /**
   * Not a child lookup: bind stores the root view itself here, so relativeLayout and getRoot()
   * always return the same object.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final View seperator1;

  @NonNull
  public final View seperator2;

  @NonNull
  public final MaterialCardView shareView;

  @NonNull
  public final TextView titleHeader;

  /**
   * Private, so the only way to get an instance is bind, which has already rejected every null
   * argument.
   */
  private MoreHeadlineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cancelView, @NonNull MaterialCardView container,
      @NonNull View emptySpace, @NonNull MaterialCardView favoriteView,
      @NonNull ConstraintLayout relativeLayout, @NonNull View seperator1,
      @NonNull View seperator2, @NonNull MaterialCardView shareView,
      @NonNull TextView titleHeader) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.container = container;
    this.emptySpace = emptySpace;
    this.favoriteView = favoriteView;
    this.relativeLayout = relativeLayout;
    this.seperator1 = seperator1;
    this.seperator2 = seperator2;
    this.shareView = shareView;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreHeadlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreHeadlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching is always
    // left to the addView below, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.more_headline_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreHeadlineLayoutBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // id is overwritten before each lookup so that, after a break, it still holds the ID that
      // failed. For example, with cancelView and shareView both absent, only cancelView is
      // reported because it is checked first.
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

      id = R.id.favoriteView;
      MaterialCardView favoriteView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteView == null) {
        break missingId;
      }

      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.seperator1;
      View seperator1 = ViewBindings.findChildViewById(rootView, id);
      if (seperator1 == null) {
        break missingId;
      }

      id = R.id.seperator2;
      View seperator2 = ViewBindings.findChildViewById(rootView, id);
      if (seperator2 == null) {
        break missingId;
      }

      id = R.id.shareView;
      MaterialCardView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.title_header;
      TextView titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      return new MoreHeadlineLayoutBinding((ConstraintLayout) rootView, cancelView, container,
          emptySpace, favoriteView, relativeLayout, seperator1, seperator2, shareView, titleHeader);
    }
    // Turns the numeric ID into its resource name, so the message names the view rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
