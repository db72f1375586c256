/*
 * Wraps the purchase_step1_layout view tree in one object. It holds a header, a description, a
 * quote, two benefit lines, a starting label, cancel and choose_plan buttons, a spacer and an
 * inner container. inflate creates the views without attaching them, optionally adds the root to
 * the parent, then passes it to bind. bind checks every child in turn and throws on the first ID
 * it cannot find, naming it from the resources. Otherwise it builds the binding through the
 * private constructor, and the fields never change afterwards.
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

import net.selrotia.info3.R;

public final class PurchaseStep1LayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefit1;

  @NonNull
  public final TextView benefit2;

  /**
   * Typed as Button, so the view with this ID must be a Button or a subclass; any other type fails
   * at the assignment in bind rather than being reported as missing.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button choosePlan;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final TextView description1;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final TextView purchaseHeader;

  @NonNull
  public final TextView quote;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView starting;

  /**
   * Private: instances come only from bind, after every required view has been found.
   */
  private PurchaseStep1LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benefit1, @NonNull TextView benefit2, @NonNull Button cancel,
      @NonNull Button choosePlan, @NonNull ConstraintLayout constraint2,
      @NonNull TextView description1, @NonNull View emptySpace, @NonNull TextView purchaseHeader,
      @NonNull TextView quote, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView starting) {
    this.rootView = rootView;
    this.benefit1 = benefit1;
    this.benefit2 = benefit2;
    this.cancel = cancel;
    this.choosePlan = choosePlan;
    this.constraint2 = constraint2;
    this.description1 = description1;
    this.emptySpace = emptySpace;
    this.purchaseHeader = purchaseHeader;
    this.quote = quote;
    this.relativeLayout = relativeLayout;
    this.starting = starting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseStep1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseStep1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Attaching is done by addView, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.purchase_step1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseStep1LayoutBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // Checks run in field-name order and stop at the first null. For example, with benefit2 and
      // starting both absent, the exception names benefit2 and starting is never looked up.
      id = R.id.benefit1;
      TextView benefit1 = ViewBindings.findChildViewById(rootView, id);
      if (benefit1 == null) {
        break missingId;
      }

      id = R.id.benefit2;
      TextView benefit2 = ViewBindings.findChildViewById(rootView, id);
      if (benefit2 == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.choose_plan;
      Button choosePlan = ViewBindings.findChildViewById(rootView, id);
      if (choosePlan == null) {
        break missingId;
      }

      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.purchase_header;
      TextView purchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHeader == null) {
        break missingId;
      }

      id = R.id.quote;
      TextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      // The root itself, cast again rather than found by ID, so relativeLayout and rootView are
      // the same object.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.starting;
      TextView starting = ViewBindings.findChildViewById(rootView, id);
      if (starting == null) {
        break missingId;
      }

      return new PurchaseStep1LayoutBinding((ConstraintLayout) rootView, benefit1, benefit2, cancel,
          choosePlan, constraint2, description1, emptySpace, purchaseHeader, quote, relativeLayout,
          starting);
    }
    // id is the ID of the failing lookup; getResourceName makes the message readable instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
