/*
 * Binds the push categories layout: a RecyclerView list, an info header image and a register
 * button under a ConstraintLayout root. inflate loads the layout and passes it to bind, which
 * requires all three children. bind checks categories_list, then infoHeader, then register_btn,
 * and throws on the first one missing, with its resource name in the message.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentPushCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No adapter is attached here, so the list shows no items until a caller sets one.
   */
  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final Button registerBtn;

  private FragmentPushCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesList, @NonNull ImageView infoHeader,
      @NonNull Button registerBtn) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.infoHeader = infoHeader;
    this.registerBtn = registerBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_push_categories, parent, false);
    // Calling with attachToParent true and a null parent would throw here, so pass a parent
    // whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushCategoriesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.categories_list;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      // register_btn is also bound by FragmentPushUpdateBinding; each binding looks it up only
      // within its own root.
      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      return new FragmentPushCategoriesBinding((ConstraintLayout) rootView, categoriesList,
          infoHeader, registerBtn);
    }
    // Example: a layout that lacks infoHeader passes categories_list, sets id to R.id.infoHeader
    // and breaks, so the exception names infoHeader and register_btn is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
