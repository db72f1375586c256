/*
 * Binds the item_category layout to its ConstraintLayout root and four children: three ImageViews
 * and a title TextView. inflate creates the tree and hands the root to bind. bind resolves the
 * children in a fixed order and builds the binding only when all are present; otherwise it throws
 * a NullPointerException that names the missing id.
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

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final ImageView imageNews;

  /**
   * Typed ImageView, so the view carrying id itemCheckBox must be an ImageView or bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ImageView itemCheckBox;

  @NonNull
  public final TextView title;

  private ItemCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView expandIcon,
      @NonNull ImageView imageNews, @NonNull ImageView itemCheckBox, @NonNull TextView title) {
    this.rootView = rootView;
    this.expandIcon = expandIcon;
    this.imageNews = imageNews;
    this.itemCheckBox = itemCheckBox;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent after inflation, so it requires a non-null parent;
   * the parent also supplies layout params to the inflater.
   */
  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookup order is expand_icon, image_news, itemCheckBox, title; only the first absent id is
      // reported.
      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.image_news;
      ImageView imageNews = ViewBindings.findChildViewById(rootView, id);
      if (imageNews == null) {
        break missingId;
      }

      id = R.id.itemCheckBox;
      ImageView itemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout fails with a
      // ClassCastException after all four children were found.
      return new ItemCategoryBinding((ConstraintLayout) rootView, expandIcon, imageNews,
          itemCheckBox, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
