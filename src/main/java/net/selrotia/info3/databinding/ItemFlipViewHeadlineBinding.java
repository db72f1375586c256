/*
 * Binds an item_flip_view_headline view that includes up to six copies of a headline layout, each
 * wrapped in its own ItemHeadlineBinding. bind finds each included view by id and hands it to
 * ItemHeadlineBinding.bind, so all child bindings exist before this object is built. The first two
 * are required, and binding stops if either is absent. The other four may be missing and then stay
 * null, so one class covers layouts with two to six headlines.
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

public final class ItemFlipViewHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required; bind throws before construction if the layout1 child is absent, and the same holds
   * for layout2.
   */
  @NonNull
  public final ItemHeadlineBinding layout1;

  @NonNull
  public final ItemHeadlineBinding layout2;

  /**
   * Null when the bound layout has no layout3 child; layout4 to layout6 behave the same way, so
   * callers must check each one before use.
   */
  @Nullable
  public final ItemHeadlineBinding layout3;

  @Nullable
  public final ItemHeadlineBinding layout4;

  @Nullable
  public final ItemHeadlineBinding layout5;

  @Nullable
  public final ItemHeadlineBinding layout6;

  private ItemFlipViewHeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeadlineBinding layout1, @NonNull ItemHeadlineBinding layout2,
      @Nullable ItemHeadlineBinding layout3, @Nullable ItemHeadlineBinding layout4,
      @Nullable ItemHeadlineBinding layout5, @Nullable ItemHeadlineBinding layout6) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlipViewHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlipViewHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes layout params; the addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_flip_view_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlipViewHeadlineBinding bind(@NonNull View rootView) {
    // Set before every lookup, but only the layout1 and layout2 checks break out, so the error can
    // only ever name one of those two.
    int id;
    missingId: {
      id = R.id.layout1;
      View layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }
      // Each child is wrapped right after it is found, so any exception from
      // ItemHeadlineBinding.bind propagates unchanged before later ids are even looked up.
      ItemHeadlineBinding binding_layout1 = ItemHeadlineBinding.bind(layout1);

      id = R.id.layout2;
      View layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }
      ItemHeadlineBinding binding_layout2 = ItemHeadlineBinding.bind(layout2);

      // Optional: a null lookup yields a null binding instead of breaking, so the id assigned here
      // never reaches an error message.
      id = R.id.layout3;
      View layout3 = ViewBindings.findChildViewById(rootView, id);
      ItemHeadlineBinding binding_layout3;
      if (layout3 == null) {
        binding_layout3 = null;
      } else {
        binding_layout3 = ItemHeadlineBinding.bind(layout3);
      }

      id = R.id.layout4;
      View layout4 = ViewBindings.findChildViewById(rootView, id);
      ItemHeadlineBinding binding_layout4;
      if (layout4 == null) {
        binding_layout4 = null;
      } else {
        binding_layout4 = ItemHeadlineBinding.bind(layout4);
      }

      id = R.id.layout5;
      View layout5 = ViewBindings.findChildViewById(rootView, id);
      ItemHeadlineBinding binding_layout5;
      if (layout5 == null) {
        binding_layout5 = null;
      } else {
        binding_layout5 = ItemHeadlineBinding.bind(layout5);
      }

      id = R.id.layout6;
      View layout6 = ViewBindings.findChildViewById(rootView, id);
      ItemHeadlineBinding binding_layout6;
      if (layout6 == null) {
        binding_layout6 = null;
      } else {
        binding_layout6 = ItemHeadlineBinding.bind(layout6);
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException,
      // after all nested bindings have already been built.
      return new ItemFlipViewHeadlineBinding((ConstraintLayout) rootView, binding_layout1,
          binding_layout2, binding_layout3, binding_layout4, binding_layout5, binding_layout6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
