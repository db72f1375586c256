/*
 * Binds one item_flip_view_category view: a card holding a category name and image, three buttons,
 * a header label and nested layouts, all required. inflate creates the view and passes it to bind.
 * bind checks each child in declaration order, stops at the first one that is absent and throws
 * with that child's resource name. The resulting object only keeps final references to the
 * existing views.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;

public final class ItemFlipViewCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backToTop;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final Button configureCateg;

  @NonNull
  public final Button configureSources;

  /**
   * A child found by id, distinct from layout1, which is the root view itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageCateg;

  /**
   * The same object that getRoot returns; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final TextView nextHeader;

  private ItemFlipViewCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backToTop, @NonNull MaterialCardView cardView,
      @NonNull TextView categoryName, @NonNull Button configureCateg,
      @NonNull Button configureSources, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageCateg, @NonNull ConstraintLayout layout1,
      @NonNull TextView nextHeader) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.cardView = cardView;
    this.categoryName = categoryName;
    this.configureCateg = configureCateg;
    this.configureSources = configureSources;
    this.constraintLayout = constraintLayout;
    this.imageCateg = imageCateg;
    this.layout1 = layout1;
    this.nextHeader = nextHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlipViewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlipViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below by addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_flip_view_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlipViewCategoryBinding bind(@NonNull View rootView) {
    // Updated before every required lookup, so after a break it still holds the id that returned
    // null.
    int id;
    missingId: {
      id = R.id.backToTop;
      Button backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.configure_categ;
      Button configureCateg = ViewBindings.findChildViewById(rootView, id);
      if (configureCateg == null) {
        break missingId;
      }

      id = R.id.configure_sources;
      Button configureSources = ViewBindings.findChildViewById(rootView, id);
      if (configureSources == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.image_categ;
      ImageView imageCateg = ViewBindings.findChildViewById(rootView, id);
      if (imageCateg == null) {
        break missingId;
      }

      // Taken from the root rather than by lookup, so this step cannot report a missing id; it
      // leaves id unchanged and fails only with ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout layout1 = (ConstraintLayout) rootView;

      id = R.id.next_header;
      TextView nextHeader = ViewBindings.findChildViewById(rootView, id);
      if (nextHeader == null) {
        break missingId;
      }

      // rootView is cast again here, so the private root field and layout1 both refer to the same
      // view.
      return new ItemFlipViewCategoryBinding((ConstraintLayout) rootView, backToTop, cardView,
          categoryName, configureCateg, configureSources, constraintLayout, imageCateg, layout1,
          nextHeader);
    }
    // For example, a layout that lacks only next_header passes every earlier check and then fails
    // here with next_header named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
