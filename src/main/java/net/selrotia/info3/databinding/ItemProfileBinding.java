/*
 * Binds the item_profile layout: the avatar with the initials over it, the edit icon and the
 * profile name.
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

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatar and edit are both ImageViews. letters is a TextView bound apart from the image it sits
   * over.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView letters;

  @NonNull
  public final TextView name;

  /**
   * The parameters follow the alphabetical field order: avatar, edit, letters, name. New views
   * keep that order in all four places.
   */
  private ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView edit, @NonNull TextView letters, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.edit = edit;
    this.letters = letters;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the profile root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null. With false, parent only supplies layout
    // params and the view stays detached.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // The lookups skip the root and search its children. The first null result leaves its id in
      // id for the message.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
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

      // This cast throws ClassCastException when the item's root is not a ConstraintLayout.
      return new ItemProfileBinding((ConstraintLayout) rootView, avatar, edit, letters, name);
    }
    // getResourceName gives, for example, net.selrotia.info3:id/letters when the initials text is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
