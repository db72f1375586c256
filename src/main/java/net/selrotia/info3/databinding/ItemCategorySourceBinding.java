/*
 * Holds typed references to the children of one item_category_source view, so callers can reach
 * them without repeated lookups. A caller either uses inflate, which creates the view and passes
 * it to bind, or passes an existing view straight to bind. bind requires only itemCheckBox and
 * overlayView. The other children are looked up but may be absent, and then their fields stay
 * null.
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

import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;

public final class ItemCategorySourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final MaterialCardView cardView;

  @Nullable
  public final TextView categorieName;

  @Nullable
  public final ImageView imageNews;

  @Nullable
  public final ImageView imageView;

  /**
   * Always non-null after a successful bind, but typed as a plain View, so any widget-specific
   * call needs a cast by the caller.
   */
  @NonNull
  public final View itemCheckBox;

  @NonNull
  public final View overlayView;

  @Nullable
  public final TextView title;

  private ItemCategorySourceBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialCardView cardView, @Nullable TextView categorieName,
      @Nullable ImageView imageNews, @Nullable ImageView imageView, @NonNull View itemCheckBox,
      @NonNull View overlayView, @Nullable TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categorieName = categorieName;
    this.imageNews = imageNews;
    this.imageView = imageView;
    this.itemCheckBox = itemCheckBox;
    this.overlayView = overlayView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategorySourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategorySourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToParent is false here, so LayoutInflater can build
    // layout params from it; attaching happens separately below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_category_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategorySourceBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent required lookup, so the error after the block names exactly
    // the view that was missing.
    int id;
    missingId: {
      // Optional lookups never change id and never leave the block; a null result just becomes a
      // null field.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);

      TextView categorieName = ViewBindings.findChildViewById(rootView, R.id.categorie_name);

      ImageView imageNews = ViewBindings.findChildViewById(rootView, R.id.image_news);

      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);

      id = R.id.itemCheckBox;
      View itemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBox == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemCategorySourceBinding((ConstraintLayout) rootView, cardView, categorieName,
          imageNews, imageView, itemCheckBox, overlayView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
