/*
 * Binds the activity_gallery layout: the ViewPager2 of gallery pages and the TabLayout of page
 * dots over it.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.selrotia.info3.R;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is named after the id recycler_view, not after its type. It holds the ViewPager2 of
   * pages, not a RecyclerView.
   */
  @NonNull
  public final ViewPager2 recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 recyclerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This form inflates with no parent, so the root gets no layout params from any container. Use
   * the three-argument form when the root will be added to one.
   */
  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent
    // without attaching the view. The attach happens below, and parent must then be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // The lookups search the root's children, not the root itself, in the order the fields are
      // declared. The first one that is missing decides the id in the message.
      id = R.id.recycler_view;
      ViewPager2 recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ActivityGalleryBinding((ConstraintLayout) rootView, recyclerView, tabLayout);
    }
    // getResourceName turns the int id into package:type/entry form, so a missing tab layout reads
    // as net.selrotia.info3:id/tab_layout in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
