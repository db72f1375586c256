/*
 * Holds the purchase_step2_layout views: annual and monthly cards, a cancel button, header and
 * description text, a spacer and an inner container. The inflate overloads inflate the resource
 * unattached, add it to the parent on request and hand the root to bind. bind looks up each child
 * by ID in a fixed order and leaves the labeled block at the first null, throwing an exception
 * that carries that view's resource name. Otherwise it returns a binding whose final fields all
 * point into the same view tree.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;

public final class PurchaseStep2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed MaterialCardView; a view with this ID of another type would fail at the assignment in
   * bind rather than be reported as missing.
   */
  @NonNull
  public final MaterialCardView annualcardView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final MaterialCardView monthlycardView;

  @NonNull
  public final TextView purchaseHeader;

  /**
   * Same object as rootView: bind assigns the cast root here, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private PurchaseStep2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView annualcardView, @NonNull Button cancel,
      @NonNull ConstraintLayout constraint2, @NonNull TextView description3,
      @NonNull View emptySpace, @NonNull MaterialCardView monthlycardView,
      @NonNull TextView purchaseHeader, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.annualcardView = annualcardView;
    this.cancel = cancel;
    this.constraint2 = constraint2;
    this.description3 = description3;
    this.emptySpace = emptySpace;
    this.monthlycardView = monthlycardView;
    this.purchaseHeader = purchaseHeader;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseStep2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root takes no layout parameters from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseStep2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchase_step2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseStep2LayoutBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so the throw after the block can name whichever
      // view was missing first.
      id = R.id.annualcardView;
      MaterialCardView annualcardView = ViewBindings.findChildViewById(rootView, id);
      if (annualcardView == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.description3;
      TextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.monthlycardView;
      MaterialCardView monthlycardView = ViewBindings.findChildViewById(rootView, id);
      if (monthlycardView == null) {
        break missingId;
      }

      id = R.id.purchase_header;
      TextView purchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHeader == null) {
        break missingId;
      }

      // Set only after all seven lookups succeeded. It adds no check of its own and does not touch
      // id.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new PurchaseStep2LayoutBinding((ConstraintLayout) rootView, annualcardView, cancel,
          constraint2, description3, emptySpace, monthlycardView, purchaseHeader, relativeLayout);
    }
    // Reached only through a break, with id set to the absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
