/*
 * Binds the five views of the nav_header_main layout (an avatar image, three text views and a
 * separator) to final fields on one holder. The inflate overloads inflate the layout and defer to
 * bind, which finds each child by ID under the root and throws as soon as one is absent. The root
 * itself must be a ConstraintLayout, because bind casts it before calling the private constructor.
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

public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView letters;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView premium;

  @NonNull
  public final View seperator;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView letters, @NonNull TextView name, @NonNull TextView premium,
      @NonNull View seperator) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.letters = letters;
    this.name = name;
    this.premium = premium;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the explicit addView below decides
    // attachment. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // Lookups run in field order, and each one records its ID first. The first absent view ends
      // the block and is the one named in the exception.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.letters;
      TextView letters = ViewBindings.findChildViewById(rootView, id);
      if (letters == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so every @NonNull field holds a real
      // view.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, avatar, letters, name, premium,
          seperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
