/*
 * Holds the short/long news layout's root ConstraintLayout, its SwipeRefreshLayout and a ViewPager
 * from the androidx.viewpager library, not ViewPager2. Callers get an instance only through
 * inflate or bind, because the constructor is private. getRoot returns the view to place on
 * screen, and the two public fields give direct access to the children.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.selrotia.info3.R;

public final class FragmentNewsShortLongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout mainSwipeContainer;

  @NonNull
  public final ViewPager viewpager;

  private FragmentNewsShortLongBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout mainSwipeContainer, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.mainSwipeContainer = mainSwipeContainer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsShortLongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsShortLongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when the root is not attached, so the inflater can build the
    // root's LayoutParams from the layout's attributes for that parent type.
    View root = inflater.inflate(R.layout.fragment_news_short_long, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsShortLongBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.mainSwipeContainer;
      SwipeRefreshLayout mainSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainSwipeContainer == null) {
        break missingId;
      }

      // This is reached only after mainSwipeContainer was found; a null here leaves id as
      // R.id.viewpager for the message below.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a layout whose top element is not a
      // ConstraintLayout fails here with ClassCastException, after both children were found.
      return new FragmentNewsShortLongBinding((ConstraintLayout) rootView, mainSwipeContainer,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
