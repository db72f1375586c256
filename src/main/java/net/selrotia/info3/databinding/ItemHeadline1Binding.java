/*
 * Holds typed references to the views of the item_headline1 layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes the root to bind. bind looks up fifteen
 * children by id in a fixed order, throws a NullPointerException naming the first one that is
 * absent, and otherwise hands them to the private constructor. mainConstraint is not a child but
 * the root itself, so it and getRoot return the same object.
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

public final class ItemHeadline1Binding implements ViewBinding {
    /**
     * Returned by getRoot. bind passes the same cast root for mainConstraint, so the two fields
     * refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout constraitBar;

    @NonNull
    public final TextView day;

    @NonNull
    public final TextView headline;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView longText;

    @NonNull
    public final ImageView longVideo;

    /**
     * Filled from the root itself rather than from a child lookup, because the lookup used in bind
     * searches only descendants.
     */
    @NonNull
    public final ConstraintLayout mainConstraint;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView save;

    @NonNull
    public final View seperator;

    @NonNull
    public final ImageView share;

    @NonNull
    public final ImageView shortText;

    @NonNull
    public final ImageView shortVideo;

    @NonNull
    public final TextView source;

    @NonNull
    public final TextView verified;

    /**
     * Private, so instances come only from bind. It stores each argument without checks and relies
     * on the null tests in bind.
     */
    private ItemHeadline1Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
            @NonNull ConstraintLayout constraitBar, @NonNull TextView day, @NonNull TextView headline,
            @NonNull ImageView image, @NonNull ImageView longText, @NonNull ImageView longVideo,
            @NonNull ConstraintLayout mainConstraint, @NonNull View overlayView, @NonNull ImageView save,
            @NonNull View seperator, @NonNull ImageView share, @NonNull ImageView shortText,
            @NonNull ImageView shortVideo, @NonNull TextView source, @NonNull TextView verified) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.constraitBar = constraitBar;
        this.day = day;
        this.headline = headline;
        this.image = image;
        this.longText = longText;
        this.longVideo = longVideo;
        this.mainConstraint = mainConstraint;
        this.overlayView = overlayView;
        this.save = save;
        this.seperator = seperator;
        this.share = share;
        this.shortText = shortText;
        this.shortVideo = shortVideo;
        this.source = source;
        this.verified = verified;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no parent-based LayoutParams and stays unattached until the
     * caller adds it.
     */
    @NonNull
    public static ItemHeadline1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it.
     */
    @NonNull
    public static ItemHeadline1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root instead of parent. That root
        // is the view bind expects.
        View root = inflater.inflate(R.layout.item_headline1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of item_headline1. It searches the descendants of that view for each id,
     * and it fails with ClassCastException if the root is not a ConstraintLayout.
     */
    @NonNull
    public static ItemHeadline1Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is updated before every lookup, so a break leaves it at the id of the missing
            // view. If only save were absent, cardView through overlayView would all be found
            // first and the message would name save.
            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.constrait_bar;
            ConstraintLayout constraitBar = ViewBindings.findChildViewById(rootView, id);
            if (constraitBar == null) {
                break missingId;
            }

            id = R.id.day;
            TextView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.long_text;
            ImageView longText = ViewBindings.findChildViewById(rootView, id);
            if (longText == null) {
                break missingId;
            }

            id = R.id.long_video;
            ImageView longVideo = ViewBindings.findChildViewById(rootView, id);
            if (longVideo == null) {
                break missingId;
            }

            // Taken straight from rootView by a cast. If the root is not a ConstraintLayout, this
            // throws ClassCastException before the later lookups run.
            ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

            id = R.id.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.save;
            ImageView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.seperator;
            View seperator = ViewBindings.findChildViewById(rootView, id);
            if (seperator == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.short_text;
            ImageView shortText = ViewBindings.findChildViewById(rootView, id);
            if (shortText == null) {
                break missingId;
            }

            id = R.id.short_video;
            ImageView shortVideo = ViewBindings.findChildViewById(rootView, id);
            if (shortVideo == null) {
                break missingId;
            }

            id = R.id.source;
            TextView source = ViewBindings.findChildViewById(rootView, id);
            if (source == null) {
                break missingId;
            }

            id = R.id.verified;
            TextView verified = ViewBindings.findChildViewById(rootView, id);
            if (verified == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. mainConstraint and the first
            // argument are the same root object.
            return new ItemHeadline1Binding((ConstraintLayout) rootView, cardView, constraitBar, day, headline, image,
                    longText, longVideo, mainConstraint, overlayView, save, seperator, share, shortText, shortVideo,
                    source, verified);
        }
        // Only reached through a break, with id holding the unmatched id. getResourceName makes
        // that id readable in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
