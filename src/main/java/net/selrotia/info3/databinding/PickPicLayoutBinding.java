/*
 * Gives typed access to the pick_pic_layout views: an inner ConstraintLayout, four buttons and the
 * root. inflate turns the layout resource into views and passes the root to bind. bind resolves
 * the buttons and the inner container by ID, stops at the first one missing and reports it by
 * resource name. Only when all are present does it call the private constructor, so a returned
 * binding never holds a null field.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class PickPicLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final Button fbPic;

  @NonNull
  public final Button pickAvatar;

  @NonNull
  public final Button pickGallery;

  /**
   * Alias of the root view, not a separate child: bind fills it with the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final Button takePhoto;

  private PickPicLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint2, @NonNull Button fbPic, @NonNull Button pickAvatar,
      @NonNull Button pickGallery, @NonNull ConstraintLayout relativeLayout,
      @NonNull Button takePhoto) {
    this.rootView = rootView;
    this.constraint2 = constraint2;
    this.fbPic = fbPic;
    this.pickAvatar = pickAvatar;
    this.pickGallery = pickGallery;
    this.relativeLayout = relativeLayout;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickPicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickPicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pick_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickPicLayoutBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // A nested container found by ID like the buttons. It is distinct from relativeLayout, which
      // is the root itself.
      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.fb_pic;
      Button fbPic = ViewBindings.findChildViewById(rootView, id);
      if (fbPic == null) {
        break missingId;
      }

      id = R.id.pickAvatar;
      Button pickAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pickAvatar == null) {
        break missingId;
      }

      id = R.id.pick_gallery;
      Button pickGallery = ViewBindings.findChildViewById(rootView, id);
      if (pickGallery == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is left unchanged here. A failed cast would
      // therefore surface as a ClassCastException rather than as the missing-view message.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.takePhoto;
      Button takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      return new PickPicLayoutBinding((ConstraintLayout) rootView, constraint2, fbPic, pickAvatar,
          pickGallery, relativeLayout, takePhoto);
    }
    // id still holds the value set before the failing lookup; for example, it is R.id.pick_gallery
    // if only that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
