/*
 * Inflates or binds the news headline layout and keeps typed references to its root
 * ConstraintLayout and the FlipView inside it. Both inflate overloads load the layout and hand the
 * root to bind, which looks up the required child by id and then either builds the holder or
 * throws an exception naming the missing id.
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

import net.selrotia.info3.R;
import net.selrotia.info3.flipview.FlipView;

public final class FragmentNewsHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlipView mainFlipView;

  private FragmentNewsHeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlipView mainFlipView) {
    this.rootView = rootView;
    this.mainFlipView = mainFlipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added afterwards, so the returned root is the
    // layout's own top view and not the parent, which is what bind needs for its cast and lookups.
    View root = inflater.inflate(R.layout.fragment_news_headline, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsHeadlineBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.main_flip_view;
      FlipView mainFlipView = ViewBindings.findChildViewById(rootView, id);
      if (mainFlipView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentNewsHeadlineBinding((ConstraintLayout) rootView, mainFlipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
