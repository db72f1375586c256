/*
 * Binds the fragment_video_quality layout: a header image and text, a RadioGroup, six RadioButtons
 * and a button. inflate creates the view tree and passes its root to bind, which resolves ten ids
 * in order and constructs the binding only when all exist. The root is reachable only through
 * getRoot, with no field aliasing it. The class adds no listeners and holds no selection state;
 * callers read and change choices through these references.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentVideoQualityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the six RadioButton fields is resolved by its own id, so the layout must contain all
   * six; bind does not check that they sit inside qualityGroup.
   */
  @NonNull
  public final RadioButton auto;

  @NonNull
  public final RadioButton high;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final RadioButton low;

  @NonNull
  public final RadioButton medium;

  /**
   * Typed as RadioGroup, so the view with id quality_group must be a RadioGroup or the assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final RadioGroup qualityGroup;

  /**
   * Typed as plain Button, so any Button subclass carrying id register_btn satisfies the lookup.
   */
  @NonNull
  public final Button registerBtn;

  @NonNull
  public final RadioButton vhigh;

  @NonNull
  public final TextView videoQualityHeader;

  @NonNull
  public final RadioButton vlow;

  private FragmentVideoQualityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton auto, @NonNull RadioButton high, @NonNull ImageView infoHeader,
      @NonNull RadioButton low, @NonNull RadioButton medium, @NonNull RadioGroup qualityGroup,
      @NonNull Button registerBtn, @NonNull RadioButton vhigh,
      @NonNull TextView videoQualityHeader, @NonNull RadioButton vlow) {
    this.rootView = rootView;
    this.auto = auto;
    this.high = high;
    this.infoHeader = infoHeader;
    this.low = low;
    this.medium = medium;
    this.qualityGroup = qualityGroup;
    this.registerBtn = registerBtn;
    this.vhigh = vhigh;
    this.videoQualityHeader = videoQualityHeader;
    this.vlow = vlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added with addView after inflation, which requires a
   * non-null parent.
   */
  @NonNull
  public static FragmentVideoQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoQualityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of field name, and the reported id is the first
      // absent one in that sequence; with low and vlow both missing, low is named.
      id = R.id.auto;
      RadioButton auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.high;
      RadioButton high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.low;
      RadioButton low = ViewBindings.findChildViewById(rootView, id);
      if (low == null) {
        break missingId;
      }

      id = R.id.medium;
      RadioButton medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.quality_group;
      RadioGroup qualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityGroup == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.vhigh;
      RadioButton vhigh = ViewBindings.findChildViewById(rootView, id);
      if (vhigh == null) {
        break missingId;
      }

      id = R.id.video_quality_header;
      TextView videoQualityHeader = ViewBindings.findChildViewById(rootView, id);
      if (videoQualityHeader == null) {
        break missingId;
      }

      id = R.id.vlow;
      RadioButton vlow = ViewBindings.findChildViewById(rootView, id);
      if (vlow == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root is cast only here, so a root that is not a
      // ConstraintLayout fails after every child was found.
      return new FragmentVideoQualityBinding((ConstraintLayout) rootView, auto, high, infoHeader,
          low, medium, qualityGroup, registerBtn, vhigh, videoQualityHeader, vlow);
    }
    // Uses the id left by the failed lookup; getResourceName turns it into the readable
    // package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
